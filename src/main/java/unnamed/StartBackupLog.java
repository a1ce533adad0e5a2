/*
 * Start-backup log request whose URL path is a fixed base path plus LogStartBackup.obc, followed
 * by the request's parameters.
 */
package unnamed;

public class StartBackupLog extends StartBackupLogFile2
{

    public StartBackupLog(String username, String password, String backupSet, String jobType, int sequence, AppConfigContext context)
    {
        super(username, password, backupSet, jobType, sequence, context);
    }

    public final String getUrlPath()
    {
        return logFileName + getUrlParameters();
    }

    private static final String logFileName;

    static 
    {
        // Evaluated once, when the class loads.
        logFileName = PathConstants.START_BACKUP_PATH + "LogStartBackup." + "obc";
    }
}
