package unnamed;

/**
 * Warning log file whose path is the fixed LogWarn prefix plus the base class suffix.
 */
public class LogWarnFile2 extends LogFileBase {
	private static final String logWarnPrefix;

	public LogWarnFile2(String username, String password, String backupSet, String jobType, String detailsInfo, AppConfigContext context) {
		super(username, password, backupSet, jobType, detailsInfo, context);
	}

	public final String getUrlPath() {
		return logWarnPrefix + this.getFileSuffix();
	}

	static {
		// The prefix is built once when the class loads from PathConstants.LOG_DIR.
		logWarnPrefix = PathConstants.LOG_DIR + "LogWarn." + "obc";
	}
}
