/*
 * Builds the URL path of a LogWarn request: the log command path plus "LogWarn.obc", followed by
 * the query string from the base class parameters.
 */
package unnamed;

public class LogWarnCommand extends LogFileBase {
    private static final String logWarnCommand = PathConstants.logCommandPath + "LogWarn." + "obc";

    public LogWarnCommand(String username, String password, String backupSet, String jobType, String detailsInfo, AppConfigContext context) {
        super(username, password, backupSet, jobType, detailsInfo, context);
    }

    public final String getUrlPath() {
        return logWarnCommand + buildQueryString();
    }
}
