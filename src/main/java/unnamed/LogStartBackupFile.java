/*
 * Request whose URL path is a fixed log-start prefix and script name followed by the inherited
 * query string. Constructor arguments go unchanged to StartBackupLogFile2.
 */
package unnamed;

public class LogStartBackupFile extends StartBackupLogFile2 {
    private static final String logStartPath;

    public final String getUrlPath() {
        return logStartPath + buildQueryString();
    }

    public LogStartBackupFile(String userName, String password, String backupSet, String backupJob, int sequence, AppConfigContext config) {
        super(userName, password, backupSet, backupJob, sequence, config);
    }

    static {
        logStartPath = PathConstants.LOG_START_BACKUP_PREFIX + "LogStartBackup." + "obc";
    }
}
