/*
 * Command-line tool that finds a backup set and runs one type-specific task for it, with a given
 * output directory. main checks the arguments, builds an AppConfigContext and calls runSeedLoad.
 * runSeedLoad logs in, looks the set up locally and then on the server, and picks the task class
 * by the set's backup-type string. The shared logListener is attached to the task's event for the
 * length of the run and detached in a finally block. Any throwable ends the process with -1, and a
 * normal return ends it with 0.
 */
package unnamed;

import com.ixdaria.afc.microsoft.MSExchangeExpt;
import com.ixdaria.afc.microsoft.SQLServerExpt;
import com.ixdaria.afc.microsoft.SystemStateExpt;
import com.ixdaria.obc.core.bset.event.BackupSetEvent;

import java.io.File;
import java.io.IOException;
import java.sql.SQLException;
import java.util.EventListener;

public class SeedLoad extends ObmCallInterface {
   /**
    * Progress goes to standard output. Info and warning events print their toString form.
    */
   private static EventListener logListener = new LogEventAdapter3() {
      public final void doLogInfo(LogEvent e) {
         System.out.println(e.toString());
      }

      public final void doLogWarn(LogEvent e) {
         System.out.println(e.toString());
      }

      // For an Exception payload only its message is printed, which may be the string "null" when
      // the exception has no message. Any other payload falls back to the event's toString.
      public final void doLogError(LogEvent e) {
         String sMsg = null;
         Object o = e.getPayload();
         if (o instanceof Exception) {
            Exception ex = (Exception) o;
            sMsg = ex.getMessage();
         } else {
            sMsg = e.toString();
         }
         System.out.println(sMsg);
      }
   };

   public static final void main(String[] args) {
      try {
         // Usage: java SeedLoad [OBM-HOME] [BACKUP-SET-NAME] [OUTPUT-DIR] [BACKUPTYPE]
         if (args.length < 3) {
            System.err.println("Usage: java SeedLoad [OBM-HOME] [BACKUP-SET-NAME] [OUTPUT-DIR] [BACKUPTYPE]");
            System.exit(-1);
            return;
         }

         String sRushHome = args[0];
         String sBackupSetName = args[1];
         String sOutputDir = args[2];
         String sBackupType = (args.length > 3 ? args[3] : "");

         // The home directory is checked before the context is built, and a failure goes to the
         // catch below.
         File f = new File(sRushHome);
         if (!f.exists() || !f.isDirectory()) {
            String sMsg = "OBM_HOME '" + f.getAbsolutePath() + "' does not exist.";
            throw new Exception(sMsg);
         }

         // Built from the home directory alone, with no separate setting home.
         AppConfigContext appContext = new AppConfigContext(sRushHome);

         runSeedLoad(appContext, sBackupSetName, sOutputDir, sBackupType);
      } catch (Throwable t) {
         // Failures are printed to stdout and end the process with a non-zero exit code.
         t.printStackTrace(System.out);
         System.exit(-1);
      }
      // Reached only when nothing was thrown, since the catch exits first. This includes the case
      // where the backup set was not found.
      System.exit(0);
   }

   private static final void runSeedLoad(AppConfigContext appContext, String sBackupSetName, String sOutputDir, String sBackupType) throws MSExchangeExpt.ExchangeNotInstalled, MSExchangeExpt.UnableToLoadLibrary, SQLServerExpt.SQLServerNotInstalled, SQLServerExpt.UnableToLoadLibrary, SystemStateExpt.SystemStateNotAvailable, IOException, SQLException, LotusDefaultException, BackupException, BackupException2 {
      loginWithRetry(appContext);

      // Get the Backup Set instance
      BackupSource bset = appContext.getSession().findBackupSet(sBackupSetName);

      // When neither lookup finds the set, only a message on standard error is printed and the
      // method returns normally.
      if (bset == null) {
         bset = appContext.getSession().findBackupSetOnServer(sBackupSetName);
         if (bset == null) {
            String sMsg = "Cannot find Backup Set '" + sBackupSetName + "'";
            String sTitle = "Error";
            System.err.println(sMsg);
            return;
         }
      }

      BackupSetEvent bsEvent = new BackupSetEvent();
      // The listener is static and shared, so it is added just before the task runs. The finally
      // below removes it even if a task throws.
      bsEvent.addListener(logListener);

      try {
         // impersonate Backup Set
         impersonateBackupSet(bset);

         // The backup-type string is matched exactly. Each branch runs its task synchronously on
         // the calling thread.
         if ("Microsoft SQL Server".equals(bset.getBackupType())) {
            BackupSetWorker task = new BackupSetWorker(appContext, bset.getSessionId(), sBackupType, sOutputDir, bsEvent);
            task.run();
         } else if ("Microsoft Exchange Server".equals(bset.getBackupType())) {
            BackupSetRunner6 task = new BackupSetRunner6(appContext, bset.getSessionId(), sBackupType, sOutputDir, bsEvent);
            task.run();
         } else if ("Oracle Database Server".equals(bset.getBackupType())) {
            BackupSetTask5 task = new BackupSetTask5(appContext, bset.getSessionId(), sBackupType, sOutputDir, bsEvent);
            task.run();
         } else if ("Lotus Notes".equals(bset.getBackupType())) {
            BackupSetTask task = new BackupSetTask(appContext, bset.getSessionId(), sBackupType, sOutputDir, bsEvent);
            task.run();
         } else if ("Lotus Domino".equals(bset.getBackupType())) {
            BackupSetRunner3 task = new BackupSetRunner3(appContext, bset.getSessionId(), sBackupType, sOutputDir, bsEvent);
            task.run();
         } else if ("MySQL".equals(bset.getBackupType())) {
            BackupSetTask2 task = new BackupSetTask2(appContext, bset.getSessionId(), sBackupType, sOutputDir, bsEvent);
            task.run();
         } else if ("System State".equals(bset.getBackupType())) {
            BackupSetTask4 task = new BackupSetTask4(appContext, bset.getSessionId(), sBackupType, sOutputDir, bsEvent);
            task.run();
         } else if ("Microsoft Exchange Mail".equals(bset.getBackupType())) {
            BackupSetRunner4 task = new BackupSetRunner4(appContext, bset.getSessionId(), sBackupType, sOutputDir, bsEvent);
            task.run();
         } else {
            // Only this default branch does not receive sBackupType.
            ShadowCopyBackupJob task = new ShadowCopyBackupJob(appContext, bset.getSessionId(), sOutputDir, bsEvent);
            task.run();
         }
      } finally {
         bsEvent.removeListener(logListener);
      }
   }
}
