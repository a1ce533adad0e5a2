/*
 * End-backup request whose endpoint name sits under PathConstants.SECONDARY_PATH and is fixed per
 * class in a static field. getUrlPath appends the result of buildQueryString, inherited through
 * EndBackupLogFile, to that name.
 */
package unnamed;

public class SecondaryEndBackupFile extends EndBackupLogFile {
    private static final String endBackupName = PathConstants.SECONDARY_PATH + "EndBackup." + "obc";
    public SecondaryEndBackupFile(String backupSetName,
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
