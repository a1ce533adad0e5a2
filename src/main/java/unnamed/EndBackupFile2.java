/*
 * Names its log file by joining the end-backup path, the fixed name EndBackup.obc and the suffix
 * from getNameSuffix; everything else comes from EndBackupLogFile.
 */
package unnamed;

public class EndBackupFile2 extends EndBackupLogFile
{

    private static final String FILE_NAME_PREFIX = PathConstants.END_BACKUP_PATH + "EndBackup" + "." + "obc";

    public EndBackupFile2(String url, String usr, String pwd, String bsName, int threadId, String sessionId, AppConfigContext context)
    {
        super(url, usr, pwd, bsName, threadId, sessionId, context);
    }

    public final String getUrlPath()
    {
        return FILE_NAME_PREFIX + getNameSuffix();
    }

}
