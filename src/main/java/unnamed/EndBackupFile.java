package unnamed;

public class EndBackupFile extends EndBackupLogFile {
    private static final String endPath;

    /**
     * The static path with the query string from buildQueryString appended on each call.
     */
    public final String getUrlPath() {
        return (new StringBuffer(String.valueOf(String.valueOf(endPath)))).append(buildQueryString()).toString();
    }

    public EndBackupFile(String s, String s1, String s2, String s3, int i, String s4, AppConfigContext config) {
        super(s, s1, s2, s3, i, s4, config);
    }

    static {
        // Built once at class load as the prefix followed by "EndBackup.obc".
        endPath = (new StringBuffer(String.valueOf(String.valueOf(PathConstants.END_BACKUP_PREFIX)))).append("EndBackup.").append("obc")
                .toString();
    }
}
