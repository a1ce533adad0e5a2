package unnamed;

public class LogStartBackupFile extends StartBackupLogFile2 {
    private static final String logStartPath;

    /**
     * The static path followed by the query string, e.g. the prefix, then "LogStartBackup.obc",
     * then the query.
     */
    public final String getUrlPath() {
        return (new StringBuffer(String.valueOf(String.valueOf(logStartPath)))).append(buildQueryString())
                .toString();
    }

    public LogStartBackupFile(String s, String s1, String s2, String s3, int i, AppConfigContext config) {
        super(s, s1, s2, s3, i, config);
    }

    static {
        // Built once at class load from the prefix, the base name and the "obc" extension.
        logStartPath = (new StringBuffer(String.valueOf(String.valueOf(PathConstants.LOG_START_BACKUP_PREFIX)))).append("LogStartBackup.")
                .append("obc").toString();
    }
}
