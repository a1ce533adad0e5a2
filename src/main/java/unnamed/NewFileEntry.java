/*
 * Request whose URL path is a fixed new-file prefix and script name followed by the inherited
 * query string. All constructor arguments go to NewFileRequest.
 */
package unnamed;

public class NewFileEntry extends NewFileRequest {
    private static final String newFilePath;

    public final String getUrlPath() {
        return newFilePath + buildQueryString();
    }

    public NewFileEntry(String username, String password, String backupSet, String jobType, int sequence, AppConfigContext config) {
        super(username, password, backupSet, jobType, sequence, config);
    }

    static {
        newFilePath = PathConstants.NEW_FILE_PREFIX + "NewFile." + "obc";
    }
}
