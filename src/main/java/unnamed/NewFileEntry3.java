/*
 * A request for the NewFile endpoint whose URL path is a fixed file name followed by the query
 * string built by NewFileRequest.
 */
package unnamed;

public class NewFileEntry3
        extends NewFileRequest {
    private static final String newFileName = PathConstants.NEW_FILE_PREFIX + "NewFile." + "obc";

    public NewFileEntry3(String user, String pass, String name, String notesPath, int version,
                         AppConfigContext context) {
        super(user, pass, name, notesPath, version, context);
    }

    public final String getUrlPath() {
        return newFileName + buildQueryString();
    }
}
