package unnamed;

/**
 * Start-backup request whose URL is PathConstants.START_BACKUP_PATH + "LogStartBackup.obc"
 * followed by the parameters.
 */
public class StartBackupLog extends StartBackupLogFile2
{

    public StartBackupLog(String s, String s1, String s2, String s3, int i, AppConfigContext appconfigcontext)
    {
        super(s, s1, s2, s3, i, appconfigcontext);
    }

    public final String getUrlPath()
    {
        return logFileName + getUrlParameters();
    }

    private static final String logFileName;

    static 
    {
        logFileName = PathConstants.START_BACKUP_PATH + "LogStartBackup." + "obc";
    }
}
