/*
 * Runs one Exchange backup job on the calling thread. It starts a status monitor and listener,
 * reads warning and error markers from the IPC directory, optionally saves Exchange logs, builds
 * remote and local file trees, and uploads through DatabaseBackupSet. Finally it runs
 * IncrementalBackupJob alongside a BackupSetDispatcher thread that shares a single-slot handoff. A
 * finally block always sends the end-of-backup record, fires the completed event and deletes
 * working files. Helper threads read and change the task's state only through the static accessors
 * at the end.
 */
package unnamed;

import com.ixdaria.afc.microsoft.MSExchangeExpt;
import com.ixdaria.obc.core.ObcRes;
import com.ixdaria.obc.core.bset.event.BackupSetEvent;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.EventListener;

@SuppressWarnings("unchecked")
public class ExchangeBackupTask
	extends BackupTask {
	/**
	 * Created with the task but only started in runBackup, after the stop-message key has been set
	 * from the marker files.
	 */
	private Thread worker = new InterruptWatcher6(this);
	private EventListener listener = new LogEventListener2(this);

	private ObcRes res = AppConfigContext.getResources();

	/**
	 * Volatile flags shared with helper threads. Each stage returns early once cancelled is set, and
	 * finished is set only in runBackup's final cleanup.
	 */
	private volatile boolean running = false;
	private volatile boolean cancelled = false;
	private volatile boolean finished = false;

	private Sleeper logs = new Sleeper();
	private Sleeper pendingLogs = new Sleeper();

	/**
	 * A one-slot handoff given to both dispatchTask and queueWorker, so the two pass work through
	 * a single slot.
	 */
	private BlockingHandoff semaphore = new BoundedBlockingQueue(1);

	/**
	 * The default completion key. runBackup replaces it when marker files exist, and
	 * setStopMessageKey can replace it from outside.
	 */
	private String stopMessageKey = "BS_STOP_SUCCESS";

	private FileTreeNode3 remoteTree;
	private FileCollector fileList;
	private BackupSource serverInfo;
	private BackupSetEvent event;
	private Counter statistics;
	private DatabaseBackupSet dataUploader;
	private String backupDate;
	private long backupTime;
	private String backupType;
	private JobLogger statusMonitor;
	private Thread treeBuilderThread;
	private IncrementalBackupJob dispatchTask;
	private BackupSetDispatcher queueWorker;
	/**
	 * Stays null unless a selected path starts with the Exchange Server label. Only then does
	 * prepareDatabaseBackup save logs.
	 */
	private EventDispatcher4 exchangeLogger = null;
	private AppConfigContext context;

	private File backupDir;
	private long nextUpdateTime;

	/**
	 * Creates a new object of ExchangeBackupTask
	 */
	public ExchangeBackupTask(AppConfigContext context, String id, String date, String type, BackupSetEvent event, String description)
		throws MSExchangeExpt.ExchangeNotInstalled, MSExchangeExpt.UnableToLoadLibrary, FileTableException {
		super(event);

		// Initialize global variables
		this.context = context;
		// The backup set is looked up by id in the current session, and every later step reads its
		// paths and session id from it.
		this.serverInfo = context.getSession().findBackupSetById(id);
		this.backupDate = date;
		this.event = event;
		this.backupDir = getIpcFile(context, serverInfo, date);

		// Parse date
		Date tmpDate = DateUtil.parseDateDefault(date, "yyyy-MM-dd-HH-mm-ss");
		// A date that does not parse against the pattern falls back to the current time, so
		// backupTime is never left unset.
		this.backupTime = tmpDate == null ? System.currentTimeMillis() : tmpDate.getTime();
		this.backupType = type;

		this.statistics = new Counter();

		this.dataUploader = new DatabaseBackupSet(serverInfo, this.event, type);

		// Stops at the first matching path, so at most one log dispatcher is created, rooted at
		// the session directory.
		for (String path : (ArrayList<String>) serverInfo.getSelectedPaths()) {
			if (path == null) {
				continue;
			}

			if (path.startsWith("Microsoft Exchange Server")) {
				File sessionDir = new File(serverInfo.getParentPath(), serverInfo.getSessionId());
				this.exchangeLogger = new EventDispatcher4(sessionDir.getAbsolutePath(),
															this.backupTime,
															serverInfo,
															this.event,
															context);
				break;
			}
		}

		// Built here so that its status key is available in runBackup's finally block even when
		// the backup fails before dispatching.
		this.dispatchTask = new IncrementalBackupJob(dataUploader, this.event, serverInfo, date, semaphore, statistics, context, description);
		this.queueWorker = new BackupSetDispatcher(this.event, semaphore);
	}

	// Overridden methods ------------------------------------------------------

	public final void run() {

		// The monitor starts before the listener is added, and both are undone in finally. Any
		// exception escaping runBackup is reported as an error event instead of propagating.
		startStatusMonitor();
		event.addListener(listener);
		try {
			runBackup();
		}
		catch (Exception e) {
			event.fireLogErrorEvent(e);
		}
		finally {
			event.removeListener(listener);
			stopStatusMonitor();
		}
	}

	// Private methods ---------------------------------------------------------

	/**
	 * Backup Microsoft Exchange Server
	 */
	private final void runBackup()
		throws IOException {
		// Set application priority
		enableBackupPrivileges(serverInfo);
		// Only the calling thread's priority is lowered, because the whole backup runs on it.
		Thread.currentThread().setPriority(Thread.MIN_PRIORITY);

		nextUpdateTime = System.currentTimeMillis() + 1000;
		try {
			// Check for stop marker
			File warningFile = new File(this.backupDir, "error");
			// The warning check runs first and the error check second, so when both markers exist
			// the error key wins.
			if (new File(this.backupDir, "warning").exists()) {
				stopMessageKey = "BS_STOP_SUCCESS_WITH_WARNING";
			}

			if (warningFile.exists()) {
				stopMessageKey = "BS_STOP_SUCCESS_WITH_ERROR";
			}

			// Start async tree processing
			worker.start();
			try {
				// The order matters: logs are saved before the trees are built, the trees are
				// built before the upload, and the upload happens before dispatching. Any
				// exception stops the remaining steps and is logged as a message-resource lookup
				// of its text.
				prepareDatabaseBackup();
				buildBackupLists();

				// Stream mails
				dataUploader.loadFileLists();
				uploadAndCleanup();
				startDispatcher();
			}
			catch (Exception e) {
				event.fireLogErrorEvent(res.getMessage(e.getMessage()));
			}
			finally {
				// endUpload always runs once beginUpload might have started, even after a failure
				// in an earlier step.
				dataUploader.saveFileLists();
			}
		}
		finally {
			// End processing
			finished = true;

			// Log end backup
			sendEndBackupLog();

			// Send completed event
			String completedString = dispatchTask.getStopStatus();
			// The job's status key is turned into the displayed completion text through the
			// message resources.
			completedString = res.getMessage(completedString);
			event.fireCompletedEvent(completedString);

			// Cleanup
			if (fileList != null) {
				fileList.close();
			}

			if (remoteTree != null) {
				remoteTree.closeTree();
			}

			// Delete IPC directory
			if (backupDir.exists()) {
				// The IPC directory is removed only after both trees are closed, because they were
				// built from the backup set's IPC dir.
				FileUtils.deleteTree(backupDir);
			}

			cleanupBackupDir();
		}
	}

	/**
	 * Save database log before making backup
	 */
	private final void prepareDatabaseBackup() {
		if (cancelled) {
			return;
		}

		if (!"DATABASE".equals(backupType)) {
			return;
		}

		// Logs are saved only for the DATABASE backup type and only when an Exchange selection
		// created the logger.
		if (exchangeLogger != null) {
				exchangeLogger.saveLogs(0L);
		}
	}

	/**
	 * Download remote tree and build local file list
	 */
	private final void buildBackupLists()
		throws IOException, InterruptedException {
		try {
			// Download tree from server
			buildRemoteTree();

			// Build local file list
			buildFileList();
		}
		finally {
			// Waits at most 60 * 60 * 1000 = 3,600,000 ms (one hour) for the remote tree builder
			// thread, whether or not building the local list succeeded.
			if (treeBuilderThread != null) {
				treeBuilderThread.join(60 * 60 * 1000);
			}
		}
		if (treeBuilderThread != null && treeBuilderThread.isAlive()) {
			throw new IOException("Remote file tree was not completed in time");
		}
	}

	private final void buildRemoteTree()
		throws IOException {
		CollectorConfig collectorConfig = FileTreeNode3.createConfig(serverInfo.getIpcDir());
		this.remoteTree = new FileTreeNode3(collectorConfig, "ROOT");
		
		this.remoteTree.loadTree();
		// Loading the tree happens on this thread. The runner then continues on its own thread,
		// reading this task through the accessors.
		RemoteFileListDownloader runner = new RemoteFileListDownloader(this);
		this.treeBuilderThread = new Thread(runner, "Remote Tree Builder");
		this.treeBuilderThread.start();
	}

	private final void buildFileList()
		throws IOException {
		if (cancelled) {
			return;
		}

		CollectorConfig opt = LocalTreeNode.createRoot(serverInfo.getIpcDir());

		this.fileList = new FileCollector(opt, context);
		this.fileList.init();
		// buildTree returns the collector to use from here on, and it replaces the one just
		// initialised.
		this.fileList = this.fileList.buildTree(serverInfo, event, backupTime);
	}

	/**
	 * Create and upload Exchange store
	 */
	private final void uploadAndCleanup()
		throws IOException {
		if (cancelled) {
			return;
		}

		// Upload Exchange store
		dataUploader.compareFileLists(remoteTree, fileList);

		// Cleanup filelist
		fileList.clear();
		remoteTree.clearTree();

		// Sweep memory
		System.gc();System.gc();System.gc();
		System.runFinalization();
	}

	private final void startDispatcher()
		throws InterruptedException {
		if (cancelled) {
			return;
		}

		// The dispatcher runs on its own thread, named after the backup set, while dispatchTask
		// runs on the current thread.
		Thread workerThread = new Thread(queueWorker, "MSExchange BackupSet Dispatcher: '" + serverInfo.getName() + "'");
		workerThread.start();

		// Gives the dispatcher thread 500 ms to start before dispatchTask begins feeding the
		// shared handoff.
		Thread.sleep(500);

		// Copies the marker-derived key so the job reports the same completion outcome.
		dispatchTask.stopStatus = stopMessageKey;
		dispatchTask.run();
		// Returns only after the dispatcher thread ends, so the final cleanup never runs while it
		// is still working.
		workerThread.join();
	}

	/**
	 * Start status monitor thread
	 */
	private final void startStatusMonitor() {
		// running is set before the monitor is created, and stopStatusMonitor clears it even if
		// creation failed.
		running = true;
		this.statusMonitor = new JobLogger(serverInfo.getSessionId(), backupDate, context);
		this.statusMonitor.startLogging();
	}

	/**
	 * Stop status monitor thread
	 */
	private final void stopStatusMonitor() {
		running = false;
		if (this.statusMonitor != null) {
			this.statusMonitor.stop();
		}
	}

	private final void sendEndBackupLog() {
		BackupProfile profile = context.getSession();
		String u = profile.getName();
		String pk = profile.getPath();
		String dep = dispatchTask.getStopStatus();
		String session = serverInfo.getSessionId();

		try {
			// The end record carries the next sequence number from the shared counter and the
			// job's status key.
			DefaultEndBackupFile cmd = new DefaultEndBackupFile(u, pk, session, backupDate, statistics.nextSequence(), dep, context);
			cmd.handleServerReply(event);
			// The last-run time is stored and the config is written only if the end command
			// succeeded. A failure skips both and logs the exception.
			serverInfo.setLastRunTime(System.currentTimeMillis());
			writeConfigFile(context);
		}
		catch (Exception e) {
			String errorMessage = "[UploadMSExchangeCmd.doEndBackup]: Error logging end to server." + " Exception = '" + e.getMessage() + "'";
			event.fireLogErrorEvent(e);
		}
	}

	protected final void cleanupBackupDir() {
		// Deletes only the subdirectories of the session directory, and only when logging is
		// enabled. The session directory itself is kept.
		if (serverInfo.isLogEnabled()) {
			File contentDir = new File(new File(serverInfo.getParentPath()), serverInfo.getSessionId());
			String subDirs[] = contentDir.list();
			for (int i = 0; subDirs != null && i < subDirs.length; i++) {
				File subDir = new File(contentDir, subDirs[i]);
				if (subDir.exists()) {
					FileUtils.deleteTree(subDir);
				}
			}
		}
	}

	// Accessors used by the helper threads and listeners ----------------------

	static final BackupSource getServerInfo(ExchangeBackupTask task) {
		// Static accessors take the task as an argument, giving the helper threads and listeners
		// access to its private state. The setters return the value they assign.
		return task.serverInfo;
	}

	static final BackupSetEvent getEvent(ExchangeBackupTask task) {
		return task.event;
	}

	static final boolean isCancelled(ExchangeBackupTask task) {
		return task.cancelled;
	}

	static final Sleeper getLogs(ExchangeBackupTask task) {
		return task.logs;
	}

	static final boolean isFinished(ExchangeBackupTask task) {
		return task.finished;
	}

	static final boolean isRunning(ExchangeBackupTask task) {
		return task.running;
	}

	static final JobLogger getStatusMonitor(ExchangeBackupTask task) {
		return task.statusMonitor;
	}

	static final String setStopMessageKey(ExchangeBackupTask task, String stopMessageKey) {
		task.stopMessageKey = stopMessageKey;
		return stopMessageKey;
	}

	static final AppConfigContext getContext(ExchangeBackupTask task) {
		return task.context;
	}

	static final String getBackupDate(ExchangeBackupTask task) {
		return task.backupDate;
	}

	static final String getStopMessageKey(ExchangeBackupTask task) {
		return task.stopMessageKey;
	}

	static final Sleeper getPendingLogs(ExchangeBackupTask task) {
		return task.pendingLogs;
	}

	static final boolean setCancelled(ExchangeBackupTask task, boolean cancelled) {
		task.cancelled = cancelled;
		return cancelled;
	}

	static final ObcRes getRes(ExchangeBackupTask task) {
		return task.res;
	}

	static final Counter getStatistics(ExchangeBackupTask task) {
		return task.statistics;
	}

	static final FileTreeNode3 getRemoteTree(ExchangeBackupTask task) {
		return task.remoteTree;
	}

	// Other names of the accessors above, used by the listener and the stop-file watcher.
	static final BackupSource getBackupSource(ExchangeBackupTask task) { return task.serverInfo; }
	static final BackupSource getSessionInfo(ExchangeBackupTask task) { return task.serverInfo; }
	static final BackupSetEvent getEventListener(ExchangeBackupTask task) { return task.event; }
	static final BackupSetEvent getEventDispatcher(ExchangeBackupTask task) { return task.event; }
	static final AppConfigContext getBackupContext(ExchangeBackupTask task) { return task.context; }
	static final String getBackupJob(ExchangeBackupTask task) { return task.backupDate; }
	static final boolean isLogEnabled(ExchangeBackupTask task) { return task.running; }
	static final JobLogger getLogger(ExchangeBackupTask task) { return task.statusMonitor; }
	static final String setStopStatus(ExchangeBackupTask task, String stopMessageKey) { return setStopMessageKey(task, stopMessageKey); }
	static final ObcRes getResources(ExchangeBackupTask task) { return task.res; }
	static final Sleeper getLogWriter(ExchangeBackupTask task) { return task.logs; }
	static final Sleeper getReportWriter(ExchangeBackupTask task) { return task.pendingLogs; }
}
