/*
 * Gives the deleted-file URL log its request path. The path is a fixed prefix under the
 * deleted-log directory followed by the query string the parent class builds from the constructor
 * arguments.
 */
package unnamed;

public class DeletedFileLogFile extends DeletedFileLog2
{
   private static final String deletedLogPrefix = PathConstants.DELETED_LOG_DIR + "DeletedFile." + "obc";

   /**
    * Create a URL log object for logging deleted files.
    */
   public DeletedFileLogFile(String backupSetUsername, String backupSetPassword,
                             String backupItem, String machineName, int backupType,
                             AppConfigContext appCont)
   {
      super(backupSetUsername, backupSetPassword, backupItem, machineName, backupType,
            appCont);
   }

   public final String getUrlPath()
   {
      return deletedLogPrefix + buildQueryString();
   }
}
