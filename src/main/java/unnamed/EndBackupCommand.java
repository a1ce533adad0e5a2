package unnamed;

/**
 * <p>Title: EndBackupCommand</p>
 *
 * <p>Description: The EndBackupCommand class is the command that ends a backup job.
 * </p>
 *
 */
public class EndBackupCommand extends EndBackupLogFile
{
  /**
   * private static final String commandPrefix.
   * The URL to the command to end the backup job.
   */
  private static final String commandPrefix = PathConstants.COMMAND_PATH +
                                              "EndBackup." +
                                              "obc";

  /**
   * EndBackupCommand(String logPath, String configPath, String url, String oid, int port,
   *                  String backupType, AppConfigContext appConfigCtx)
   * Constructor for the EndBackupCommand class.
   */
  public EndBackupCommand(String logPath, String configPath, String url, String oid,
                          int port, String backupType, AppConfigContext appConfigCtx) {
    // Passes the backup type on to the base job.
    super(logPath, configPath, url, oid, port, backupType, appConfigCtx);
  }

  /**
   * getUrlPath()
   * Returns the URL path for the command to end the backup job.
   */
  public final String getUrlPath() {
    return commandPrefix + buildQueryString();
  }
}
