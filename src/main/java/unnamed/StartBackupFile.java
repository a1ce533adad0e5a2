/*
 * Names its log file by joining the start-backup path, the fixed name LogStartBackup.obc and the
 * suffix from getNameSuffix.
 */
package unnamed;

public class StartBackupFile extends StartBackupLogFile2
{
    private static final String FILE_NAME_PREFIX = PathConstants.START_BACKUP_PATH + "LogStartBackup" + "." + "obc";

    public StartBackupFile(String url, String usr, String pwd, String bsName, int threadId, AppConfigContext context)
    {
        super(url, usr, pwd, bsName, threadId, context);
    }

    public final String getUrlPath()
    {
        return FILE_NAME_PREFIX + getNameSuffix();
    }
}
