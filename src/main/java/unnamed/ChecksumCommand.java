/*
 * Builds the request path for the GetChecksum command from a fixed prefix and the query parameters
 * added in the constructor.
 */
package unnamed;

public class ChecksumCommand extends LotusBackupRequest
{

  private static final String commandPrefix = PathConstants.CHECKSUM_PATH + "GetChecksum." + "obc";

  public ChecksumCommand(String logPath, String configPath, String url, String oid,
                         String type, int port, AppConfigContext appConfigCtx, String backupType)
  {
    super(logPath, configPath, url, oid, port, appConfigCtx);

    addParameter("OTHERS", type);
    // The CHECKSUM=LAST parameter is only added when the backup type is exactly "I".
    if ("I".equals(backupType))
    {
      addParameter("CHECKSUM", "LAST");
    }
  }

  @Override
  public final String getUrlPath()
  {
    return commandPrefix + buildQueryString();
  }

}
