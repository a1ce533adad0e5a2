/*
 * A request for the UpdatedFile endpoint whose URL path is a fixed file name followed by the query
 * string built by UpdatedFileRequest.
 */
package unnamed;

public class UpdatedFileEntry2
        extends UpdatedFileRequest {
    private static final String updatedFileName = PathConstants.UPDATED_FILE_PREFIX + "UpdatedFile." + "obc";

    public UpdatedFileEntry2(String user, String pass, String name, String speed, int version,
                             AppConfigContext context) {
        super(user, pass, name, speed, version, context);
    }

    public final String getUrlPath() {
        return updatedFileName + buildQueryString();
    }
}
