/*
 * Overrides the parent's warning-log name so that it is built under the general log path instead,
 * still followed by the query string.
 */
package unnamed;

public class LogWarnFileUploader extends LogFileBase {
	private static final String logPrefix = PathConstants.LOG_PATH + "LogWarn." + "obc";

	public LogWarnFileUploader(String username, String password, String backupSet, String jobType, String detailsInfo, AppConfigContext context) {
		super(username, password, backupSet, jobType, detailsInfo, context);
	}

	public final String getUrlPath() {
		return logPrefix + getQueryString();
	}
}
