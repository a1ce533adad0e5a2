/*
 * Extends the parent manager with cached directory lookups and a converter from the flat string
 * table that listDominoFiles returns into BackupFileInfo objects. The other public methods forward
 * to parent calls under different names. getArchiveLogPath also sets a modification time after
 * copying in one case.
 */
package unnamed;

import com.ixdaria.afc.lotus.LotusBackupManager;

import java.io.File;
import java.util.Calendar;

/**
 * Interface to platform-specific Lotus Domino functionality.
 */
public class LotusDominoBackupManager extends LotusBackupManager {
   /**
    * Both offsets, in milliseconds, are read once when the object is created and are added to
    * every converted table time.
    */
   private final int zoneOffset = Calendar.getInstance().get(Calendar.ZONE_OFFSET);
   private final int dstOffset = Calendar.getInstance().get(Calendar.DST_OFFSET);
   private String appDirCache = null;
   private String dataDirCache = null;

   /**
    * Creates a new instance of LotusDominoBackupManager
    */
   public LotusDominoBackupManager() {
   }


   /**
    * The value is cached after the first lookup. A null result is not cached, so the next call
    * asks the parent again.
    */
   public final String getNotesIniDir() {
      if (appDirCache != null) {
         return appDirCache;
      }
      appDirCache = LotusBackupManager.getDominoAppDir();
      return appDirCache;
   }

   public final String getTransLogBaseDir() {
      if (dataDirCache != null) {
         return dataDirCache;
      }
      dataDirCache = getDominoDataDir();
      return dataDirCache;
   }

   /**
    * Calls <CODE>listDominoFiles</CODE> and converts the result to an array of <CODE>BackupFileInfo</CODE> objects.
    */
   public final BackupFileInfo[] listDatabaseEntries(String serverName, String serverDirectory) {
      synchronized ("\"\"") {
         String[] table = listDominoFiles(serverName, serverDirectory);
         // A null table gives an empty array rather than null.
         if (table == null) {
            return new BackupFileInfo[0];
         }

         // Each entry takes six consecutive strings of the table
         int entryLength = 6;
         // Integer division drops a trailing partial entry. For example, 14 strings give 2 entries
         // of 6 each.
         BackupFileInfo[] files = new BackupFileInfo[table.length / entryLength];
         for (int i = 0; i < files.length; i++) {
            int idx = i * entryLength;
            String filePath = table[idx];
            String type = table[idx + 1];
            String options = table[idx + 2];
            String client = table[idx + 3];
            // For "$NOTEFILE" rows, the time is the date for the Julian day in column 4, plus the
            // number in column 5, plus both zone offsets. Other rows use the lastModified of the
            // path in column 3, which is 0 when no such file exists.
            if ("$NOTEFILE".equals(type)) {
               // Magic time conversion to replace getLastModified
               long time =
                     DateUtil.julianDayToDate(Long.parseLong(table[idx + 4])).getTime() + Long.parseLong(table[idx + 5]) + zoneOffset
                           + dstOffset;
               files[i] = new BackupFileInfo(filePath, type, options, time, client);
            } else {
               // Get the modified time using java
               long time = new File(client).lastModified();
               files[i] = new BackupFileInfo(filePath, type, options, time, client);
            }
         }
         return files;
      }
   }

   public final String getNotesDatabaseInfo(String id, String server) {
      return backupDominoDB(id, server);
   }

   public final String getDatabaseFile(String id, String client) {
      return spoolDominoArchiveLogs(id, client);
   }

   public final String getArchiveLogPath(String id, String archivePath, String client, long t) {
      String path = copyDominoFile(id, archivePath, client);
      if ("\"\"".equals(id)) {
         new File(client).setLastModified(t);
      }
      return path;
   }

   public final String getEnvironmentValue(String serverFile) {
      return getDominoEnvironmentString(serverFile);
   }

}
