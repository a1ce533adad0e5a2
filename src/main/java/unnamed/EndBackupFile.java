/*
 * Request whose URL path is a fixed end-backup script path followed by the inherited
 * buildQueryString result. All constructor values go unchanged to EndBackupLogFile.
 */
package unnamed;

public class EndBackupFile extends EndBackupLogFile {
    private static final String endPath;

    public final String getUrlPath() {
        return endPath + buildQueryString();
    }

    public EndBackupFile(String userName, String password, String backupSet, String backupJob, int sequence, String status, AppConfigContext config) {
        super(userName, password, backupSet, backupJob, sequence, status, config);
    }

    static {
        endPath = PathConstants.END_BACKUP_PREFIX + "EndBackup." + "obc";
    }
}
