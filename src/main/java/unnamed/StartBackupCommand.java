/*
 * Builds the request path for a start-backup command. A fixed prefix of PathConstants.BACKUP_PATH
 * plus "StartBackup.obc" is followed by the inherited query string.
 */
package unnamed;

public class StartBackupCommand extends LotusBackupRequest {
  private static final String commandPrefix = PathConstants.BACKUP_PATH + "StartBackup." + "obc";
  
  public StartBackupCommand(String ip, String loginName, String password, String bsetName, int requestId, AppConfigContext context) {
    super(ip, loginName, password, bsetName, requestId, context);
  }
  
  public final String getUrlPath() {
    return commandPrefix + getQueryString();
  }
}
