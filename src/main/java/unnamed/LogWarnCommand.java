package unnamed;

/**
 * Request that posts a warning line to the server log of a backup set.
 */
public class LogWarnCommand extends LogFileBase {
    private static final String logWarnCommand = PathConstants.logCommandPath + "LogWarn." + "obc";

    public LogWarnCommand(String userName, String password, String backupSetName, String fileName, String date, AppConfigContext context) {
        super(userName, password, backupSetName, fileName, date, context);
    }

    public final String getUrlPath() {
        return logWarnCommand + buildQueryString();
    }
}
