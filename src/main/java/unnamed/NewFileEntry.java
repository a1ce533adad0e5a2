package unnamed;

public class NewFileEntry extends NewFileRequest {
    private static final String newFilePath;

    /**
     * The static path with the query string from buildQueryString appended on each call.
     */
    public final String getUrlPath() {
        return newFilePath + buildQueryString();
    }

    public NewFileEntry(String s, String s1, String s2, String s3, int i, AppConfigContext config) {
        super(s, s1, s2, s3, i, config);
    }

    static {
        // Built once at class load as the prefix followed by "NewFile.obc".
        newFilePath = PathConstants.NEW_FILE_PREFIX + "NewFile." + "obc";
    }
}
