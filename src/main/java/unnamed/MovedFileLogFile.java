/*
 * Gives the moved-file URL log its request path. The path is a fixed prefix under the moved-log
 * directory followed by the query string the parent class builds from the constructor arguments.
 */
package unnamed;

public class MovedFileLogFile extends MovedFileEntry
{
   private static final String movedLogPrefix = PathConstants.MOVED_LOG_DIR + "MovedFile."
           + "obc";

   /**
    * Create a URL log object for logging moved files.
    */
   public MovedFileLogFile(String backupSetUsername, String backupSetPassword,
                           String backupItem, String machineName, int backupType,
                           AppConfigContext appCont)
   {
      super(backupSetUsername, backupSetPassword, backupItem, machineName, backupType,
            appCont);
   }

   public final String getUrlPath()
   {
      return movedLogPrefix
              + buildQueryString();
   }
}
