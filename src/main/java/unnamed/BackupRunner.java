package unnamed;

import com.ixdaria.obc.core.ObcRes;
import com.ixdaria.obc.core.bset.event.BackupSetEvent;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Date;
import java.util.EventListener;

/**
 * Class which initiate and executes a backup job
 */
public class BackupRunner extends BackupTask
{
   /**
    * BackupSource object containing the setting of the backup routine.
    */
   private BackupSource backupSet = null;

   /**
    * BackupSetEvent object to fire log events.
    */
   private BackupSetEvent event = null;

   /**
    * Backup routine start time.
    */
   private String timestamp = null;

   /**
    * Backup job start time in milliseconds.
    */
   private long startTime = 0;

   /**
    * Backup type
    */
   private String backupType = null;

   /**
    * JobLogger to handle log reporting.
    */
   private JobLogger reporter = null;

   /**
    * Monitor thread started together with the backup.
    */
   private Thread monitorThread = new MonitorThread2(this);

   /**
    * The backup job to run.
    */
   private PathResolver backupJob = null;

   /**
    * Event handler to handle logging event.
    */
   private EventListener listener = new LogEventHandler4(this);

   /**
    * ObcRes object to perform resource parsing.
    */
   private ObcRes resources = AppConfigContext.getResources();

   /**
    * Flag to determine if the backup process has been stopped.
    */
   private volatile boolean stopped = false;

   /**
    * Flag to determine if the backup process has been completed.
    */
   private boolean finished = false;

   /**
    * Sleep tracker, released when the backup ends.
    */
   private Sleeper tracker = new Sleeper();

   /**
    * An incremental ID generator.
    */
   private Counter idGenerator = new Counter();

   /**
    * AppConfigContext 
    */
   private AppConfigContext context = null;

   /**
    * log file
    */
   private File logFile = null;

   /**
    * Constructor to initiate the object.
    * 
    * @param iAppCfgCtx
    *            AppConfigContext class - the application context.
    * @param sBsetID -
    *            The backup routine name
    * @param strTime -
    *            Backup JOB sTimestamp.
    * @param backupType -
    *            Backup type
    * @param event -
    *            BackupSetEvent object to fire log events.
    * @throws BackupException
    */
   public BackupRunner(AppConfigContext iAppCfgCtx, String sBsetID,
         String strTime, String backupType, BackupSetEvent event)
         throws BackupException
   {
      super(event);

      this.context = iAppCfgCtx;
      this.backupSet = iAppCfgCtx.getSession().getBackupSet(sBsetID);
      this.event = event;
      this.backupType = backupType;
      this.timestamp = strTime;
      // The start time comes from the job timestamp in the form yyyy-MM-dd-HH-mm-ss, so
      // "2020-01-31-23-05-00" gives that instant in milliseconds; if parsing yields null the
      // current clock time is used instead.
      Date tempDate = DateUtil.parseDate(strTime, "yyyy-MM-dd-HH-mm-ss");
      this.startTime = (tempDate == null ? System.currentTimeMillis()
            : tempDate.getTime());

      File destPath = new File(this.backupSet.getParentPath(),
            this.backupSet.getSessionId());

      String userName = this.backupSet.getUserName();

      this.backupJob = new LotusDominoBackup(destPath.getAbsolutePath(),
            this.startTime, userName, this.backupSet, this.event);

      // Register the event handler.
      this.event.addListener(this.listener);
      // The listener is registered before the log file is resolved, and run() removes it in its
      // finally block, so every run ends with the handler detached even when the backup throws.
      this.logFile = getIpcFile(iAppCfgCtx, this.backupSet, this.timestamp);

   }

   /**
    * Main function.
    */
   public final void run()
   {
      // Start job reporting.
      startReporter();

      // Any exception from the backup is turned into a log error event instead of propagating, so
      // run() never throws past this point and the reporter is always stopped.
      try
      {
         // Implementor function to perform backup.
         executeBackup();
      }
      catch (Exception ex)
      {
         event.fireLogErrorEvent(ex);
      }
      finally
      {
         // stop job reporting.
         this.event.removeListener(this.listener);
         stopReporter();
      }
   }

   /**
    * Implementor function. Work horse to perform backup.
    * 
    * @throws InterruptedException
    */
   private final void executeBackup() throws InterruptedException
   {
      // The backup set is prepared before the thread priority is lowered, so this step still runs
      // at the caller's priority.
      enableBackupPrivileges(this.backupSet);

      // Lower the thread priority.
      Thread.currentThread().setPriority(Thread.MIN_PRIORITY);

      try
      {
         // Obtain operating system's description.
         String strOS = SystemInfo.osDescription + " ("
               + SystemInfo.hostName + ")";

         // Fire log event to indicate backup is started.
         String strLog = this.resources.getMessage("BS_START", strOS,
               PathConstants.START_INFO);
         this.event.fireLogInfoEvent(strLog);
         this.event.fireLogServerInfoEvent(strLog);

         // Start monitor thread.
         this.monitorThread.start();
         // The half-second pause gives the monitor thread time to start before the start request
         // is sent to the server.
         Thread.sleep(500);

         // Send start backup request to the server.
         sendStartRequest();

         // Run the pre-backup commands before the job.
         runPreCommands(this.backupSet.getPreBackupCommands());
         // Post-backup commands run even when the job throws; the finished flag is set only when
         // both the job and the post-backup commands return normally.
         try
         {
            runJob();
         }
         finally
         {
            // Run the post-backup commands after the job.
            runPostCommands(this.backupSet.getPostBackupCommands());
         }

         // Backup process completes.
         this.finished = true;
      }
      finally
      {
         // Release resources that is used to track the sleep time.
         this.tracker.release();
      }
   }

   /**
    * Runs the backup job unless the backup has been stopped.
    */
   private final void runJob()
   {
      // A stopped backup skips the job, though the pre- and post-backup commands around it still
      // run.
      if (this.stopped)
      {
         return;
      }

      try
      {

         boolean isDatabaseBackup = false;
         // Only the exact backup type "DATABASE" switches on database mode; null or any other
         // value selects the non-database mode.
         if ("DATABASE".equals(this.backupType))
         {
            isDatabaseBackup = true;
         }
         backupJob.setDatabaseMode(isDatabaseBackup);
      }
      catch (LotusException ex)
      {
         // Fire log event.
         this.event.fireLogErrorEvent(ex.getMessage());
      }
   }

   /**
    * Method to send backup start request to the Control Server.
    */
   private final void sendStartRequest()
   {
      // Once stopped, no start request is sent and the backup is not interrupted again from here.
      if (this.stopped)
      {
         return;
      }

      try
      {
         // Send the start backup request.
         Credentials credentials = this.context.getServerConfig();
         String user = credentials.getUserId();
         String password = credentials.getPassword();
         String jobid = this.backupSet.getSessionId();
         StartBackupFile fileReq = new StartBackupFile(user, password, jobid,
               this.timestamp, this.idGenerator.nextSequence(), this.context);
         InputStream is = fileReq.openStream();
         BufferedReader br = new BufferedReader(new InputStreamReader(is));
         // Only the first line of the reply is checked; an empty stream gives null, which fails
         // the match and becomes the error message.
         String strOK;
         try
         {
            strOK = br.readLine();
         }
         finally
         {
            br.close();
         }

         // If success - get OK reply from the server.
         if ("<Reply><OK/></Reply>".equals(strOK))
         {
            return;
         }

         // Anything else - throw exception.
         throw new Exception(strOK);
      }
      catch (Exception ex)
      {
         // Report the error and interrupt the backup.
         String msg = this.resources.getMessage("BS_LOG_START_ERROR",
               ex.getMessage());
         // A failed start request does not throw; it fires an interrupted-by-system event, and
         // executeBackup still goes on to the pre-backup commands.
         this.event.fireInterruptedBySystemEvent(msg);
      }
   }

   /**
    * Method to start and initialize the JobLogger object.
    */
   private final void startReporter()
   {
      this.reporter = new JobLogger(this.backupSet.getSessionId(),
            this.timestamp, this.context);
      this.reporter.startLogging();
   }

   /**
    * Method to stop JobLogger object.
    */
   private final void stopReporter()
   {
      // The reporter is null if startReporter failed before assigning it, so this check lets run()
      // finish its cleanup.
      if (this.reporter != null)
      {
         this.reporter.stop();
      }
   }

   // Accessors used by the helper threads and listeners; setters return the value they store.
   static final BackupSource getBackupSet(BackupRunner task) { return task.backupSet; }
   static final AppConfigContext getContext(BackupRunner task) { return task.context; }
   static final File getLogFile(BackupRunner task) { return task.logFile; }
   static final JobLogger getReporter(BackupRunner task) { return task.reporter; }
   static final String getTimestamp(BackupRunner task) { return task.timestamp; }
   static final boolean setStopped(BackupRunner task, boolean stopped) { return task.stopped = stopped; }
   static final Sleeper getTracker(BackupRunner task) { return task.tracker; }
   static final boolean isFinished(BackupRunner task) { return task.finished; }
   static final boolean isStopped(BackupRunner task) { return task.stopped; }
}
