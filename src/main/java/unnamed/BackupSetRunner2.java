package unnamed;

import com.ixdaria.obc.core.ObcRes;
import com.ixdaria.obc.core.bset.event.BackupSetEvent;

import java.io.File;
import java.io.IOException;
import java.util.Date;
import java.util.EventListener;

/**
 * BackupSetRunner2 is responsible for executing a backup operation.
 */
public class BackupSetRunner2 extends BackupTask {

	private Thread keepAliveThread;

	private EventListener listener;

	private ObcRes resources;

	private boolean running;

	private volatile boolean cancelled;

	private volatile boolean done;

	private Sleeper listenerList;

	private Sleeper eventList;

	private BlockingHandoff queue;

	private FileTreeNode3 remoteTree;

	private FileCollector uploader;

	private BackupSource backupSet;

	private BackupSetEvent event;

	private Counter sessionInfo;

	private BackupFileComparer processor;

	private String timestamp;

	private long startTime;

	private String backupType;

	private JobLogger monitor;

	private Thread treeThread;

	private BackupJobBase dispatcher;

	private BackupSetDispatcher dispatcherTask;

	private String status;

	private PathResolver backupLogger;

	private File workDir;

	private AppConfigContext session;

	private long deadline;

	/**
	 * Creates a new BackupSetRunner2 instance.
	 *
	 * @param context The application context containing session information
	 * @param backupSetId The ID of the backup set to run
	 * @param timestamp The timestamp for this backup run
	 * @param backupType The type of backup to perform
	 * @param event The event listener for backup events
	 * @param param Additional parameters for the backup
	 * @throws LotusDefaultException If there's an issue with the backup set
	 * @throws FileTableException If there's an issue with file operations
	 */
	public BackupSetRunner2(AppConfigContext context, String backupSetId, String timestamp, String backupType, BackupSetEvent event, String param)
			throws LotusDefaultException, FileTableException {
		super(event);
		// Not started until doBackup, once the marker files have been checked.
		keepAliveThread = new InterruptWatcher4(this);
		listener = new BackupSetLogHandler(this);
		resources = AppConfigContext.getResources();
		running = false;
		cancelled = false;
		done = false;
		listenerList = new Sleeper();
		eventList = new Sleeper();
		// Capacity 1 means the copy task blocks until the dispatcher takes each item.
		queue = new BoundedBlockingQueue(1);
		// The default status, raised by marker files or setStatus.
		status = "BS_STOP_SUCCESS";
		session = context;
		backupSet = session.getSession().findBackupSetById(backupSetId);
		this.event = event;
		this.timestamp = timestamp;
		// A timestamp that fails to parse, for example "2020-01-01", falls back to the current
		// time, so startTime always has a value.
		Date date = DateUtil.parseDate(timestamp, "yyyy-MM-dd-HH-mm-ss");
		startTime = date != null ? date.getTime() : System.currentTimeMillis();
		this.backupType = backupType;
		sessionInfo = new Counter();
		processor = new DatabaseSet(backupSet, event, this.backupType);
		dispatcher = new FileCopyTask(processor, event, backupSet, timestamp, queue, sessionInfo, session, param);
		dispatcherTask = new BackupSetDispatcher(event, queue);
		// The session directory is <parent path>/<session id>, the same one cleanupTempFiles
		// empties.
		File file = new File(backupSet.getParentPath(), backupSet.getSessionId());
		String userName = backupSet.getUserName();
		backupLogger = new LotusNotesBackupSet(file.getAbsolutePath(), startTime, userName, backupSet, event);
		// The listener is removed in run's finally block, so it never outlives a run.
		event.addListener(listener);
		workDir = getIpcFile(session, backupSet, timestamp);
	}

	/**
	 * Main execution method for the backup thread.
	 * Starts the backup process and handles any exceptions that occur.
	 */
	public final void run() {
		// Sets running and creates the monitor before any work, so endRun always has a monitor.
		startRun();
		try {
			doBackup();
		} catch (Exception e) {
			// Errors are reported through events and not rethrown; the finally block still runs.
			event.fireLogErrorEvent(e);
			return;
		} finally {
			event.removeListener(listener);
			endRun();
		}
	}

	/**
	 * Performs the actual backup process.
	 * Validates the source, sets thread priority, and coordinates the backup operations.
	 *
	 * @throws IOException If there's an I/O error during backup
	 */
	private final void doBackup() throws IOException {
		enableBackupPrivileges(backupSet);
		// The lowest priority keeps the backup from starving the UI.
		Thread.currentThread().setPriority(Thread.MIN_PRIORITY);
		deadline = System.currentTimeMillis() + 1000L;
		File errorMarker;
		try {
			errorMarker = new File(workDir, "error");
			File warningMarker = new File(workDir, "warning");
			// Warning is checked before error, so when both markers exist the error status wins.
			if (warningMarker.exists()) {
				status = "BS_STOP_SUCCESS_WITH_WARNING";
			}
			if (errorMarker.exists()) {
				status = "BS_STOP_SUCCESS_WITH_ERROR";
			}
			keepAliveThread.start();
			try {
				logBackupStart();
				// Each step returns early once cancelled, and later steps still run but skip.
				buildTrees();
				processor.loadFileLists();
				processData();
				runDispatcher();
			} catch (Exception exception) {
				event.fireLogErrorEvent(exception.getMessage());
			} finally {
				// File lists are saved even after a failure, so the next run can compare against
				// them.
				processor.saveFileLists();
			}
		} finally {
			// Set first, so watcher threads see completion before cleanup starts.
			done = true;
			logEndBackup();
			// The status shown comes from the dispatcher, not from the local status field.
			event.fireCompletedEvent(resources.getMessage(dispatcher.getStopStatus()));
			if (uploader != null) {
				uploader.flush();
			}
			if (remoteTree != null) {
				remoteTree.close();
			}
			// The work directory, marker files included, is removed after the run.
			if (workDir.exists()) {
				FileUtils.deleteTree(workDir);
			}
			cleanupTempFiles();
		}
	}

	/**
	 * For database backups, passes the start time to the path resolver.
	 */
	private final void logBackupStart() {
		if (cancelled) {
			return;
		}
		if (!"DATABASE".equals(backupType)) {
			return;
		}
		// Only database backups pass the start time on.
		backupLogger.setRotateSize(startTime);
	}

	/**
	 * Builds the remote and local file trees for comparison.
	 *
	 * @throws IOException If there's an I/O error building the trees
	 * @throws InterruptedException If interrupted while waiting for the tree builder
	 */
	private final void buildTrees() throws IOException, InterruptedException {
		if (cancelled) {
			return;
		}
		buildRemoteTree();
		buildUploadTree();
		// Waits at most one hour (3600000 ms) for the remote tree builder; a tree still building
		// then fails the backup.
		treeThread.join(3600000L);
		if (treeThread.isAlive()) {
			throw new IOException("Remote file tree was not completed in time");
		}
	}

	/**
	 * Builds the remote tree representation of backup destination files.
	 *
	 * @throws IOException If there's an I/O error building the tree
	 */
	private final void buildRemoteTree() throws IOException {
		CollectorConfig config = FileTreeNode3.createRemoteRoot(backupSet.getIpcDir());
		// The remote tree must be loaded before the builder thread starts, because the builder
		// reads it through this runner.
		remoteTree = new FileTreeNode3(config, "ROOT");
		remoteTree.load();
		RemoteFileDownloader4 builder = new RemoteFileDownloader4(this);
		treeThread = new Thread(builder, "Remote Tree Builder");
		treeThread.start();
	}

	/**
	 * Builds the local tree representation of files to be uploaded.
	 *
	 * @throws IOException If there's an I/O error building the tree
	 */
	private final void buildUploadTree() throws IOException {
		if (cancelled) {
			return;
		}
		CollectorConfig config = LocalTreeNode.createRoot(backupSet.getIpcDir());
		uploader = new FileCollector(config, session);
		uploader.commit();
		// scan returns the tree to use from here on, which replaces the committed one.
		uploader = uploader.buildTree(backupSet, event, startTime);
	}

	/**
	 * Processes the data by comparing file lists and saving results.
	 *
	 * @throws IOException If there's an I/O error during processing
	 */
	private final void processData() throws IOException {
		if (cancelled) {
			return;
		}
		// Compares the remote and local trees; the results are saved before the remote tree is
		// finished.
		processor.compareFileLists(remoteTree, uploader);
		uploader.save();
		remoteTree.finish();
		// Repeated collection requests after large trees are released; the JVM may ignore them.
		System.gc();
		System.gc();
		System.gc();
		System.runFinalization();
	}

	/**
	 * Runs the backup dispatcher in a separate thread.
	 * Waits for the dispatcher to complete before continuing.
	 *
	 * @throws InterruptedException If the dispatcher thread is interrupted
	 */
	private final void runDispatcher() throws InterruptedException {
		if (cancelled) {
			return;
		}
		// The consumer thread is started first so that the queue has a reader.
		Thread thread = new Thread(dispatcherTask, "Lotus Notes BackupSet Dispatcher: \'" + backupSet.getName() + "\'");
		thread.start();
		// A short head start for the consumer before the producer fills the size-1 queue.
		Thread.sleep(500L);
		// Passes on any warning or error status taken from the marker files.
		dispatcher.stopStatus = status;
		// The producer runs on the current thread. The join waits for the consumer to drain.
		dispatcher.run();
		thread.join();
	}

	/**
	 * Starts the backup session.
	 * Initializes the monitor and sets the running flag.
	 */
	private final void startRun() {
		running = true;
		monitor = new JobLogger(backupSet.getSessionId(), timestamp, session);
		monitor.startLogging();
	}

	/**
	 * Ends the backup session.
	 * Clears the running flag and notifies the job logger.
	 */
	private final void endRun() {
		running = false;
		if (monitor != null) {
			monitor.stop();
		}
	}

	/**
	 * Logs the end of the backup operation.
	 * Records the backup status, updates last run time, and releases the session.
	 */
	private final void logEndBackup() {
		BackupProfile profile = session.getSession();
		String name = profile.getName();
		String path = profile.getPath();
		String status = dispatcher.getStopStatus();
		String sessionId = backupSet.getSessionId();
		try {
			// The end record uses the next sequence number from the session counter.
			new EndBackupCommand(name, path, sessionId, timestamp, sessionInfo.nextSequence(), status, session).handleServerReply(event);
			backupSet.setLastRunTime(System.currentTimeMillis());
			// The session is released only after the end record has been sent.
			writeConfigFile(session);
		} catch (Exception exception) {
			String message = "[UploadMSSQLCmd.doEndBackup]: Error logging end to server. Exception = \'" + exception.getMessage() + "\'";
			event.fireLogErrorEvent(exception);
		}
	}

	/**
	 * When the backup set's flag is set, deletes every entry under its session directory.
	 */
	protected final void cleanupTempFiles() {
		// Only the entries under the session directory are deleted; the directory itself remains.
		if (backupSet.isLogEnabled()) {
			File sessionDir = new File(backupSet.getParentPath());
			sessionDir = new File(sessionDir, backupSet.getSessionId());
			String names[] = sessionDir.list();
			// list() returns null for a missing directory, and that case is skipped.
			for (int i = 0; names != null && i < names.length; i++) {
				File file = new File(sessionDir, names[i]);
				if (file.exists()) {
					FileUtils.deleteTree(file);
				}
			}
		}
	}

	/**
	 * Gets the backup source being processed.
	 *
	 * @param runner The BackupSetRunner2 instance
	 * @return The backup source
	 */
	static final BackupSource getBackupSet(BackupSetRunner2 runner) {
		return runner.backupSet;
	}

	/**
	 * Gets the backup set event being processed.
	 *
	 * @param runner The BackupSetRunner2 instance
	 * @return The backup set event
	 */
	static final BackupSetEvent getEvent(BackupSetRunner2 runner) {
		return runner.event;
	}

	/**
	 * Checks if the backup operation has been cancelled.
	 *
	 * @param runner The BackupSetRunner2 instance
	 * @return true if the backup has been cancelled, false otherwise
	 */
	static final boolean isCancelled(BackupSetRunner2 runner) {
		return runner.cancelled;
	}

	/**
	 * Gets the list of event listeners.
	 *
	 * @param runner The BackupSetRunner2 instance
	 * @return The Sleeper containing the listeners
	 */
	static final Sleeper getListenerList(BackupSetRunner2 runner) {
		return runner.listenerList;
	}

	/**
	 * Checks if the backup operation is complete.
	 *
	 * @param runner The BackupSetRunner2 instance
	 * @return true if the backup is complete, false otherwise
	 */
	static final boolean isDone(BackupSetRunner2 runner) {
		return runner.done;
	}

	/**
	 * Checks if the backup runner is currently running.
	 *
	 * @param runner The BackupSetRunner2 instance
	 * @return true if the runner is running, false otherwise
	 */
	static final boolean isRunning(BackupSetRunner2 runner) {
		return runner.running;
	}

	/**
	 * Gets the job logger.
	 *
	 * @param runner The BackupSetRunner2 instance
	 * @return The JobLogger
	 */
	static final JobLogger getMonitor(BackupSetRunner2 runner) {
		return runner.monitor;
	}

	/**
	 * Sets the backup operation status.
	 *
	 * @param runner The BackupSetRunner2 instance
	 * @param status The status to set
	 * @return The status that was set
	 */
	static final String setStatus(BackupSetRunner2 runner, String status) {
		runner.status = status;
		// Returns the argument so the call can be used as an expression.
		return status;
	}

	/**
	 * Gets the associated application context session.
	 *
	 * @param runner The BackupSetRunner2 instance
	 * @return The associated AppConfigContext
	 */
	static final AppConfigContext getSession(BackupSetRunner2 runner) {
		return runner.session;
	}

	/**
	 * Gets the timestamp of the backup operation.
	 *
	 * @param runner The BackupSetRunner2 instance
	 * @return The timestamp
	 */
	static final String getTimestamp(BackupSetRunner2 runner) {
		return runner.timestamp;
	}

	/**
	 * Gets the current status of the backup operation.
	 *
	 * @param runner The BackupSetRunner2 instance
	 * @return The current status
	 */
	static final String getStatus(BackupSetRunner2 runner) {
		return runner.status;
	}

	/**
	 * Gets the list of events being processed.
	 *
	 * @param runner The BackupSetRunner2 instance
	 * @return The Sleeper containing the events
	 */
	static final Sleeper getEventList(BackupSetRunner2 runner) {
		return runner.eventList;
	}

	/**
	 * Sets the cancellation status of the backup operation.
	 *
	 * @param runner The BackupSetRunner2 instance
	 * @param cancelled The cancellation status to set
	 * @return The cancellation status that was set
	 */
	static final boolean setCancelled(BackupSetRunner2 runner, boolean cancelled) {
		runner.cancelled = cancelled;
		// Returns the argument so the call can be used as an expression.
		return cancelled;
	}

	/**
	 * Gets the resources for localization and internationalization.
	 *
	 * @param runner The BackupSetRunner2 instance
	 * @return The ObcRes resource bundle
	 */
	static final ObcRes getResources(BackupSetRunner2 runner) {
		return runner.resources;
	}

	/**
	 * Gets the session information counter.
	 *
	 * @param runner The BackupSetRunner2 instance
	 * @return The Counter containing session information
	 */
	static final Counter getSessionInfo(BackupSetRunner2 runner) {
		return runner.sessionInfo;
	}

	/**
	 * Gets the remote file tree.
	 *
	 * @param runner The BackupSetRunner2 instance
	 * @return The remote file tree node
	 */
	static final FileTreeNode3 getRemoteTree(BackupSetRunner2 runner) {
		return runner.remoteTree;
	}

	// Instance forms of the accessors above, used by the stop-file watcher.
	final BackupSource getBackupSet() { return getBackupSet(this); }
	final BackupSetEvent getEvent() { return getEvent(this); }
	final boolean isCancelled() { return isCancelled(this); }
	final Sleeper getListenerList() { return getListenerList(this); }
	final boolean isDone() { return isDone(this); }
}
