/*
 * Command-line entry point that runs one backup set to completion and then ends the JVM. main
 * checks the arguments, builds an AppConfigContext and hands off to runBackup. runBackup logs in,
 * finds the set locally or else on the server, and then picks a per-type method by the set's
 * backup-type string. Most per-type methods run a spool or preparation task and then a backup
 * task, in that order, on the calling thread, with one shared timestamp. Some of them open a Swing
 * dialog when no backup type was given. Any failure is rethrown unchanged through rethrow and
 * reaches main's catch, which prints the stack trace and exits with -1.
 */
package unnamed;

import com.ixdaria.afc.microsoft.MSExMessageExpt;
import com.ixdaria.afc.microsoft.SystemStateExpt.SystemStateNotAvailable;
import com.ixdaria.obc.core.bset.event.BackupSetEvent;

import java.io.File;

import javax.swing.JOptionPane;
import javax.swing.UIManager;

public class RunBackupSet extends ObmCallInterface {
   /**
    * Declares no checked exceptions, yet anything thrown inside, checked or not, leaves through
    * the catch below without being wrapped. Login must succeed before the lookup, because the
    * lookup goes through appContext.getSession().
    */
   private final void runBackup(AppConfigContext appContext, String sBackupSetName, String sBackupType, String sDeltaType, String sDebugMode) {
      try {
         BackupSetEvent bsEvent = new BackupSetEvent();
         // This event and its BackupSetAdapter listener are used only by the default file-backup
         // branch. Every per-type method builds its own BackupSetEvent without this listener.
         bsEvent.addListener(new BackupSetAdapter());

         // login the user
         loginWithRetry(appContext);

         // Get the Backup Set instance
         BackupSource bset = appContext.getSession().findBackupSet(sBackupSetName);

         // A thread started from here inherits this priority, so on non-Windows the backup thread
         // at t2 also runs at minimum priority.
         Thread.currentThread().setPriority(Thread.MIN_PRIORITY);

         // The local lookup is tried first, and the server is asked only when it returns null.
         if (bset == null) {
            bset = appContext.getSession().findBackupSetOnServer(sBackupSetName);
            if (bset == null) {
               String sMsg = "[RunBackupSet.main] Cannot find Backup Set '" + sBackupSetName + "'";
               String sTitle = "Error";

               System.err.println(sMsg);

               // The Windows look and feel is set before the dialog so the dialog takes that
               // appearance on Windows.
               if (SystemInfo.isWindows) {
                  UIManager.setLookAndFeel("com.sun.java.swing.plaf.windows.WindowsLookAndFeel");
               }

               // The modal dialog blocks until the user dismisses it. After that the method
               // returns normally, so main goes on with its remaining steps instead of reaching
               // its error exit.
               JOptionPane.showMessageDialog(null, sMsg, sTitle, JOptionPane.ERROR_MESSAGE);
               return;
            }
         }

         String s = "[" + bset.getName() + "] ";

         // impersonate Backup Set
         impersonateBackupSet(bset);

         // The backup-type string is matched exactly and case-sensitively. Any value not listed,
         // including null, falls through to the default branch.
         if ("Microsoft SQL Server".equals(bset.getBackupType())) {
            runSqlServerBackup(appContext, bset, sBackupType, sDeltaType);
         } else if ("Microsoft Exchange Server".equals(bset.getBackupType())) {
            runExchangeBackup(appContext, bset, sBackupType, sDeltaType);
         } else if ("Oracle Database Server".equals(bset.getBackupType())) {
            runOracleBackup(appContext, bset, sBackupType, sDeltaType);
         } else if ("Lotus Notes".equals(bset.getBackupType())) {
            // Lotus Notes ignores sBackupType and is always passed "DATABASE".
            runLotusNotesBackup(appContext, bset, "DATABASE", sDeltaType);
         } else if ("Lotus Domino".equals(bset.getBackupType())) {
            runLotusDominoBackup(appContext, bset, sBackupType, sDeltaType);
         } else if ("MySQL".equals(bset.getBackupType())) {
            runMySqlBackup(appContext, bset, sBackupType, sDeltaType);
         } else if ("System State".equals(bset.getBackupType())) {
            runSystemStateBackup(appContext, bset, sBackupType, sDeltaType);
         } else if ("Microsoft Exchange Mail".equals(bset.getBackupType())) {
            // Exchange Mail receives neither the backup type nor the delta type.
            runExchangeMailBackup(appContext, bset);
         } else {
            // Only this branch passes sDebugMode on.
            BackupSetJob ofmBackup = new BackupSetJob(appContext, bset.getSessionId(), bsEvent, sDeltaType, sDebugMode);
            // The current time in milliseconds is appended to the name, giving each run a distinct
            // thread name.
            String sThreadName = "BackupClient_RunOFMBackup_" + Long.toString(System.currentTimeMillis());

            // Both paths block until the job ends. On Windows the job runs inline on the renamed
            // current thread; elsewhere it runs on a new thread that is joined at once.
            if (SystemInfo.isWindows) {
               Thread.currentThread().setName(sThreadName);
               ofmBackup.run();
            } else {
               Thread t2 = new Thread(ofmBackup, sThreadName);
               t2.start();
               t2.join();
            }
         }

      } catch (Throwable t) {
         // rethrow's return value is never produced. Writing "throw" here only tells the compiler
         // that this path ends.
         throw RunBackupSet.<RuntimeException>rethrow(t); // rethrow unchanged
      }
   }

   /**
    * Runs the SQL Server spool task and then the backup task. When no backup type is given, the
    * user picks one first.
    */
   private final void runSqlServerBackup(AppConfigContext appContext, BackupSource bset, String sBackupType, String sDeltaType) {
      try {
         // If the backup type is empty, prompt the user a selection dialog
         if (sBackupType == null || "".equals(sBackupType)) {
            // A null or empty sBackupType is the only case that shows the dialog. Any other value
            // is passed to both tasks without checking.
            if (SystemInfo.isWindows) {
               UIManager.setLookAndFeel("com.sun.java.swing.plaf.windows.WindowsLookAndFeel");
            }

            // The locale is set from the server's language before the dialog is built.
            ResourceBundleBase.setLocale(appContext.getServerConfig().getLanguage());
            JSelectSQLTypeDialog selectDialog = new JSelectSQLTypeDialog(bset);
            selectDialog.setVisible(true);

            // The value is read before dispose so the choice is kept. A null result means the
            // dialog was cancelled, and the method then returns without running anything.
            sBackupType = selectDialog.getBackupType();
            selectDialog.dispose();

            if (sBackupType == null) {
               return; // user cancelled dialog
            }
         }

         BackupSetEvent bsEvent = new BackupSetEvent();

         // use a common timestamp for the spool and the database
         String sTimestamp = getTimestampForFile();

         // before backup, spool the database
         SqlServerBackupThread spoolTask = new SqlServerBackupThread(appContext, bset.getSessionId(), sTimestamp, sBackupType, bsEvent);
         // run() is called directly, not started as a thread, so the spool finishes before the
         // backup task is built. If the spool throws, the backup is skipped.
         spoolTask.run();

         //Backup the database
         MSSQLBackupSetTask backupTask = new MSSQLBackupSetTask(appContext, bset.getSessionId(), sTimestamp, sBackupType, bsEvent, sDeltaType);
         // This task gets the same sTimestamp as the spool task, computed once above. It is the
         // only one of the two that gets sDeltaType.
         backupTask.run();

      } catch (Throwable t) {
         throw RunBackupSet.<RuntimeException>rethrow(t); // rethrow unchanged
      }
   }

   /**
    * Same flow as the SQL Server path: a type dialog if needed, then the preparation task, then
    * the backup task, sharing one timestamp and one event.
    */
   private final void runExchangeBackup(AppConfigContext appContext, BackupSource bset, String sBackupType, String sDeltaType) {
      try {
         if (sBackupType == null || "".equals(sBackupType)) {
            if (SystemInfo.isWindows) {
               UIManager.setLookAndFeel("com.sun.java.swing.plaf.windows.WindowsLookAndFeel");
            }

            ResourceBundleBase.setLocale(appContext.getServerConfig().getLanguage());
            JSelectMSExchangeTypeDialog selectDialog = new JSelectMSExchangeTypeDialog(bset);
            selectDialog.setVisible(true);

            sBackupType = selectDialog.getBackupType();
            selectDialog.dispose();

            if (sBackupType == null) {
               return; // user cancelled dialog
            }
         }

         BackupSetEvent bsEvent = new BackupSetEvent();

         // use a common timestamp for the storage group and the task
         String sTimestamp = getTimestampForFile();

         // before backup, spool the storage group
         ExchangePreparation spoolTask = new ExchangePreparation(appContext, bset.getSessionId(), sTimestamp, sBackupType, bsEvent);
         // Runs synchronously, so the backup task starts only after preparation returns without an
         // exception.
         spoolTask.run();

         // backup the storage group
         ExchangeBackupTask backupTask = new ExchangeBackupTask(appContext, bset.getSessionId(), sTimestamp, sBackupType, bsEvent, sDeltaType);
         backupTask.run();

      } catch (Throwable t) {
         throw RunBackupSet.<RuntimeException>rethrow(t); // rethrow unchanged
      }
   }

   /**
    * Same flow as the SQL Server path, using the Oracle selection dialog and the Oracle spool and
    * backup tasks.
    */
   private final void runOracleBackup(AppConfigContext appContext, BackupSource bset, String sBackupType, String sDeltaType) {
      try {
         if (sBackupType == null || "".equals(sBackupType)) {
            if (SystemInfo.isWindows) {
               UIManager.setLookAndFeel("com.sun.java.swing.plaf.windows.WindowsLookAndFeel");
            }

            ResourceBundleBase.setLocale(appContext.getServerConfig().getLanguage());

            JSelectOracleDBTypeDialog selectDialog = new JSelectOracleDBTypeDialog(bset);
            selectDialog.setVisible(true);

            sBackupType = selectDialog.getBackupType();
            selectDialog.dispose();

            if (sBackupType == null) {
               return; // user cancelled dialog
            }
         }

         BackupSetEvent bsEvent = new BackupSetEvent();

         // use a common timestamp for the database spool and the task
         String sTimestamp = getTimestampForFile();

         // before backup, spool the database
         LogBackupTask spoolTask = new LogBackupTask(appContext, bset.getSessionId(), sTimestamp, sBackupType, bsEvent);
         // Runs to completion before the backup task is created. An exception here skips the
         // backup.
         spoolTask.run();

         // backup the database
         BackupSetRunner5 backupTask = new BackupSetRunner5(appContext, bset.getSessionId(), sTimestamp, sBackupType, bsEvent, sDeltaType);
         backupTask.run();

      } catch (Throwable t) {
         throw RunBackupSet.<RuntimeException>rethrow(t); // rethrow unchanged
      }
   }

   /**
    * Same flow as the SQL Server path, using the Lotus Domino selection dialog and the Domino
    * tasks.
    */
   private final void runLotusDominoBackup(AppConfigContext appContext, BackupSource bset, String sBackupType, String sDeltaType) {
      try {
         if (sBackupType == null || "".equals(sBackupType)) {
            if (SystemInfo.isWindows) {
               UIManager.setLookAndFeel("com.sun.java.swing.plaf.windows.WindowsLookAndFeel");
            }

            ResourceBundleBase.setLocale(appContext.getServerConfig().getLanguage());
            JSelectLotusDominoTypeDialog selectDialog = new JSelectLotusDominoTypeDialog(bset);
            selectDialog.setVisible(true);

            sBackupType = selectDialog.getBackupType();
            selectDialog.dispose();

            if (sBackupType == null) {
               return; // user cancelled dialog
            }
         }

         BackupSetEvent bsEvent = new BackupSetEvent();

         // use a common timestamp for the database spool and the task
         String sTimestamp = getTimestampForFile();

         // before backup, spool the database
         BackupRunner spoolTask = new BackupRunner(appContext, bset.getSessionId(), sTimestamp, sBackupType, bsEvent);
         // Runs to completion before the backup task is created. An exception here skips the
         // backup.
         spoolTask.run();

         // backup the database
         LotusDominoBackupTask backupTask = new LotusDominoBackupTask(appContext, bset.getSessionId(), sTimestamp, sBackupType, bsEvent, sDeltaType);
         backupTask.run();

      } catch (Throwable t) {
         throw RunBackupSet.<RuntimeException>rethrow(t); // rethrow unchanged
      }
   }

   /**
    * Unlike the dialog-based methods, this one declares its checked exceptions. runBackup's catch
    * passes them on unchanged.
    */
   private final void runLotusNotesBackup(AppConfigContext appContext, BackupSource bset, String sBackupType, String sDeltaType) throws LotusDefaultException, BackupException, FileTableException {
      BackupSetEvent bsEvent = new BackupSetEvent();

      // use a common timestamp for the spool and the database
      String sTimestamp = getTimestampForFile();

      // before backup, spool the database
      BackupJobRunner spoolTask = new BackupJobRunner(appContext, bset.getSessionId(), sTimestamp, sBackupType, bsEvent);
      spoolTask.run();

      //Backup the database
      BackupSetRunner2 backupTask = new BackupSetRunner2(appContext, bset.getSessionId(), sTimestamp, sBackupType, bsEvent, sDeltaType);
      backupTask.run();
   }

   private final void runMySqlBackup(AppConfigContext appContext, BackupSource bset, String sBackupType, String sDeltaType) throws FileTableException {
      // With no type given, MySQL uses "DATABASE" instead of prompting.
      if (sBackupType == null || "".equals(sBackupType)) {
         sBackupType = "DATABASE";
      }
      BackupSetEvent bsEvent = new BackupSetEvent();

      // use a common timestamp for the spool and the database
      String sTimestamp = getTimestampForFile();

      // before backup, spool the database
      BackupSetRunner spoolTask = new BackupSetRunner(appContext, bset.getSessionId(), sTimestamp, sBackupType, bsEvent);
      spoolTask.run();

      // backup the database
      BackupJob2 backupTask = new BackupJob2(appContext, bset.getSessionId(), sTimestamp, sBackupType, bsEvent, sDeltaType);
      backupTask.run();
   }

   /**
    * sBackupType is passed on as given, so it may be the empty string from main.
    */
   private final void runSystemStateBackup(AppConfigContext appContext, BackupSource bset, String sBackupType, String sDeltaType) throws SystemStateNotAvailable, FileTableException {
      BackupSetEvent bsEvent = new BackupSetEvent();

      // use a common timestamp for the spool and the database
      String sTimestamp = getTimestampForFile();

      // before backup, spool the database
      SystemStateBackupTask spoolTask = new SystemStateBackupTask(appContext, bset.getSessionId(), sTimestamp, sBackupType, bsEvent);
      spoolTask.run();

      // backup system state
      JobRunner backupTask = new JobRunner(appContext, bset.getSessionId(), sTimestamp, sBackupType, bsEvent, sDeltaType);
      backupTask.run();
   }

   /**
    * Needs no spool step: a single task runs with a fresh timestamp and event.
    */
   private final void runExchangeMailBackup(AppConfigContext appContext, BackupSource bset) throws MSExMessageExpt, MSExMessageExpt.ExchangeNotInstalled, MSExMessageExpt.UnableToLoadLibrary, FileTableException {
      BackupSetEvent bsEvent = new BackupSetEvent();

      String sTimestamp = getTimestampForFile();

      // backup Exchange Mail
      ExchangeBackupSetTask backupTask = new ExchangeBackupSetTask(appContext, bset.getSessionId(), sTimestamp, bsEvent);
      backupTask.run();
   }

   /**
    * Arguments by position: home directory, backup set name, then optional backup type, setting
    * home, delta type and debug mode. Any throwable, including a failed check here, prints its
    * stack trace and exits with -1.
    */
   public static final void main(String[] args) {
      try {
         // Usage: java RunBackupSet [OBM_HOME] [BACKUP-SET] [BACKUP-TYPE] [SETTING_HOME] [DELTA-TYPE] [MODE:DEBUG]
         if (args.length < 2) {
            // At least two arguments are required; the rest default below.
            System.err.println("Usage: java RunBackupSet [OBM_HOME] [BACKUP-SET] [BACKUP-TYPE] [SETTING_HOME] [DELTA-TYPE] [MODE:DEBUG] ");
            System.exit(-1);
            return;
         }

         // OBM_HOME (required)
         String sRushHome = args[0];

         File fRushHome = new File(sRushHome);
         // The home directory must exist and be a directory before anything else is set up.
         if (!fRushHome.exists() || !fRushHome.isDirectory()) {
            String sMsg = "[RunBackupSet.main] OBM_HOME '" + fRushHome.getAbsolutePath() + "' does not exist.";
            throw new Exception(sMsg);
         }

         // BACKUP-SET (required)
         String sBackupSetName = args[1];

         // BACKUP-TYPE (optional)
         String sBackupType = (args.length > 2 ? args[2] : "");

         // SETTING_HOME (optional)
         String sSettingHome = (args.length > 3 ? args[3] : ObmCallInterface.chooseSettingHome(sRushHome));

         File fSettingHome = new File(sSettingHome);
         // The check applies to both a supplied path and the one chosen by chooseSettingHome.
         if (!fSettingHome.exists() || !fSettingHome.isDirectory()) {
            String sMsg = "[RunBackupSet.main] SETTING_HOME '" + fSettingHome.getAbsolutePath() + "' does not exist.";
            throw new Exception(sMsg);
         }

         // DELTA_TYPE (optional)
         // valid values are "I", "D", "F" (case-insensitive) or "" - default delta
         String sDeltaType = (args.length > 4 ? args[4] : "");
         // The delta type is case-insensitive. For example "i" becomes "I", "" stays as the
         // default, and "x" throws "Incompatible type." before any login.
         if (!"".equals(sDeltaType)) {
            sDeltaType = sDeltaType.toUpperCase();
            if ("I".equals(sDeltaType)) {
               sDeltaType = "I";
            } else if ("D".equals(sDeltaType)) {
               sDeltaType = "D";
            } else if ("F".equals(sDeltaType)) {
               sDeltaType = "F";
            } else {
               throw new Exception("Incompatible type.");
            }
         }

         // MODE (optional), default is "No-Debug" (non-debug mode)
         String sDebugMode = (args.length > 5 ? args[5] : "No-Debug");

         // The context is built only after every argument has passed its check.
         AppConfigContext appContext = new AppConfigContext(sRushHome, sSettingHome);

         new RunBackupSet().runBackup(appContext, sBackupSetName, sBackupType, sDeltaType, sDebugMode);

         // Login is called again after the backup returns and before the success exit.
         loginWithRetry(appContext);

         // Exits explicitly so the JVM ends even if other threads remain, such as the AWT event
         // thread started by a dialog.
         System.exit(0);
      } catch (Throwable t) {
         t.printStackTrace(System.err);
         System.exit(-1);
      }
   }

   // rethrows any throwable as it is, checked or not
   @SuppressWarnings("unchecked")
   private static <T extends Throwable> RuntimeException rethrow(Throwable t) throws T {
      // The cast to T is unchecked and erased, so t is thrown as the same object. Because callers
      // fix T as RuntimeException, the compiler does not ask them to declare checked exceptions.
      throw (T) t;
   }
}
