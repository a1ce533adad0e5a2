package unnamed;

import com.ixdaria.afc.microsoft.MSExMessageExpt;
import com.ixdaria.afc.microsoft.MSExchangeMessageBackupEvent;
import com.ixdaria.afc.microsoft.MSExchangeMessageBackupManager;
import com.ixdaria.obc.core.ObcRes;
import com.ixdaria.obc.core.bset.event.BackupSetEvent;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.EventListener;
import java.util.HashMap;
import java.util.Iterator;

/**
 * Runs one backup of a mailbox backup set: checks for a concurrent run, enforces the mailbox
 * quota, compares remote and local file lists, optionally mirrors new and deleted mailbox items to
 * a local copy, then dispatches the upload.
 */
public class ExchangeBackupSetTask extends BackupTask
{

  private static final boolean debugMode = SystemInfo.debug;

  // Fields
  private Thread monitorThread = new ShutdownMonitor(this);
  private EventListener listener = new LogEventHandler3(this);
  private ObcRes res = AppConfigContext.getResources();

  private static final String BACKUP_SET_IPC_DIR = "ipc" + File.separator + "BackupSet";

  // State flags, shared with the helper threads
  private volatile boolean running = false, stopped = false, completed = false;

  private Sleeper pauseTimer = new Sleeper(), resumeTimer = new Sleeper();
  private BlockingHandoff taskQueue = new BoundedBlockingQueue(1);

  private String stopStatus = "BS_STOP_SUCCESS";

  // Data attributes. These are used by secondary threads
  private FileTreeNode3 remoteTree;
  private LocalTreeNode localFiles; // localFiles actually is pointing to the ExchangeMessageScanner File Tree Node.
  private BackupSource backupSet;
  private BackupSetEvent backupSetEvent;
  private Counter fileStats;
  private FileSetBackupTask serverUploader;
  private String backupSetName;
  private JobLogger progressMonitor;
  private Thread treeBuilderThread;

  private MailBackupTask backupCommand;
  private BackupSetDispatcher dispatcher;

  private AppConfigContext context;
  private File localDir;
  private long startTime;

  private File dataDir;
  private ExtraFileScanner localExtraFiles;
  private BackupFileComparer extraFiles;

  private MSExchangeMessageBackupManager messageBackupManager;

  private HashMap otherMailboxes;
  private HashMap allMailboxes;

  /**
   * Registers the event listener and starts progress logging here, so a task that is built but
   * never run keeps both until run() unregisters them in its finally block.
   */
  public ExchangeBackupSetTask(AppConfigContext context, String backupSetId, String backupSetName, BackupSetEvent backupSetEvent)
    throws MSExMessageExpt, MSExMessageExpt.ExchangeNotInstalled, MSExMessageExpt.UnableToLoadLibrary, FileTableException
  {
    super(backupSetEvent);

    this.context = context;
    backupSet = context.getSession().findBackupSetById(backupSetId);
    this.backupSetName = backupSetName;
    this.backupSetEvent = backupSetEvent;

    localDir = getIpcFile(context, backupSet, backupSetName);

    dataDir = context.getConfigDir();

    // Initialize data attributes
    fileStats = new Counter();
    serverUploader = new FileSetBackupTask(backupSet, backupSetEvent);
    messageBackupManager = MSExchangeMessageBackupManager.getInstance(new MSExchangeMessageBackupEvent());

    backupCommand = new MailBackupTask(serverUploader, backupSetEvent, backupSet, backupSetName, taskQueue, fileStats, context);
    dispatcher = new BackupSetDispatcher(backupSetEvent, taskQueue);

    // Register Event Handler
    backupSetEvent.addListener(listener);

    startMonitor();

    otherMailboxes = new HashMap();
    allMailboxes = new HashMap();
  }

  /**
   * Errors from backup() are reported through the event object rather than thrown; listener
   * removal and monitor stop happen on every exit path.
   */
  public final void run()
  {
    try
    {
      backup();
    }
    catch (Exception e)
    {
      backupSetEvent.fireLogErrorEvent(e);
    }
    finally
    {
      backupSetEvent.removeListener(listener);
      stopMonitor();
    }
  }

  /**
   * Whatever happens after initBackupSet, the inner finally always marks the task completed and,
   * unless another run of the set is active, reports the end status to the server, fires the
   * completed event and deletes the local working directory.
   */
  public final void backup()
  {
    try
    {
      enableBackupPrivileges(backupSet);

      // Start Backup :-)
      Thread.currentThread().setPriority(Thread.MIN_PRIORITY);

      // Division binds before addition, so this is the current time plus 1000 ms, not a division
      // of the whole sum.
      startTime = System.currentTimeMillis() + 1000000 / 1000;
      boolean otherRunActive = false;

      try
      {
        String version = SystemInfo.osDescription + " (" + SystemInfo.hostName + ")";
        String message = res.getMessage("BS_START", version, PathConstants.HOME);
        backupSetEvent.fireLogInfoEvent(message);
        backupSetEvent.fireLogServerInfoEvent(message);

        // See whether the backup set is already running
        File ipcDir = new File(dataDir, BACKUP_SET_IPC_DIR);
        File bsIpcDir = new File(ipcDir, backupSet.getSessionId());
        File runningFile = new File(bsIpcDir, "running");
        // A running marker touched within the last 300000 ms (five minutes) means another run of
        // this set is active; an older marker is treated as stale and ignored.
        if (runningFile.exists() && runningFile.lastModified() > System.currentTimeMillis() - 300000)
        {
          Sleeper sleeper = new Sleeper();
          sleeper.sleep(1000000 / 1000);
          // The outer finally sends no end report or completed event for a refused run.
          backupSetEvent.fireInterruptedByRunning("BS_STILL_RUNNING");
          otherRunActive = true;
          return;
        }

        // Start the monitor thread
        monitorThread.start();

        // Log Start
        logStart();

        runPreCommands(backupSet.getPreCommands());

        // Verify that the mailboxes of all backup sets do not exceed the allowed mailbox quota.
        ArrayList bsList = context.getSession().getBackupSets();

        // Mailboxes of this set go only into allMailboxes; those of other sets go into both maps,
        // so allMailboxes holds the distinct mailbox paths across every set. A path shared by two
        // sets counts once.
        for (int index = 0; bsList != null && index < bsList.size(); index++)
        {
          BackupSource bs = (BackupSource)bsList.get(index);
          ArrayList mailboxes = bs.collectExchangeMailPaths();

          for (int j = 0; mailboxes != null && j < mailboxes.size(); j++)
          {
            if (backupSet.equals(bs))
            {
              allMailboxes.put((String)mailboxes.get(j), "");
            }
            else
            {
              otherMailboxes.put((String)mailboxes.get(j), "");
              allMailboxes.put((String)mailboxes.get(j), "");
            }
          }
        }

        // Remaining quota. Example: a pending count of 10 with 12 distinct mailboxes gives -2 and
        // aborts; 12 with 12 gives 0 and proceeds.
        int quote = context.getSession().getPendingCount() - allMailboxes.size();

        if (quote < 0)
        {
          throw new Exception(res.getMessage("BS_PROCESS_MAILBOX_QUOTA_EXCEEDED", backupSet.getName()));
        }

        // Compare the remote and local file lists
        try
        {
          if (backupSet.getCleanup().isEnabled())
          {
            // Server File Comparison
            buildRemoteTree();
            readLocalFiles();
            // Extra File Comparision
            readExtraLocalFiles();
            processExtraLocalFiles();

            // The remote tree is filled on its own thread while local scanning runs; it must
            // finish before the lists are compared in commitIndex.
            if (treeBuilderThread != null)
            {
              treeBuilderThread.join();
            }

          }
          else
          {
            buildRemoteTree();
            readLocalFiles();

            if (treeBuilderThread != null)
            {
              treeBuilderThread.join();
            }

          }

          serverUploader.loadFileLists();

          serverUploader.setMailboxState(otherMailboxes, allMailboxes, quote);

          commitIndex();
          startDispatcher();
        }
        catch (Exception e)
        {
          // Any failure in comparison or dispatch is only logged, and the file lists are still
          // saved and post-backup actions still run.
          backupSetEvent.fireLogErrorEvent(res.getMessage(e.getMessage()));
        }
        finally
        {
          serverUploader.saveFileLists();
          runPostCommands(backupSet.getPostCommands());
        }
      }
      finally
      {
        completed = true;
        if (otherRunActive)
          return;
        reportEnd();

        // Notify end backup monitoring listener
        String info = backupCommand.getStopStatus();
        String endMessage = res.getMessage(info);
        backupSetEvent.fireCompletedEvent(endMessage);

        // Release resources
        if (localFiles != null)
        {
          localFiles.flush();
        }

        if (remoteTree != null)
        {
          remoteTree.release();
        }

        // Delete local dir if it exists
        if (localDir.exists())
        {
          FileUtils.deleteTree(localDir);
        }
      }
    }
    catch (Throwable t)
    {
      throw sneakyThrow(t);
    }
  }

  /**
   * Opens the remote tree before starting the builder thread, which fills it in the background;
   * callers join treeBuilderThread before using the tree.
   */
  private final void buildRemoteTree()
    throws IOException
  {
    CollectorConfig config = FileTreeNode3.createConfig(backupSet.getIpcDir());
    remoteTree = new FileTreeNode3(config, "ROOT");
    remoteTree.open();
    Runnable runnable = new RemoteFileDownloadTask(this);
    treeBuilderThread = new Thread(runnable, "Remote Tree Builder");
    treeBuilderThread.start();
  }

  private final void readLocalFiles()
    throws MSExMessageExpt, MSExMessageExpt.ExchangeNotInstalled, MSExMessageExpt.UnableToLoadLibrary, IOException
  {
    // Create and read into local memory tree
    if (stopped)
    {
      return;
    }

    CollectorConfig config = LocalTreeNode.createRoot(backupSet.getIpcDir());
    localFiles = new ExchangeMessageScanner(config, context);
    localFiles.commit();
    backupSetEvent.fireLogInfoEvent(res.getMessage("BS_START_READ_LOCAL_FILES"));
    // localFiles actually is pointing to the ExchangeMessageScanner File Tree Node.
    localFiles = localFiles.scan(backupSet, backupSetEvent);
    backupSetEvent.fireLogInfoEvent(res.getMessage("BS_FINISH_READ_LOCAL_FILES"));
  }

  /**
   * Requires the remote tree builder to have finished; both trees are saved after comparison so
   * the dispatcher reads persisted state.
   */
  private final void commitIndex()
    throws IOException
  {
    if (stopped)
    {
      return;
    }

    // Cross-Reference remote tree with local list
    serverUploader.compareFileLists(remoteTree, localFiles);

    localFiles.save();
    remoteTree.save();

    // Free memory before the dispatcher starts
    System.gc();
    System.gc();
    System.gc();
    System.runFinalization();
  }

  /**
   * The dispatcher runs on its own thread and consumes taskQueue, which has capacity one, while
   * backupCommand produces into it on this thread; the short sleep lets the dispatcher start
   * first.
   */
  private final void startDispatcher()
    throws InterruptedException
  {
    if (stopped)
    {
      return;
    }

    // Start the dispatcher in a separate thread
    Thread dispatcherThread =
      new Thread(dispatcher, "MSExchangeMail BackupSet Dispatcher: '" + backupSet.getName() + "'");
    dispatcherThread.start();
    Thread.sleep(500);

    // Pass the stop status and run the backup command immediately
    backupCommand.stopStatus = stopStatus;
    backupCommand.run();

    dispatcherThread.join();
  }

  private final void startMonitor()
  {
    running = true;
    progressMonitor = new JobLogger(backupSet.getSessionId(), backupSetName, context);
    progressMonitor.startLogging();
  }

  private final void stopMonitor()
  {
    running = false;
    if (progressMonitor != null)
    {
      progressMonitor.stop();
    }
  }

  private final void reportEnd()
  {
    BackupProfile profile = context.getSession();
    String profileName = profile.getName();
    String profilePath = profile.getPath();
    String endStatus = backupCommand.getStopStatus();
    String backupSetIndex = backupSet.getSessionId();

    try
    {
      EndBackupFile3 command = new EndBackupFile3(profileName, profilePath, backupSetIndex, backupSetName, fileStats.nextSequence(), endStatus, context);
      command.handleServerReply(backupSetEvent);
      backupSet.setLastRunTime(System.currentTimeMillis());
      writeConfigFile(context);
    }
    catch (Exception e)
    {
      new StringBuffer().append("[UploadMSExchangeMailCmd.doEndBackup]: Error logging end to server. Exception = '").append(e.getMessage()).append("'")
        .toString();
      backupSetEvent.fireLogErrorEvent(e);
    }
  }

  private final void logStart()
  {
    if (stopped)
    {
      return;
    }

    try
    {
      Credentials profile = context.getServerConfig();
      String profileName = profile.getUserId();
      String profilePath = profile.getPassword();
      StartBackupLogFile2 command =
        new StartBackupLogFile2(profileName, profilePath, backupSet.getSessionId(), backupSetName, fileStats.nextSequence(), context);
      InputStream in = command.openStream();
      BufferedReader reader = new BufferedReader(new InputStreamReader(in));
      String result;
      try
      {
        result = reader.readLine();
      }
      finally
      {
        reader.close();
      }
      // Only an exact OK reply line is accepted; anything else, including a null line from an
      // empty stream, becomes the error text.
      if ("<Reply><OK/></Reply>".equals(result))
      {
        // Server accepted the start of the backup
      }
      else
      {
        throw new Exception(result);
      }
    }
    catch (Exception e)
    {
      String errorMsg = res.getMessage("BS_LOG_START_ERROR", e.getMessage());
      // A failed start log interrupts the backup through the event rather than throwing.
      backupSetEvent.fireInterruptedBySystemEvent(errorMsg);
    }
  }

  private final void readExtraLocalFiles()
    throws IOException
  {
    if (stopped)
    {
      return;
    }

    backupSetEvent.fireLogInfoEvent(res.getMessage("BS_EXTRA_LOCAL_BEGIN"));

    // Create and read into local memory tree
    CollectorConfig config = ExtraFileScanner.createRoot(backupSet.getIpcDir());
    localExtraFiles = new ExtraFileScanner(config);
    localExtraFiles.commit();
    backupSetEvent.fireLogInfoEvent(res.getMessage("BS_EXTRA_LOCAL_START_READING_FILES"));
    // scan returns the replacement tree; the cast assumes it is an ExtraFileScanner.
    localExtraFiles = (ExtraFileScanner)localExtraFiles.scan(backupSet, backupSetEvent);
    backupSetEvent.fireLogInfoEvent(res.getMessage("BS_EXTRA_LOCAL_FINISH_READING_FILES"));
  }

  private final void processExtraLocalFiles()
    throws IOException
  {
    if (stopped)
    {
      return;
    }

    extraFiles = new FileTreeBackup(backupSet, backupSetEvent);
    extraFiles.loadFileLists();

    try
    {
      // Needs localFiles from readLocalFiles, so the local scan must run before this step.
      extraFiles.onComparisonDone(localExtraFiles, localFiles);
      localExtraFiles.save();
      copyExtraFiles();
      backupSetEvent.fireLogInfoEvent(res.getMessage("BS_EXTRA_LOCAL_END"));
    }
    finally
    {
      extraFiles.saveFileLists();
    }
  }

  /**
   * Mirrors new mailbox items as .zip or .nozip files under the cleanup path and removes mirrors
   * of deleted items. A stop request ends either loop early, skipping all remaining work.
   */
  private final void copyExtraFiles()
  {
    String dataPath = backupSet.getCleanup().getPath();
    boolean zipFile = backupSet.getCleanup().isCompressed();
    Iterator newFiles = extraFiles.getNewFiles();

    while (newFiles.hasNext())
    {
      if (stopped)
      {
        return;
      }

      FileEntry2 f = (FileEntry2)newFiles.next();

      if (f.isDirectory())
      {
        continue;
      }

      String mailboxResName = f.getName();
      String copyFile = ExtraFileScanner.buildLocalPath(dataPath, mailboxResName);

      File dest = new File(copyFile).getParentFile();
      if (!dest.exists())
      {
        dest.mkdirs();
      }

      try
      {

        // The manager writes a temporary copy into the destination directory; it is converted to
        // the final file and then removed.
        File tempDestFile = messageBackupManager.getMailLocalCopyFile(mailboxResName, dest.getAbsolutePath());

        if (zipFile)
        {
          copyFile = copyFile + ".zip";
          String message = res.getMessage("BS_EXTRA_LOCAL_NEW_FILE_PROCESS", mailboxResName, copyFile);
          backupSetEvent.fireLogInfoEvent(message);
          FileUtils.zipFile(tempDestFile.getAbsolutePath(), copyFile, f.getEntryName(), debugMode);
          long time = f.getLastModified();
          // A modification time of zero or less is left unset.
          if (time > 0)
          {
            new File(copyFile).setLastModified(time);
          }
        }
        else
        {
          copyFile = copyFile + ".nozip";
          String message = res.getMessage("BS_EXTRA_LOCAL_NEW_FILE_PROCESS", mailboxResName, copyFile);
          backupSetEvent.fireLogInfoEvent(message);
          FileUtils.copyFile(tempDestFile.getAbsolutePath(), copyFile, debugMode);
          long time = f.getLastModified();
          if (time > 0)
          {
            new File(copyFile).setLastModified(time);
          }
        }

        // The temporary copy is removed only on success; after an IOException it may remain.
        if (tempDestFile.exists())
        {
          tempDestFile.delete();
        }

      }
      catch (IOException e)
      {
        String message = res.getMessage("BS_EXTRA_LOCAL_PROCESS_NEW_FILE_ERROR", mailboxResName, copyFile, e.getMessage());
        backupSetEvent.fireLogErrorEvent(message);
      }

    }

    Iterator deletedFiles = extraFiles.getDeletedFiles();

    while (deletedFiles.hasNext())
    {
      if (stopped)
      {
        return;
      }

      FileEntry2 f = (FileEntry2)deletedFiles.next();
      String deleteFile = ExtraFileScanner.buildLocalPath(dataPath, f.getName());

      try
      {
        // A deleted item may have been stored either compressed or not, so the .zip name is tried
        // first, then .nozip; if neither exists nothing is logged.
        if (new File(deleteFile + ".zip").delete())
        {
          String message = res.getMessage("BS_EXTRA_LOCAL_DELETED_FILE_PROCESS", deleteFile + ".zip");
          backupSetEvent.fireLogInfoEvent(message);
          FileUtils.deleteParentDirectories(deleteFile);
        }
        else if (new File(deleteFile + ".nozip").delete())
        {
          String message = res.getMessage("BS_EXTRA_LOCAL_DELETED_FILE_PROCESS", deleteFile + ".nozip");
          backupSetEvent.fireLogInfoEvent(message);
          FileUtils.deleteParentDirectories(deleteFile);
        }
      }
      catch (Exception e)
      {
        String message = res.getMessage("BS_EXTRA_LOCAL_PROCESS_DELETED_FILE_ERROR", deleteFile, e.getMessage());
        backupSetEvent.fireLogErrorEvent(message);
      }
    }
  }

  // Rethrows any throwable without declaring it
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown)
    throws T
  {
    throw (T)thrown;
  }

  // Accessors used by the listener, the stop-file monitor and the remote tree loader; setters
  // return the value they store.
  static final BackupSource getBackupSet(ExchangeBackupSetTask task) { return task.backupSet; }
  static final String getBackupSetName(ExchangeBackupSetTask task) { return task.backupSetName; }
  static final AppConfigContext getContext(ExchangeBackupSetTask task) { return task.context; }
  static final BackupSetEvent getEvent(ExchangeBackupSetTask task) { return task.backupSetEvent; }
  static final Counter getFileStats(ExchangeBackupSetTask task) { return task.fileStats; }
  static final Sleeper getPauseTimer(ExchangeBackupSetTask task) { return task.pauseTimer; }
  static final Sleeper getResumeTimer(ExchangeBackupSetTask task) { return task.resumeTimer; }
  static final JobLogger getProgressMonitor(ExchangeBackupSetTask task) { return task.progressMonitor; }
  static final FileTreeNode3 getRemoteTree(ExchangeBackupSetTask task) { return task.remoteTree; }
  static final ObcRes getRes(ExchangeBackupSetTask task) { return task.res; }
  static final String getStopStatus(ExchangeBackupSetTask task) { return task.stopStatus; }
  static final String setStopStatus(ExchangeBackupSetTask task, String stopStatus) { return task.stopStatus = stopStatus; }
  static final boolean isRunning(ExchangeBackupSetTask task) { return task.running; }
  static final boolean isCompleted(ExchangeBackupSetTask task) { return task.completed; }
  static final boolean isStopped(ExchangeBackupSetTask task) { return task.stopped; }
  static final boolean setStopped(ExchangeBackupSetTask task, boolean stopped) { return task.stopped = stopped; }

}
