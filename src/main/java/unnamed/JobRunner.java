/*
 * Runs one backup job for a backup set, which it finds by id in the profile session, and reports
 * progress through the given event object. run starts status logging and registers a listener
 * around the work. doBackup then picks the stop status from marker files in a per-job temp
 * directory and starts a watcher thread. Next it builds a remote tree on a background thread while
 * the local tree is scanned, attaches both trees to the session, and runs a dispatcher thread
 * beside the worker; the two share a queue created with capacity 1. Each stage returns early once
 * the cancelled flag is set, and the outer finally always reports the end, fires completion and
 * deletes temporary data. Package-level static accessors expose the private state to other code.
 */
package unnamed;

import com.ixdaria.obc.core.ObcRes;
import com.ixdaria.obc.core.bset.event.BackupSetEvent;

import java.io.File;
import java.io.IOException;
import java.util.Date;
import java.util.EventListener;

public class JobRunner
  extends BackupTask
{
  private JobLogger statusMonitor;
  private Thread treeBuilderThread;
  private BackupTaskRunner backupJob;
  private BackupTreeBuilder backupTask;
  private BackupSource backupSet;
  private BackupSetDispatcher dispatcher;
  private FileTreeNode3 rootNode;
  private EventListener eventListener;
  private BackupSetEvent event;
  private ObcRes res;
  /**
   * Created with capacity 1 and handed to both the worker and the dispatcher, so it is the only
   * link between the two.
   */
  private BlockingHandoff taskQueue;
  private boolean running;
  /**
   * Read by each stage before it does any work and changed only through setCancelled.
   */
  private volatile boolean cancelled;
  /**
   * Set at the start of the outer finally, so isFinished is already true while the end report and
   * cleanup run.
   */
  private boolean finished;
  private Counter fileTracker;
  private Thread monitorThread;
  private EventDispatcher4 progressMonitor;
  private String backupTimeStamp;
  private long startTime;
  private AppConfigContext profile;
  private long deadline;
  private Sleeper pendingLog;
  private Sleeper sentLog;
  private BackupSetTask3 backupSession;
  /**
   * Resource key for the final status. It starts as plain success, can be raised by the marker
   * files or by setStopStatus, and is copied onto the worker after the worker runs.
   */
  private String stopStatus;
  private String sessionId;
  private File tempDir;
  
  /**
   * The watcher thread and the worker are only created here. The watcher starts in doBackup, and
   * the temp directory is derived from the profile, the set and the backup time.
   */
  public JobRunner(AppConfigContext profile, String backupSetId, String backupTime, String sessionId, BackupSetEvent event, String ipcDir)
    throws FileTableException
  {
    super(event);
    this.eventListener = new JobLogHandler(this);
    this.res = AppConfigContext.getResources();
    this.running = false;
    this.cancelled = false;
    this.finished = false;
    this.pendingLog = new Sleeper();
    this.sentLog = new Sleeper();
    this.taskQueue = new BoundedBlockingQueue(1);
    this.progressMonitor = null;
    this.stopStatus = "BS_STOP_SUCCESS";
    
    this.monitorThread = new InterruptWatcher3(this);
    this.profile = profile;
    
    this.backupSet = profile.getSession().findBackupSetById(backupSetId);
    this.event = event;
    this.backupTimeStamp = backupTime;
    // If the timestamp does not match the yyyy-MM-dd-HH-mm-ss pattern, parsing gives null and the
    // start time falls back to the current clock.
    Date d = DateUtil.parseDateDefault(backupTime, "yyyy-MM-dd-HH-mm-ss");
    this.startTime = (d == null ? System.currentTimeMillis() : d.getTime());
    
    this.sessionId = sessionId;
    
    this.fileTracker = new Counter();
    this.backupSession = new BackupSetTask3(this.backupSet, event, sessionId);
    this.backupJob = new BackupTaskRunner(this.backupSession, event, this.backupSet, backupTime, this.taskQueue, this.fileTracker, profile, ipcDir);
    
    this.dispatcher = new BackupSetDispatcher(event, this.taskQueue);
    this.tempDir = getIpcFile(profile, this.backupSet, backupTime);
  }
  
  public final void run()
  {
    // Status logging starts before the listener is added and stops only after it is removed, so
    // the listener never runs without an active status log.
    startStatus();
    this.event.addListener(this.eventListener);
    try
    {
      doBackup();
    }
    catch (Exception e)
    {
      // Any exception from the job becomes a logged error event instead of ending the thread with
      // an uncaught exception.
      this.event.fireLogErrorEvent(e);
    }
    finally
    {
      this.event.removeListener(this.eventListener);
      stopStatus();
    }
  }
  
  private final void doBackup()
    throws IOException, InterruptedException
  {
    enableBackupPrivileges(this.backupSet);
    
    // The lowest priority lets the backup work yield to other threads.
    Thread.currentThread().setPriority(Thread.MIN_PRIORITY);
    this.deadline = (System.currentTimeMillis() + 1000L);
    try
    {
      File warningFile = new File(this.tempDir, "warning");
      File errorFile = new File(this.tempDir, "error");
      if (warningFile.exists()) {
        this.stopStatus = "BS_STOP_SUCCESS_WITH_WARNING";
      }
      // The error check comes after the warning check, so when both marker files exist the error
      // status wins.
      if (errorFile.exists()) {
        this.stopStatus = "BS_STOP_SUCCESS_WITH_ERROR";
      }
      this.monitorThread.start();
      resumeProgress();
      
      prepareTree();
      // prepare and release are paired: release sits in a finally so the session is released even
      // when the transfer or the dispatch throws.
      this.backupSession.loadFileLists();
      try
      {
        transferFiles();
        
        runDispatcher();
      }
      finally
      {
        this.backupSession.saveFileLists();
      }
    }
    finally
    {
      this.finished = true;
      reportEnd();
      
      // The worker's status code was overwritten with stopStatus in runDispatcher after a normal
      // run; it is looked up as a resource key here.
      String statusStr = this.res.getString(this.backupJob.getStopStatus());
      this.event.fireCompletedEvent(statusStr);
      // Both trees can still be null if the job was cancelled or failed before they were built.
      if (this.backupTask != null) {
        this.backupTask.close();
      }
      if (this.rootNode != null) {
        this.rootNode.dispose();
      }
      if (this.tempDir.exists()) {
        FileUtils.deleteTree(this.tempDir);
      }
      // The job temp directory is removed first, then the session's working entries.
      cleanTempFiles();
    }
  }
  
  /**
   * Does nothing when the job is cancelled or when no progress monitor has been set; the
   * constructor leaves the monitor null.
   */
  private final void resumeProgress()
  {
    if (this.cancelled) {
      return;
    }
    if (this.progressMonitor != null) {
      this.progressMonitor.saveLogs(0L);
    }
  }
  
  private final void prepareTree()
    throws IOException, InterruptedException
  {
    // The remote tree builds on its own thread while the local scan runs on this one. The join
    // then waits at most one hour, and a builder still running then fails the job.
    buildRemoteTree();
    
    prepareFileList();
    
    // wait at most one hour for the remote tree
    this.treeBuilderThread.join(3600000L);
    if (this.treeBuilderThread.isAlive()) {
      throw new IOException("Remote file tree was not completed in time");
    }
  }
  
  private final void buildRemoteTree()
    throws IOException
  {
    // The root node starts building before the remote list task begins, because that task receives
    // this runner and the task starts right after.
    CollectorConfig fs = FileTreeNode3.createRoot(this.backupSet.getIpcDir());
    this.rootNode = new FileTreeNode3(fs, "ROOT");
    this.rootNode.startBuild();
    
    ServerFileListTask task = new ServerFileListTask(this);
    this.treeBuilderThread = new Thread(task, "Remote Tree Builder");
    this.treeBuilderThread.start();
  }
  
  private final void prepareFileList()
    throws IOException
  {
    if (this.cancelled) {
      return;
    }
    CollectorConfig fs = LocalTreeNode.createRoot(this.backupSet.getIpcDir());
    this.backupTask = new BackupTreeBuilder(fs, this.profile);
    this.backupTask.prepare();
    // scanTree returns the tree that replaces the builder object, so backupTask refers to the
    // scanned tree from here on.
    this.backupTask = this.backupTask.scanTree(this.backupSet, this.event, this.startTime);
  }
  
  private final void transferFiles()
    throws IOException
  {
    if (this.cancelled) {
      return;
    }
    // The two trees are attached to the session before either is marked finished.
    this.backupSession.compareFileLists(this.rootNode, this.backupTask);
    this.backupTask.finish();
    this.rootNode.finishBuild();
    System.gc();
    System.gc();
    System.gc();
    System.runFinalization();
  }
  
  private final void runDispatcher()
    throws InterruptedException
  {
    if (this.cancelled) {
      return;
    }
    // The dispatcher runs on its own thread, named after the backup set. The half-second pause
    // comes before the worker runs on the current thread.
    Thread dispatcherThread = new Thread(this.dispatcher, "SystemState BackupSet Dispatcher: '" + this.backupSet.getName() + "'");
    dispatcherThread.start();
    Thread.sleep(500L);
    
    this.backupJob.run();
    
    // Once the worker returns, its status is replaced with stopStatus. The join then waits for the
    // dispatcher with no timeout.
    this.backupJob.stopStatus = this.stopStatus;
    
    dispatcherThread.join();
  }
  
  private final void startStatus()
  {
    this.running = true;
    this.statusMonitor = new JobLogger(this.backupSet.getSessionId(), this.backupTimeStamp, this.profile);
    this.statusMonitor.startLogging();
  }
  
  private final void stopStatus()
  {
    this.running = false;
    if (this.statusMonitor != null) {
      this.statusMonitor.stop();
    }
  }
  
  private final void reportEnd()
  {
    BackupProfile profile = this.profile.getSession();
    String name = profile.getName();
    String path = profile.getPath();
    String status = this.backupJob.getStopStatus();
    String sessionId = this.backupSet.getSessionId();
    try
    {
      // The end record carries the profile name and path, the session id, the timestamp, the next
      // value of the file counter and the worker's status.
      EndBackupFile endBackup = new EndBackupFile(name, path, sessionId, this.backupTimeStamp, this.fileTracker.nextSequence(), status, this.profile);
      
      endBackup.handleServerReply(this.event);
      
      this.backupSet.setLastRunTime(System.currentTimeMillis());
      writeConfigFile(this.profile);
    }
    catch (Exception e)
    {
      // Failures are only logged, so the cleanup in doBackup's finally still runs after a failed
      // end report.
      StringBuffer msg = new StringBuffer().append("[BackupSetCmd.doEndBackup]: Error logging end to server. Exception = '");
      msg.append(e.getMessage()).append("'");
      this.event.fireLogErrorEvent(msg.toString());
    }
  }
  
  protected final void cleanTempFiles()
  {
    // Entries are deleted only when logging is enabled for the set. The session directory itself
    // is kept.
    if (!this.backupSet.isLogEnabled()) {
      return;
    }
    File sessDir = new File(new File(this.backupSet.getParentPath()), this.backupSet.getSessionId());
    String[] list = sessDir.list();
    // File.list returns null when the directory is missing or cannot be read, and in that case
    // nothing is deleted.
    if (list == null) {
      return;
    }
    for (int i = 0; i < list.length; i++)
    {
      File tmp = new File(sessDir, list[i]);
      if (tmp.exists()) {
        FileUtils.deleteTree(tmp);
      }
    }
  }
  
  /**
   * Static accessors give code outside the instance access to the private fields. The setters
   * return the value they assigned.
   */
  static final BackupSource getBackupSet(JobRunner runner)
  {
    return runner.backupSet;
  }
  
  static final BackupSetEvent getEvent(JobRunner runner)
  {
    return runner.event;
  }
  
  static final boolean isCancelled(JobRunner runner)
  {
    return runner.cancelled;
  }
  
  static final Sleeper getPendingLog(JobRunner runner)
  {
    return runner.pendingLog;
  }
  
  static final boolean isFinished(JobRunner runner)
  {
    return runner.finished;
  }
  
  static final boolean isRunning(JobRunner runner)
  {
    return runner.running;
  }
  
  static final JobLogger getStatusMonitor(JobRunner runner)
  {
    return runner.statusMonitor;
  }
  
  static final String setStopStatus(JobRunner runner, String stopStatus)
  {
    runner.stopStatus = stopStatus;
    return stopStatus;
  }
  
  static final AppConfigContext getProfile(JobRunner runner)
  {
    return runner.profile;
  }
  
  static final String getBackupTimeStamp(JobRunner runner)
  {
    return runner.backupTimeStamp;
  }
  
  static final String getStopStatus(JobRunner runner)
  {
    return runner.stopStatus;
  }
  
  static final Sleeper getSentLog(JobRunner runner)
  {
    return runner.sentLog;
  }
  
  static final boolean setCancelled(JobRunner runner, boolean cancelled)
  {
    runner.cancelled = cancelled;
    return cancelled;
  }
  
  static final ObcRes getRes(JobRunner runner)
  {
    return runner.res;
  }
  
  static final Counter getFileTracker(JobRunner runner)
  {
    return runner.fileTracker;
  }
  
  static final FileTreeNode3 getRootNode(JobRunner runner)
  {
    return runner.rootNode;
  }

  // Other names of the accessors above, used by the helper threads and listeners.
  static final BackupSource getJobFiles(JobRunner task) { return task.backupSet; }
  static final BackupSource getSource(JobRunner task) { return task.backupSet; }
  static final Sleeper getSleeper(JobRunner task) { return task.pendingLog; }
  static final Sleeper getLogWriter(JobRunner task) { return task.pendingLog; }
  static final Sleeper getReportWriter(JobRunner task) { return task.sentLog; }
  static final Sleeper getSecondaryQueue(JobRunner task) { return task.sentLog; }
  static final boolean isCompleted(JobRunner task) { return task.finished; }
  static final boolean isActive(JobRunner task) { return task.running; }
  static final AppConfigContext getJob(JobRunner task) { return task.profile; }
  static final AppConfigContext getContext(JobRunner task) { return task.profile; }
  static final JobLogger getLogger(JobRunner task) { return task.statusMonitor; }
  static final BackupSetEvent getNotifier(JobRunner task) { return task.event; }
  static final ObcRes getResources(JobRunner task) { return task.res; }
  static final String getRunId(JobRunner task) { return task.backupTimeStamp; }
  static final String getBackupDate(JobRunner task) { return task.backupTimeStamp; }
  static final String getStatus(JobRunner task) { return task.stopStatus; }
  static final String setStatus(JobRunner task, String stopStatus) { return setStopStatus(task, stopStatus); }
  static final FileTreeNode3 getRootTree(JobRunner task) { return task.rootNode; }
  static final Counter getStatistics(JobRunner task) { return task.fileTracker; }
}
