/*
 * Runs one backup job for a database backup set, on the thread that calls run(). The constructor
 * looks up the set and creates the shared counter, the list comparer, a dispatcher pair that
 * shares a one-slot handoff, and a reporter, then registers a log listener. run() opens the job
 * log, runs the phases and always unregisters the listener and closes the log. The phases run in a
 * fixed order: status markers and the poller thread, working-directory cleanup, a remote tree load
 * on its own thread while the local list is scanned, list comparison, then dispatch. Each phase
 * returns at once when the cancelled flag is set, and the static accessors let helper objects
 * built with this job reach its private state.
 */
package unnamed;

import com.ixdaria.obc.core.ObcRes;
import com.ixdaria.obc.core.bset.event.BackupSetEvent;

import java.io.File;
import java.io.IOException;
import java.util.Date;
import java.util.EventListener;

public class BackupJob2
extends BackupTask {
    /**
     * Poller thread that receives this job and is started in runBackup only after the status
     * markers in jobDir have been read.
     */
    private Thread stopThread = new FileInterruptPoller(this);
    private EventListener eventListener = new LogEventAdapter4(this);
    private ObcRes resources = AppConfigContext.getResources();
    /**
     * True from beginLog until endLog, readable through isRunning.
     */
    private boolean running = false;
    /**
     * Written only through setCancelled; every phase method checks it on entry and returns early
     * once it is true.
     */
    private boolean cancelled = false;
    /**
     * Set in runBackup's final cleanup before the end status is uploaded, readable through
     * isFinished.
     */
    private boolean finished = false;
    /**
     * Reachable from other objects only through getLastTree and getRemoteTree.
     */
    private Sleeper lastTree = new Sleeper();
    private Sleeper remoteTree = new Sleeper();
    /**
     * Capacity of one; the same instance goes to both dispatcher and dispatcherRunnable, which
     * exchange work through it.
     */
    private BlockingHandoff backupLimiter = new BoundedBlockingQueue(1);
    /**
     * Null until buildRemoteTree runs, which is why the cleanup in runBackup checks it before
     * closing.
     */
    private FileTreeNode3 rootFileTree;
    /**
     * Replaced by the list that scan returns, so it may not be the object that was first opened.
     */
    private FileTreeScanner fileList;
    private BackupSource backupSet;
    private BackupSetEvent backupSetEvent;
    private Counter transferStats;
    private DatabaseBackupEvent fileBackupCtrl;
    private String backupDate;
    private long startTime;
    private String backupType;
    private JobLogger logWriter;
    private Thread treeBuilderThread;
    private BackupJobBase dispatcher;
    private BackupSetDispatcher dispatcherRunnable;
    /**
     * Starts as plain success, can be raised by the warning and error marker files or by
     * setStopStatus, and is copied into the dispatcher just before it runs.
     */
    private String stopStatus = "BS_STOP_SUCCESS";
    private MySqlBackup reportingCtrl;
    private AppConfigContext appContext;
    private long deadline;
    /**
     * Per-run directory for this set and date; it is deleted at the end of runBackup.
     */
    private File jobDir;

    public BackupJob2(AppConfigContext appContext, String backupSetId, String backupDate, String backupType, BackupSetEvent backupSetEvent, String jobParam) throws FileTableException {
        super(backupSetEvent);
        this.appContext = appContext;
        // The id must name a set in the current session, because the lines below read from the
        // result with no null check.
        this.backupSet = this.appContext.getSession().findBackupSetById(backupSetId);
        this.backupSetEvent = backupSetEvent;
        this.backupDate = backupDate;
        // If the date does not parse, the start time falls back to the current clock, so a
        // malformed date still gives a usable timestamp.
        Date date = DateUtil.parseDateDefault(backupDate, "yyyy-MM-dd-HH-mm-ss");
        this.startTime = date == null ? System.currentTimeMillis() : date.getTime();
        this.backupType = backupType;
        this.transferStats = new Counter();
        this.fileBackupCtrl = new DatabaseBackupEvent(this.backupSet, this.backupSetEvent, this.backupType);
        // The working dispatcher shares the comparer, the one-slot limiter and the sequence
        // counter with the rest of the job.
        this.dispatcher = new BackupJob(this.fileBackupCtrl, this.backupSetEvent, this.backupSet, this.backupDate, this.backupLimiter, this.transferStats, appContext, jobParam);
        this.dispatcherRunnable = new BackupSetDispatcher(this.backupSetEvent, this.backupLimiter);
        // Working directory under the set's parent path, named by session id; deleteLocalFiles
        // empties this same directory.
        File file = new File(this.backupSet.getParentPath(), this.backupSet.getSessionId());
        String instanceName = this.backupSet.getInstanceNameAlias();
        String remotePath = this.backupSet.getRemotePath();
        String hostName = this.backupSet.getHostName();
        this.reportingCtrl = new MySqlBackup(instanceName, remotePath, hostName, file.getAbsolutePath(), this.startTime, this.backupSet, this.backupSetEvent);
        // Paired with the removal in run()'s finally block.
        this.backupSetEvent.addListener(this.eventListener);
        this.jobDir = this.getIpcFile(appContext, this.backupSet, this.backupDate);
    }

    /**
     * beginLog runs before the try block, so the finally block always has a logger to stop. Any
     * exception from the phases becomes an error event and is not propagated, so the thread always
     * ends normally.
     */
    @Override
    public final void run() {
        this.beginLog();
        try {
            this.runBackup();
            return;
        }
        catch (Exception e) {
            this.backupSetEvent.fireLogErrorEvent(e);
            return;
        }
        finally {
            this.backupSetEvent.removeListener(this.eventListener);
            this.endLog();
        }
    }

    private final void runBackup() throws IOException {
        File statusFile;
        // Backup privileges are enabled first, then the thread drops to the lowest priority.
        this.enableBackupPrivileges(this.backupSet);
        Thread.currentThread().setPriority(Thread.MIN_PRIORITY);
        this.deadline = System.currentTimeMillis() + 1000L;
        try {
            // The error marker is checked after the warning marker, so error wins. For example, if
            // both files exist, stopStatus ends up as BS_STOP_SUCCESS_WITH_ERROR.
            statusFile = new File(this.jobDir, "error");
            if (new File(this.jobDir, "warning").exists()) {
                this.stopStatus = "BS_STOP_SUCCESS_WITH_WARNING";
            }
            if (statusFile.exists()) {
                this.stopStatus = "BS_STOP_SUCCESS_WITH_ERROR";
            }
            this.stopThread.start();
            this.reportStart();
            // A failure in any phase is logged by its message only, and saveFileLists runs either
            // way, so lists built up to that point are still saved.
            try {
                this.buildTrees();
                this.fileBackupCtrl.loadFileLists();
                this.compareFileLists();
                this.runDispatcher();
            }
            catch (Exception e) {
                this.backupSetEvent.fireLogErrorEvent(e.getMessage());
            }
            finally {
                this.fileBackupCtrl.saveFileLists();
            }
        }
        finally {
            // The cleanup runs even when the marker checks or the poller start fail. finished is
            // set first so that isFinished reports true while the end status goes out.
            this.finished = true;
            this.uploadEndStatus();
            // The completion message uses the dispatcher's stop status, which gets this job's
            // status only in runDispatcher. If dispatch never ran, it holds the dispatcher's own
            // value.
            String msg = this.resources.getMessage(this.dispatcher.getStopStatus());
            this.backupSetEvent.fireCompletedEvent(msg);
            // The list and tree may never have been built after a cancel or an early failure,
            // hence the null checks.
            if (this.fileList != null) {
                this.fileList.close();
            }
            if (this.rootFileTree != null) {
                this.rootFileTree.closeTree();
            }
            // The per-run directory is removed before the working directory's contents are
            // deleted.
            if (this.jobDir.exists()) {
                FileUtils.deleteTree(this.jobDir);
            }
            this.deleteLocalFiles();
        }
    }

    private final void reportStart() {
        if (this.cancelled) {
            return;
        }
        this.reportingCtrl.deleteWorkingDir(this.startTime);
    }

    /**
     * The remote tree loads on its own thread while the local scan runs on this one. The finally
     * block waits up to 3600000 ms, one hour, for the loader, so the remote tree is complete or
     * has timed out before the lists are compared.
     */
    private final void buildTrees() throws IOException, InterruptedException {
        if (this.cancelled) {
            return;
        }
        try {
            this.buildRemoteTree();
            this.buildLocalFileList();
        }
        finally {
            if (this.treeBuilderThread != null) {
                this.treeBuilderThread.join(3600000L);
            }
        }
    }

    private final void buildRemoteTree() throws IOException {
        // The root is created under the set's IPC directory and opened before the loader thread
        // starts, so the downloader finds an open tree.
        CollectorConfig config = FileTreeNode3.createRoot(this.backupSet.getIpcDir());
        this.rootFileTree = new FileTreeNode3(config, "ROOT");
        this.rootFileTree.openTree();
        RemoteFileDownloader3 downloader = new RemoteFileDownloader3(this);
        this.treeBuilderThread = new Thread(downloader, "Remote Tree Builder");
        this.treeBuilderThread.start();
    }

    private final void buildLocalFileList() throws IOException {
        // A cancel that arrives while the remote loader is starting skips the local scan, but
        // buildTrees still joins the loader.
        if (this.cancelled) {
            return;
        }
        CollectorConfig config = LocalTreeNode.createRoot(this.backupSet.getIpcDir());
        this.fileList = new FileTreeScanner(config, this.appContext);
        this.fileList.open();
        this.fileList = this.fileList.scan(this.backupSet, this.backupSetEvent, this.startTime);
    }

    private final void compareFileLists() throws IOException {
        if (this.cancelled) {
            return;
        }
        // Once compared, both lists are released. The three gc calls and runFinalization ask the
        // JVM to reclaim their memory before dispatch, but they are only hints.
        this.fileBackupCtrl.compareFileLists(this.rootFileTree, this.fileList);
        this.fileList.release();
        this.rootFileTree.releaseTree();
        System.gc();
        System.gc();
        System.gc();
        System.runFinalization();
    }

    private final void runDispatcher() throws InterruptedException {
        if (this.cancelled) {
            return;
        }
        // The dispatcher runnable gets its own thread, named after the set. The 500 ms sleep gives
        // it a head start before the working dispatcher runs on this thread.
        Thread dispatcherThread = new Thread(this.dispatcherRunnable, "MySQL BackupSet Dispatcher: '" + this.backupSet.getName() + "'");
        dispatcherThread.start();
        Thread.sleep(500L);
        // stopStatus is copied at the last moment, so changes from the marker files or
        // setStopStatus made up to now reach the dispatcher. join then waits for the runnable's
        // thread to finish.
        this.dispatcher.stopStatus = this.stopStatus;
        this.dispatcher.run();
        dispatcherThread.join();
    }

    private final void beginLog() {
        this.running = true;
        this.logWriter = new JobLogger(this.backupSet.getSessionId(), this.backupDate, this.appContext);
        this.logWriter.startLogging();
    }

    private final void endLog() {
        this.running = false;
        if (this.logWriter != null) {
            this.logWriter.stop();
        }
    }

    /**
     * Sends the end of the backup to the server with the profile name and path, session id, date,
     * next sequence number and the dispatcher's stop code. Only on success are the last run time
     * and the config file updated, and a failure is caught here.
     */
    private final void uploadEndStatus() {
        BackupProfile profile = this.appContext.getSession();
        String name = profile.getName();
        String path = profile.getPath();
        String stopCode = this.dispatcher.getStopStatus();
        String sessionId = this.backupSet.getSessionId();
        try {
            SecondaryEndBackupFile endHandler = new SecondaryEndBackupFile(name, path, sessionId, this.backupDate, this.transferStats.nextSequence(), stopCode, this.appContext);
            endHandler.handleServerReply(this.backupSetEvent);
            this.backupSet.setLastRunTime(System.currentTimeMillis());
            writeConfigFile(this.appContext);
        }
        catch (Exception e) {
            // the message is reported as an error event
            this.backupSetEvent.fireLogErrorEvent("[UploadMySQLCmd.doEndBackup]: Error logging end to server. Exception = '" + e.getMessage() + "'");
        }
    }

    protected final void deleteLocalFiles() {
        // Runs only when isLogEnabled is true for the set. It deletes each entry of the working
        // directory but keeps the directory itself.
        if (!this.backupSet.isLogEnabled()) {
            return;
        }
        File tempDir = new File(new File(this.backupSet.getParentPath()), this.backupSet.getSessionId());
        // list() returns null when the directory is missing or unreadable, and the loop condition
        // then skips all deletion.
        String[] entries = tempDir.list();
        for (int i = 0; entries != null && i < entries.length; i++) {
            File entry = new File(tempDir, entries[i]);
            if (entry.exists()) {
                FileUtils.deleteTree(entry);
            }
        }
    }

    /**
     * The static methods below give helper objects built with this job, such as the poller and the
     * downloader, access to its private fields.
     */
    static final BackupSource getBackupSet(BackupJob2 job) {
        return job.backupSet;
    }

    static final BackupSetEvent getBackupSetEvent(BackupJob2 job) {
        return job.backupSetEvent;
    }

    static final boolean isCancelled(BackupJob2 job) {
        return job.cancelled;
    }

    static final Sleeper getLastTree(BackupJob2 job) {
        return job.lastTree;
    }

    static final boolean isFinished(BackupJob2 job) {
        return job.finished;
    }

    static final boolean isRunning(BackupJob2 job) {
        return job.running;
    }

    static final JobLogger getLogWriter(BackupJob2 job) {
        return job.logWriter;
    }

    /**
     * Stores the new status and returns the value written, so a caller can assign and use it in
     * one expression.
     */
    static final String setStopStatus(BackupJob2 job, String stopStatus) {
        job.stopStatus = stopStatus;
        return stopStatus;
    }

    static final AppConfigContext getAppContext(BackupJob2 job) {
        return job.appContext;
    }

    static final String getBackupDate(BackupJob2 job) {
        return job.backupDate;
    }

    static final String getStopStatus(BackupJob2 job) {
        return job.stopStatus;
    }

    static final Sleeper getRemoteTree(BackupJob2 job) {
        return job.remoteTree;
    }

    /**
     * Like setStopStatus, it returns the value stored. Every phase that starts afterwards returns
     * at once.
     */
    static final boolean setCancelled(BackupJob2 job, boolean cancelled) {
        job.cancelled = cancelled;
        return cancelled;
    }

    static final ObcRes getResources(BackupJob2 job) {
        return job.resources;
    }

    static final Counter getTransferStats(BackupJob2 job) {
        return job.transferStats;
    }

    static final FileTreeNode3 getRootFileTree(BackupJob2 job) {
        return job.rootFileTree;
    }

    // Other names of the accessors above, used by the log listener, the poller and the
    // downloader.
    static final boolean isActive(BackupJob2 job) { return job.running; }
    static final JobLogger getLogger(BackupJob2 job) { return job.logWriter; }
    static final BackupSetEvent getEventSource(BackupJob2 job) { return job.backupSetEvent; }
    static final AppConfigContext getContext(BackupJob2 job) { return job.appContext; }
    static final String getJobId(BackupJob2 job) { return job.backupDate; }
    static final String getStatus(BackupJob2 job) { return job.stopStatus; }
    static final String setStatus(BackupJob2 job, String stopStatus) { return setStopStatus(job, stopStatus); }
    static final boolean setStopped(BackupJob2 job, boolean cancelled) { return setCancelled(job, cancelled); }
    static final Sleeper getProgressMonitor(BackupJob2 job) { return job.lastTree; }
    static final Sleeper getStatusMonitor(BackupJob2 job) { return job.remoteTree; }
    static final Sleeper getFileListA(BackupJob2 job) { return job.lastTree; }

    final BackupSetEvent getEvent() { return backupSetEvent; }
    final ObcRes getResources() { return resources; }
    final AppConfigContext getContext() { return appContext; }
    final BackupSource getBackupSet() { return backupSet; }
    final String getBackupDate() { return backupDate; }
    final FileTreeNode3 getRemoteFileList() { return rootFileTree; }
    final Sleeper getWaiter() { return remoteTree; }

    /**
     * The working directory whose remote copy the downloader lists.
     */
    final File getTarget() { return new File(backupSet.getParentPath(), backupSet.getSessionId()); }
}
