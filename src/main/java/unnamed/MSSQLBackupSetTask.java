/*
 * Uploads one spooled Microsoft SQL Server backup job to the server, on the thread that calls
 * run(). The spool task has already written the database backups into the set's working directory
 * (parent path / session id); this task loads the remote file list on its own thread while the
 * working directory is scanned, compares the two lists (deletions only for a "DATABASE" backup)
 * and sends the requests through a BackupJob and a BackupSetDispatcher that share a one-slot
 * handoff. A watcher thread follows the set's ipc stop file. Helper objects reach the task's
 * state through the static accessors at the end.
 */
package unnamed;

import com.ixdaria.obc.core.ObcRes;
import com.ixdaria.obc.core.bset.event.BackupSetEvent;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.Date;
import java.util.EventListener;

public class MSSQLBackupSetTask extends BackupTask
{
    private Thread stopWatcher = new StopFileWatcher();
    private EventListener eventListener = new NotifyingLogListener(this);
    private ObcRes resources = AppConfigContext.getResources();
    private boolean running = false;
    private boolean stopRequested = false;
    private boolean finished = false;
    private Sleeper warningLog = new Sleeper();
    private Sleeper errorLog = new Sleeper();
    private BlockingHandoff handoff = new BoundedBlockingQueue(1);
    private FileTreeNode3 rootTree;
    private LocalTreeNode fileList;
    private BackupSource backupSet;
    private BackupSetEvent event;
    private Counter stats;
    private DatabaseBackupEvent comparer;
    private String dateString;
    private long startTime;
    private JobLogger monitor;
    private Thread treeBuilderThread;
    private BackupJobBase dispatcher;
    private BackupSetDispatcher dispatcherRunnable;
    private String completionKey = "BS_STOP_SUCCESS";
    private AppConfigContext context;
    /**
     * Per-run ipc directory of the set and date, holding the "warning" and "error" markers the
     * spool task left; deleted at the end.
     */
    private File jobDir;

    public MSSQLBackupSetTask(AppConfigContext context, String backupSetId, String dateString, String backupType, BackupSetEvent event, String target) throws FileTableException
    {
        super(event);
        this.context = context;
        this.backupSet = context.getSession().findBackupSetById(backupSetId);
        this.event = event;
        this.dateString = dateString;
        Date date = DateUtil.parseDateDefault(dateString, "yyyy-MM-dd-HH-mm-ss");
        this.startTime = date == null ? System.currentTimeMillis() : date.getTime();
        this.stats = new Counter();
        this.comparer = new DatabaseBackupEvent(backupSet, event, backupType);
        this.dispatcher = new BackupJob(comparer, event, backupSet, dateString, handoff, stats, context, target);
        this.dispatcherRunnable = new BackupSetDispatcher(event, handoff);
        this.event.addListener(eventListener);
        this.jobDir = getIpcFile(context, backupSet, dateString);
    }

    public final void run()
    {
        running = true;
        monitor = new JobLogger(backupSet.getSessionId(), dateString, context);
        monitor.startLogging();
        try
        {
            runBackup();
        }
        catch (Exception e)
        {
            event.fireLogErrorEvent(e);
        }
        finally
        {
            event.removeListener(eventListener);
            running = false;
            monitor.stop();
        }
    }

    private final void runBackup() throws IOException
    {
        enableBackupPrivileges(backupSet);
        Thread.currentThread().setPriority(Thread.MIN_PRIORITY);
        try
        {
            // The error marker is read after the warning marker, so error wins.
            if (new File(jobDir, "warning").exists())
            {
                completionKey = "BS_STOP_SUCCESS_WITH_WARNING";
            }
            if (new File(jobDir, "error").exists())
            {
                completionKey = "BS_STOP_SUCCESS_WITH_ERROR";
            }
            stopWatcher.start();
            try
            {
                buildTrees();
                comparer.loadFileLists();
                compareFileLists();
                runDispatcher();
            }
            catch (Exception e)
            {
                event.fireLogErrorEvent(e.getMessage());
            }
            finally
            {
                comparer.saveFileLists();
            }
        }
        finally
        {
            finished = true;
            sendEndBackup();
            event.fireCompletedEvent(resources.getMessage(dispatcher.getStopStatus()));
            if (fileList != null)
            {
                fileList.close();
            }
            if (rootTree != null)
            {
                rootTree.closeTree();
            }
            if (jobDir.exists())
            {
                FileUtils.deleteTree(jobDir);
            }
            deleteLocalFiles();
        }
    }

    /**
     * The remote list loads on its own thread while the working directory is scanned; up to one
     * hour is given to the loader before the lists are compared.
     */
    private final void buildTrees() throws IOException, InterruptedException
    {
        if (stopRequested)
        {
            return;
        }
        try
        {
            rootTree = new FileTreeNode3(FileTreeNode3.createRoot(backupSet.getIpcDir()), "ROOT");
            rootTree.openTree();
            treeBuilderThread = new Thread(new RemoteFileDownloader2(this), "Remote Tree Builder");
            treeBuilderThread.start();
            if (stopRequested)
            {
                return;
            }
            fileList = new MsSqlNode(LocalTreeNode.createRoot(backupSet.getIpcDir()), context);
            fileList.open();
            fileList = ((MsSqlNode) fileList).scan(backupSet, event);
        }
        finally
        {
            if (treeBuilderThread != null)
            {
                treeBuilderThread.join(3600000L);
            }
        }
    }

    private final void compareFileLists() throws IOException
    {
        if (stopRequested)
        {
            return;
        }
        comparer.compareFileLists(rootTree, fileList);
        fileList.release();
        rootTree.releaseTree();
        System.gc();
    }

    private final void runDispatcher() throws InterruptedException
    {
        if (stopRequested)
        {
            return;
        }
        Thread dispatcherThread = new Thread(dispatcherRunnable, "SQL Server BackupSet Dispatcher: '" + backupSet.getName() + "'");
        dispatcherThread.start();
        Thread.sleep(500L);
        dispatcher.stopStatus = completionKey;
        dispatcher.run();
        dispatcherThread.join();
    }

    /**
     * Tells the server that the job has ended; on success the last run time and the profile are
     * saved. A failure is reported as a warning only.
     */
    private final void sendEndBackup()
    {
        BackupProfile profile = context.getSession();
        try
        {
            EndBackupLogFile endBackup = new EndBackupLogFile(profile.getName(), profile.getPath(), backupSet.getSessionId(), dateString, stats.nextSequence(), dispatcher.getStopStatus(), context);
            endBackup.handleServerReply(event);
            backupSet.setLastRunTime(System.currentTimeMillis());
            writeConfigFile(context);
        }
        catch (Exception e)
        {
            event.fireLogWarnEvent("[UploadMSSQLCmd.doEndBackup]: Error logging end to server. Exception = '" + e.getMessage() + "'");
        }
    }

    /**
     * Empties the working directory when the set asks for its temporary files to be removed.
     */
    private final void deleteLocalFiles()
    {
        if (!backupSet.isLogEnabled())
        {
            return;
        }
        File workDir = new File(backupSet.getParentPath(), backupSet.getSessionId());
        String[] entries = workDir.list();
        for (int i = 0; entries != null && i < entries.length; i++)
        {
            FileUtils.deleteTree(new File(workDir, entries[i]));
        }
    }

    /**
     * Polls the set's ipc stop file every two seconds, keeps the running file fresh, and reports
     * who asked for the stop (the first line "SCHEDULER" or a user).
     */
    private final class StopFileWatcher extends Thread
    {
        public final void run()
        {
            try
            {
                TimedLockFile runningFile = new TimedLockFile(backupSet.getRunningFile());
                TimedLockFile stopFile = new TimedLockFile(backupSet.getStopFile());
                runningFile.touch();
                try
                {
                    for (int t = 1; !stopRequested && !finished; t++)
                    {
                        errorLog.pause(2000L);
                        if (finished)
                        {
                            break;
                        }
                        if (stopFile.isLocked())
                        {
                            String who = "";
                            try
                            {
                                BufferedReader reader = new BufferedReader(new FileReader(backupSet.getStopFile()));
                                try
                                {
                                    who = reader.readLine();
                                }
                                finally
                                {
                                    reader.close();
                                }
                            }
                            catch (IOException e)
                            {
                            }
                            if ("SCHEDULER".equals(who))
                            {
                                event.fireInterruptedBySchedulerEvent(who);
                            }
                            else
                            {
                                event.fireInterruptedByUserEvent(who == null ? "" : who);
                            }
                            break;
                        }
                        if (t % 30 == 0)
                        {
                            runningFile.touch();
                        }
                    }
                }
                finally
                {
                    runningFile.release();
                    stopFile.release();
                }
            }
            catch (IOException e)
            {
                event.fireLogErrorEvent(e);
            }
        }
    }

    // Accessors used by NotifyingLogListener and RemoteFileDownloader2 -------

    static final boolean isRunning(MSSQLBackupSetTask task)
    {
        return task.running;
    }

    static final JobLogger getMonitor(MSSQLBackupSetTask task)
    {
        return task.monitor;
    }

    static final BackupSetEvent getEvent(MSSQLBackupSetTask task)
    {
        return task.event;
    }

    static final AppConfigContext getContext(MSSQLBackupSetTask task)
    {
        return task.context;
    }

    static final BackupSource getBackupSet(MSSQLBackupSetTask task)
    {
        return task.backupSet;
    }

    static final String getDateString(MSSQLBackupSetTask task)
    {
        return task.dateString;
    }

    static final String getCompletionKey(MSSQLBackupSetTask task)
    {
        return task.completionKey;
    }

    static final String setCompletionKey(MSSQLBackupSetTask task, String completionKey)
    {
        task.completionKey = completionKey;
        return completionKey;
    }

    static final ObcRes getResources(MSSQLBackupSetTask task)
    {
        return task.resources;
    }

    static final Counter getStats(MSSQLBackupSetTask task)
    {
        return task.stats;
    }

    static final FileTreeNode3 getRootTree(MSSQLBackupSetTask task)
    {
        return task.rootTree;
    }

    static final Sleeper getWarningLog(MSSQLBackupSetTask task)
    {
        return task.warningLog;
    }

    static final Sleeper getErrorLog(MSSQLBackupSetTask task)
    {
        return task.errorLog;
    }

    static final boolean setStopRequested(MSSQLBackupSetTask task, boolean stopRequested)
    {
        task.stopRequested = stopRequested;
        return stopRequested;
    }
}
