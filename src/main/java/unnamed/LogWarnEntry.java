/*
 * A request for the LogWarn endpoint, built from the inherited request fields; its URL path is a
 * fixed file name followed by the inherited query string.
 */
package unnamed;

public class LogWarnEntry
        extends LogFileBase {
    private static final String logWarnFileName = PathConstants.LOG_WARN_PREFIX + "LogWarn." + "obc";

    public LogWarnEntry(String username, String password, String backupSet, String jobType, String detailsInfo,
                        AppConfigContext context) {
        super(username, password, backupSet, jobType, detailsInfo, context);
    }

    public final String getUrlPath() {
        return logWarnFileName + buildQueryString();
    }
}
