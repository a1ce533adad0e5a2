package unnamed;

/**
 * URL log for the start of a backup.
 */
public class StartBackupLogFile extends StartBackupLogFile2
{
   /**
    * Built once per class: the start-log folder followed by the fixed file name.
    */
   private static final String startLogPrefix = PathConstants.LOG_START_DIR + "LogStartBackup."
           + "obc";

   /**
    * Create a URL log object for logging the beginning of a backup.
    */
   public StartBackupLogFile(String backupSetUsername, String backupSetPassword,
                             String backupItem, String machineName, int backupType,
                             AppConfigContext appCont)
   {
      super(backupSetUsername, backupSetPassword, backupItem, machineName, backupType, appCont);
   }

   /**
    * The query string is rebuilt on every call, so it reflects the current field values.
    */
   public final String getUrlPath()
   {
      return startLogPrefix
              + buildQueryString();
   }

}
