package unnamed;

/**
 * Warning log file whose path is the fixed LogWarn prefix plus the base class suffix.
 */
public class LogWarnFile2 extends LogFileBase {
	private static final String logWarnPrefix;

	public LogWarnFile2(String userName, String volumeName, String machineUUID, String backupSetID, String startTime, AppConfigContext context) {
		super(userName, volumeName, machineUUID, backupSetID, startTime, context);
	}

	public final String getUrlPath() {
		return logWarnPrefix + this.getFileSuffix();
	}

	static {
		// The prefix is built once when the class loads from PathConstants.LOG_DIR.
		logWarnPrefix = PathConstants.LOG_DIR + "LogWarn." + "obc";
	}
}
