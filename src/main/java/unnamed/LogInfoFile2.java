/*
 * Log-info request whose URL path is a fixed base path plus LogInfo.obc, followed by the request's
 * parameters.
 */
package unnamed;

public class LogInfoFile2 extends LogInfoEntry2
{

    public LogInfoFile2(String userName, String password, String backupSet, String backupJob, String message, AppConfigContext context)
    {
        super(userName, password, backupSet, backupJob, message, context);
    }

    public final String getUrlPath()
    {
        return logFileName + getUrlParameters();
    }

    private static final String logFileName;

    static 
    {
        // Evaluated once, when the class loads.
        logFileName = PathConstants.LOG_INFO_PATH + "LogInfo." + "obc";
    }
}
