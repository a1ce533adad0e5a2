/*
 * Builds the URL path for a GetChecksumInfo request. The credentials, backup set, store and retry
 * count go to the base request, and the path goes in OTHERS.
 */
package unnamed;

public class ChecksumInfoCommand extends LotusBackupRequest {
    private static final String checksumInfoCommand = PathConstants.backupCommandPath + "GetChecksumInfo." + "obc";

    public ChecksumInfoCommand(String userName, String password, String backupSetId, String storeName, String path, int retries, AppConfigContext context, String fileType) {
        super(userName, password, backupSetId, storeName, retries, context);
        addParameter("OTHERS", path);
        // Exact, case-sensitive match. Only fileType "I" adds CHECKSUM=LAST, and a null fileType
        // adds nothing.
        if ("I".equals(fileType)) {
            addParameter("CHECKSUM", "LAST");
        }

    }

    public final String getUrlPath() {
        return checksumInfoCommand + buildQueryString();
    }
}
