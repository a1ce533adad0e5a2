/*
 * A Lotus backup request whose URL is the UpdatePermission.obc path under the base path, followed
 * by the query string that the superclass builds.
 */
package unnamed;

public class UpdatePermissionTask
    extends LotusBackupRequest
{
    private static final String updatePermissionPath = PathConstants.BASE_PATH + "UpdatePermission." + "obc";

    public UpdatePermissionTask(String backupSetName, String serverAddress, String password, String learnServers, int timeZoneOffset, String learnInterval, AppConfigContext profile) {
        super(backupSetName, serverAddress, password, learnServers, timeZoneOffset, learnInterval, profile);
    }

    public final String getUrlPath()
    {
        // For example, a query string of ?a=1 is appended directly after UpdatePermission.obc.
        return (updatePermissionPath + buildQueryString());
    }
}
