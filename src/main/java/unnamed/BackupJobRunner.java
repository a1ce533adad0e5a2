package unnamed;

import com.ixdaria.obc.core.ObcRes;
import com.ixdaria.obc.core.bset.event.BackupSetEvent;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Date;
import java.util.EventListener;

public class BackupJobRunner extends BackupTask
{
   private ObcRes resources;
   private BackupSetEvent event;
   private PathResolver backupJob;
   private Sleeper sleeper;
   private Counter paramHolder;
   private JobLogger logger;
   private BackupSource backupSet;
   private File sessionDir;
   private long startTime;
   private AppConfigContext context;
   private EventListener listener;
   private boolean cancelled;
   private boolean completed;
   private Thread heartbeatThread;
   private String backupType;
   private String backupTime;



   public BackupJobRunner(AppConfigContext context, String setId, String backupTimestamp, String backupType, BackupSetEvent event) throws BackupException, LotusDefaultException
   {
      super(event);
      heartbeatThread = new InterruptMonitorThread(this);
      listener = new BackupJobLogHandler(this);
      resources = AppConfigContext.getResources();
      cancelled = false;
      completed = false;
      sleeper = new Sleeper();
      paramHolder = new Counter();
      this.context = context;
      backupSet = context.getSession().findBackupSet(setId);
      this.event = event;
      this.backupType = backupType;
      this.backupTime = backupTimestamp;
      Date date = DateUtil.parseDate(backupTimestamp, "yyyy-MM-dd-HH-mm-ss");
      startTime = date == null ? System.currentTimeMillis() : date.getTime();
      File file = new File(backupSet.getParentPath(), backupSet.getId());
      String user = backupSet.getUserName();
      backupJob = new LotusNotesBackupSet(file.getAbsolutePath(), startTime, user, backupSet, event);
      event.addListener(listener);
      sessionDir = getIpcFile(context, backupSet, backupTimestamp);
   }



   public final void run()
   {
      initLogger();
      try
      {
         startBackup();
      }
      catch (Exception exception)
      {
         event.fireLogErrorEvent(exception);
      }
      finally
      {
         event.removeListener(listener);
         closeLogger();
      }
   }



   private final void startBackup() throws InterruptedException
   {
      enableBackupPrivileges(backupSet);
      Thread.currentThread().setPriority(Thread.MIN_PRIORITY);
      try
      {
         String osInfo = SystemInfo.osDescription + " (" + SystemInfo.hostName + ")";
         String threadStartMsg = resources.formatMessage("BS_START", osInfo, PathConstants.productInfo);
         event.fireLogInfoEvent(threadStartMsg);
         event.fireLogServerInfoEvent(threadStartMsg);
         heartbeatThread.start();
         Thread.sleep(500L);
         sendLogStart();
         runPreCommands(backupSet.getPreCommands());
         try
         {
            runBackupJob();
         }
         finally
         {
            runPostCommands(backupSet.getPostCommands());
         }
         completed = true;
      }
      finally
      {
         sleeper.wakeUp();
      }
   }



   private final void runBackupJob()
   {
      if (cancelled)
      {
         return;
      }
      try
      {
         boolean isMySql = "DATABASE".equals(backupType);
         backupJob.setDatabaseMode(isMySql);
      }
      catch (LotusException lc1)
      {
         event.fireLogErrorEvent(lc1.getMessage());
      }
   }



   private final void sendLogStart()
   {
      if (cancelled)
      {
         return;
      }
      try
      {
         Credentials registry = context.getServerConfig();
         String user = registry.getLoginName();
         String pass = registry.getPassword();
         InputStream replyStream = new StartBackupLog2(user, pass, backupSet.getId(), backupTime, paramHolder
               .nextSequence(), context).openStream();
         String reply;
         try
         {
            reply = new BufferedReader(new InputStreamReader(replyStream)).readLine();
         }
         finally
         {
            replyStream.close();
         }
         if ("<Reply><OK/></Reply>".equals(reply))
         {
            return;
         }
         throw new Exception(reply);
      }
      catch (Exception ex)
      {
         String errMsg = resources.getMessage("BS_LOG_START_ERROR", ex.getMessage());
         event.fireInterruptedBySystemEvent(errMsg);
         return;
      }
   }



   private final void initLogger()
   {
      logger = new JobLogger(backupSet.getId(), backupTime, context);
      logger.open();
   }



   private final void closeLogger()
   {
      if (logger != null)
      {
         logger.close();
      }
   }

   static final BackupSource getBackupSet(BackupJobRunner runner)
   {
      return runner.backupSet;
   }

   static final BackupSetEvent getEvent(BackupJobRunner runner)
   {
      return runner.event;
   }

   static final boolean isCancelled(BackupJobRunner runner)
   {
      return runner.cancelled;
   }

   static final Sleeper getSleeper(BackupJobRunner runner)
   {
      return runner.sleeper;
   }

   static final boolean isCompleted(BackupJobRunner runner)
   {
      return runner.completed;
   }

   static final JobLogger getLogger(BackupJobRunner runner)
   {
      return runner.logger;
   }

   static final File getSessionDir(BackupJobRunner runner)
   {
      return runner.sessionDir;
   }

   static final AppConfigContext getContext(BackupJobRunner runner)
   {
      return runner.context;
   }

   static final String getBackupTime(BackupJobRunner runner)
   {
      return runner.backupTime;
   }

   static final boolean setCancelled(BackupJobRunner runner, boolean cancelled)
   {
      return runner.cancelled = cancelled;
   }
}
