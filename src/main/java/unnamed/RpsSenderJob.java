package unnamed;

import java.io.IOException;
import java.util.Calendar;

class RpsSenderJob extends AbstractThreadedTask
{
   private FileStore settings;
   private long lastResyncTime;
   private long retryStart;
   private FileScanner currentTask;
   private boolean unloggedSynced;
   private boolean replicated;
   private boolean replicatedSynced;
   private AbstractFileSource config;



   public RpsSenderJob(AbstractFileSet fileSet, LogDispatcher logDispatcher)
   {
      super(60100L, fileSet, logDispatcher, null);
      retryStart = 0L;
      lastResyncTime = System.currentTimeMillis() - 86400000L;
      config = fileSet.getOwner();
      settings = config.getStore();
      if (!settings.isCleanShutdown())
      {
         unloggedSynced = false;
         replicated = false;
         replicatedSynced = false;
      }
      else if (fileSet.getVersion() == -1)
      {
         unloggedSynced = false;
         replicated = false;
         replicatedSynced = false;
      }
      else
      {
         unloggedSynced = true;
         replicated = true;
         replicatedSynced = true;
      }
   }



   public final AbstractFileSet getSchedule()
   {
      return schedule;
   }



   private final void resetWeeklyResync()
   {
      byte WEEKLY_RESYNC_HOUR = 12;
      Calendar calendar = Calendar.getInstance();
      int dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK);
      int hour = calendar.get(Calendar.HOUR_OF_DAY);
      if (dayOfWeek == Calendar.SUNDAY && hour == WEEKLY_RESYNC_HOUR)
      {
         if (System.currentTimeMillis() - lastResyncTime < 86400000L)
         {
            return;
         }
         context.info("[WeeklyJob] Resyncing all files again");
         lastResyncTime = System.currentTimeMillis();
         unloggedSynced = false;
         replicated = false;
         replicatedSynced = false;
         LogFileReplicator.sequence = -1;
      }
   }



   public final void refreshUnloggedFiles()
   {
      if (running || unloggedSynced)
      {
         return;
      }
      String title = "[RPSSender.refreshUnloggedFile]";
      context.startRefreshFile("[RPSSender.refreshUnloggedFile]");
      currentTask = new UnloggedFileRefresher(schedule, context);
      
      try
      {
         currentTask.scan();
         unloggedSynced = true;
      }
      catch (Exception exception)
      {
         if (DebugFlags.enabled)
         {
            exception.printStackTrace();
         }
         unloggedSynced = false;
         String remoteExcMsg = "[RPSSender.refreshUnloggedFile][Exception] " +
               exception.getMessage();
         new Sleeper().sleep(10000L);
         RemoteException remoteException = new RemoteException(remoteExcMsg);
         context.error(remoteException);
      }
      finally
      {
         context.endRefreshFile("[RPSSender.refreshUnloggedFile]");
         context.info(currentTask.getOutputName());
      }
      currentTask = null;
      new Sleeper().sleep(1000L);
   }



   public final void replicateUnsyncFiles()
   {
      if (running)
      {
         return;
      }
      if (!unloggedSynced)
      {
         return;
      }
      if (replicated)
      {
         return;
      }
      String title = "[RPSSender.ReplicateFileUnsync]";
      context.startReplicateFileUnsync("[RPSSender.ReplicateFileUnsync]");
      currentTask = new UnsyncRefreshTask(schedule, context);
      
      try
      {
         currentTask.scan();
         replicated = true;
      }
      catch (Exception exception)
      {
         if (DebugFlags.enabled)
         {
            exception.printStackTrace();
         }
         replicated = false;
         String remoteExcMsg = "[RPSSender.replicateFileUnsync][Exception] " +
               exception.getMessage();
         RemoteException remoteException = new RemoteException(remoteExcMsg);
         context.error(remoteException);
      }
      finally
      {
         context.endReplicateFileUnsync("[RPSSender.ReplicateFileUnsync]");
         context.info(currentTask.getOutputName());
      }
      currentTask = null;
      new Sleeper().sleep(1000L);
   }



   public final void replicateSyncFiles()
   {
      if (running)
      {
         return;
      }
      if (!unloggedSynced)
      {
         return;
      }
      if (!replicated)
      {
         return;
      }
      if (replicatedSynced)
      {
         return;
      }
      String title = "[RPSSender.replicateFileSync]";
      context.startReplicateFileSync("[RPSSender.replicateFileSync]");
      LogFileReplicator.sequence = -1;
      currentTask = new SyncLogRefreshTask(schedule, context);
      try
      {
         currentTask.scan();
         replicatedSynced = true;
      }
      catch (IOException ioException)
      {
         if (DebugFlags.enabled)
         {
            ioException.printStackTrace();
         }
         replicatedSynced = false;
         String remoteExcMsg = "[RPSSender.replicateFileSync][Exception] " +
               ioException.getMessage();
         RemoteException remoteException = new RemoteException(remoteExcMsg);
         context.error(remoteException);
      }
      finally
      {
         context.endReplicateFileSync("[RPSSender.replicateFileSync]");
         context.info(currentTask.getOutputName());
      }
      currentTask = null;
      new Sleeper().sleep(1000L);
   }



   public final void replicateLogFiles()
   {
      if (running)
      {
         return;
      }
      if (!unloggedSynced)
      {
         return;
      }
      if (!replicated)
      {
         return;
      }
      if (!replicatedSynced)
      {
         return;
      }
      String tag = "[RPSSender.replicateLogFile]";
      context.startReplicateLogFile("[RPSSender.replicateLogFile]");
      currentTask = new LogFileReplicator(schedule, context);
      try
      {
         currentTask.scan();
         retryStart = 0L;
      }
      catch (RemoteException rpsException)
      {
         if (running)
         {
            return;
         }
         if (DebugFlags.enabled)
         {
            rpsException.printStackTrace();
         }
         String message = "[RPSSender.replicateLogFile][RPSException] " +
               rpsException.getMessage();
         RemoteException remoteException = new RemoteException(message);
         context.error(remoteException);
         retryStart = 0L;
         replicatedSynced = false;
         replicated = false;
      }
      catch (IOException ioException)
      {
         if (running)
         {
            return;
         }
         if (DebugFlags.enabled)
         {
            ioException.printStackTrace();
         }
         // Repeated I/O errors are only logged for three hours; after that replication starts over.
         if (retryStart == 0L)
         {
            retryStart = System.currentTimeMillis();
         }
         else if (System.currentTimeMillis() - retryStart < 10800000L)
         {
            String message = "[RPSSender.replicateLogFile][IOException] \'" +
                  ioException.getMessage() + "\'";
            RemoteException remoteException = new RemoteException(message);
            context.error(remoteException);
         }
         else
         {
            retryStart = 0L;
            replicatedSynced = false;
            replicated = false;
         }
      }
      finally
      {
         context.endReplicateLogFile("[RPSSender.replicateLogFile]");
         context.info(currentTask.getOutputName());
      }
      currentTask = null;
      new Sleeper().sleep(1000L);
   }



   protected final void onStart()
   {
      running = false;
      worker = Thread.currentThread();
      context.dispatchFileStatus(Thread.currentThread());
      doTask();
   }



   public final void doTask()
   {
      try
      {
         resetWeeklyResync();
         refreshUnloggedFiles();
         replicateUnsyncFiles();
         replicateSyncFiles();
         replicateLogFiles();
      }
      catch (Exception exception)
      {
         if (DebugFlags.enabled)
         {
            exception.printStackTrace();
         }
         RemoteException remoteException = new RemoteException("[RPSSender.doAction] "
               + exception.getMessage());
         context.error(remoteException);
      }
   }



   public final void stop()
   {
      running = true;
      if (currentTask != null)
      {
         currentTask.cancel();
      }
      super.stop();
   }



   protected final void onStop()
   {
      context.dispatchFileProgress(Thread.currentThread());
   }
}
