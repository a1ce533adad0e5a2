/*
 * Identical to AlternateEndBackupFile and SecondaryEndBackupFile except that its endpoint name is
 * built on PathConstants.DEFAULT_PATH. All seven constructor arguments pass straight to
 * EndBackupLogFile, and getUrlPath adds buildQueryString's result as a suffix.
 */
package unnamed;

public class DefaultEndBackupFile extends EndBackupLogFile {
    private static final String endBackupName = PathConstants.DEFAULT_PATH + "EndBackup." + "obc";

    public DefaultEndBackupFile(String backupSetName,
                          String userName,
                          String comment,
                          String logPrefix,
                          int fileCount,
                          String endLogPrefix,
                          AppConfigContext appConConText) {
        super(backupSetName, userName, comment, logPrefix, fileCount, endLogPrefix, appConConText);
    }

    public final String getUrlPath() {
        return endBackupName + buildQueryString();
    }
}
