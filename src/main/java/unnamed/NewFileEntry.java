package unnamed;

public class NewFileEntry extends NewFileRequest {
    private static final String newFilePath;

    /**
     * The static path with the query string from buildQueryString appended on each call.
     */
    public final String getUrlPath() {
        return (new StringBuffer(String.valueOf(String.valueOf(newFilePath)))).append(buildQueryString())
                .toString();
    }

    public NewFileEntry(String s, String s1, String s2, String s3, int i, AppConfigContext config) {
        super(s, s1, s2, s3, i, config);
    }

    static {
        // Built once at class load as the prefix followed by "NewFile.obc".
        newFilePath = (new StringBuffer(String.valueOf(String.valueOf(PathConstants.NEW_FILE_PREFIX)))).append("NewFile.").append("obc")
                .toString();
    }
}
