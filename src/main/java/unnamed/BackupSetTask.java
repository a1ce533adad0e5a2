package unnamed;

import com.ixdaria.obc.core.ObcRes;
import com.ixdaria.obc.core.bset.event.BackupSetEvent;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Date;
import java.util.EventListener;

/**
 * Runs one backup of a single backup set; stopped and completed are read and set through the
 * static accessors below rather than directly.
 */
public class BackupSetTask extends BackupTask {
	private Thread watchdog = new Watchdog(this);
	private EventListener listener = new LogEventListener5(this);
	private ObcRes resources = AppConfigContext.getResources();
	private boolean stopped = false;
	private boolean completed = false;
	private Counter monitor = new Counter();
	private String outputDir;
	private BackupSource backupSet;
	private BackupSetEvent event;
	private String timestamp;
	private FileCollector collector;
	private LocalBackupTask reporter;
	private String backupType;
	private long startTime;
	private LotusNotesBackupSet engine;
	private AppConfigContext application;
	private File workDir;
	private JobLogger session;
	private String resultKey = "BS_STOP_SUCCESS";

	public BackupSetTask(AppConfigContext application, String backupSetId, String backupType, String outputDir, BackupSetEvent event)
			throws BackupException, LotusDefaultException {
		super(event);
		this.application = application;
		this.backupSet = application.getSession().findBackupSetById(backupSetId);
		this.outputDir = outputDir;
		this.event = event;
		this.backupType = backupType;

		// Get start time of the backup
		Date date = DateUtil.parseDate(timestamp = BackupTask.getTimestamp(), "yyyy-MM-dd-HH-mm-ss");
		// If the generated timestamp does not parse in that pattern, the start time falls back to
		// the current clock.
		startTime = (null == date) ? System.currentTimeMillis() : date.getTime();

		// Initialize the backup engine
		File file = new File(backupSet.getParentPath(), backupSet.getSessionId());
		String userName = backupSet.getUserName();
		this.engine = new LotusNotesBackupSet(file.getAbsolutePath(), startTime, userName, backupSet, event);

		event.addListener(listener);
		initSession();
		workDir = getIpcFile(application, backupSet, timestamp);
	}

	/**
	 * Errors from the backup are reported as log events rather than thrown; the listener is
	 * removed and the session stopped on every path.
	 */
	public final void run() {
		try {
			doBackup();
		} catch (Exception ex) {
			event.fireLogErrorEvent(ex);
		} finally {
			cleanup();
		}
	}

	/**
	 * Do the backup work
	 * 
	 * @throws IOException
	 *             if collecting the files or writing the log fails
	 */
	private final void doBackup() throws IOException {
		enableBackupPrivileges(backupSet);

		// The whole backup runs on this thread at minimum priority.
		Thread.currentThread().setPriority(Thread.MIN_PRIORITY);

		try {
			event.fireLogInfoEvent(this.resources.formatMessage("BS_START", SystemInfo.osDescription, PathConstants.level));
			watchdog.start();
			runPreCommands(backupSet.getPreCommands());
			// The collector is flushed and the phase ended even when the engine step throws.
			try {
				runEngine();
			} finally {
				if (null != this.collector) {
					this.collector.flush();
				}

				runPostCommands(backupSet.getPostCommands());
			}

			runCollection();
			generateReport();
			completed = true;
			// completed is set before the log is written, so a failure while writing the log still
			// leaves the task marked completed.
			writeLog();
		} finally {
			// Runs even when an earlier step threw; reporter is assigned only in generateReport,
			// so if that step was skipped or never reached no completion text is fired.
			if (this.reporter != null) {
				event.fireCompletedEvent(this.resources.getMessage(this.reporter.getStatus()));
			}

			if (null != this.collector) {
				this.collector.flush();
			}

			// The work directory is deleted whether or not the backup succeeded.
			if (workDir.exists()) {
				FileUtils.deleteTree(workDir);
			}
		}
	}

	/**
	 * Set the engine's database mode from the backup type
	 */
	private final void runEngine() {
		// A stop request skips the engine step but not the phase end that follows it.
		if (stopped) {
			return;
		}

		try {
			boolean isDatabase = "DATABASE".equals(this.backupType);
			this.engine.setDatabaseMode(isDatabase);
		} catch (LotusException ex) {
			this.event.fireLogErrorEvent(ex.getMessage());
		}
	}

	/**
	 * Run collection.
	 * 
	 * @throws IOException
	 *             if unable to collect to a local disk
	 */
	private final void runCollection() throws IOException {
		collectFiles();
	}

	/**
	 * Collect files.
	 * 
	 * @throws IOException
	 *             if unable to collect to the local disk
	 */
	private final void collectFiles() throws IOException {
		if (stopped) {
			return;
		}

		CollectorConfig config = LocalTreeNode.createRoot(backupSet.getIpcDir());
		this.collector = new FileCollector(config, this.application);
		this.collector.start();
		this.event.fireLogInfoEvent(this.resources.getMessage("BS_LOCAL_START_COLLECT_FILES"));
		// collect returns the collector to use from here on, and that may be a different instance
		// from the one started.
		this.collector = this.collector.buildTree(this.backupSet, this.event, this.startTime);
		this.event.fireLogInfoEvent(this.resources.getMessage("BS_LOCAL_FINISH_COLLECT_FILES"));
	}

	private final void generateReport() {
		if (stopped) {
			return;
		}

		File errorMarker = new File(workDir, "error");
		File warningMarker = new File(workDir, "warning");

		// Error is checked after warning so that it wins when both marker files exist.
		if (warningMarker.exists()) {
			resultKey = "BS_STOP_SUCCESS_WITH_WARNING";
		}

		if (errorMarker.exists()) {
			resultKey = "BS_STOP_SUCCESS_WITH_ERROR";
		}

		this.reporter = new LocalBackupTask(this.collector, this.backupSet, this.timestamp, outputDir, event);
		this.reporter.setStatus(resultKey);
		this.reporter.run();
	}

	private final void initSession() {
		this.session = new JobLogger(backupSet.getSessionId(), timestamp, this.application);
		this.session.startLogging();
	}

	private final void cleanup() {
		event.removeListener(listener);

		if (null != this.session) {
			this.session.stop();
		}
	}

	private final void writeLog() throws IOException {
		File logDir = new File(outputDir + File.separator + "db" + File.separator + "BackupSet" + File.separator + backupSet.getSessionId());
		// Clears the old contents of this set's log directory before the new log is written.
		FileUtils.deleteOlderThan(logDir, System.currentTimeMillis(), true);
		logDir.mkdirs();

		File logFile = new File(logDir, timestamp + ".log");
		BufferedWriter bw = new BufferedWriter(new FileWriter(logFile));
		// Each line has the form millis,type,,0,message, with an empty trailing field. The last
		// line reads resultKey.
		String[] lines = new String[] {
				System.currentTimeMillis() + ",info,,0,"
						+ this.resources.formatMessage("BS_START", SystemInfo.osDescription, PathConstants.level) + ",",
				System.currentTimeMillis() + ",info,,0," + this.resources.getMessage("BS_PRECMD_START") + ",",
				System.currentTimeMillis() + ",info,,0," + this.resources.getMessage("BS_PRECMD_STOP") + ",", System.currentTimeMillis() + ",start,,0,,",
				System.currentTimeMillis() + ",info,,0,Seed Load,",
				System.currentTimeMillis() + ",info,,0," + this.resources.getMessage("BS_POSTCMD_START") + ",",
				System.currentTimeMillis() + ",info,,0," + this.resources.getMessage("BS_POSTCMD_STOP") + ",", System.currentTimeMillis() + ",info,,0," + resultKey + ",", };

		try {
			for (int i = 0; i < lines.length; i++) {
				bw.write(lines[i]);
				bw.newLine();
			}
		} finally {
			bw.close();
		}
	}

	/**
	 * Return isCompleted flag
	 */
	static final boolean isCompleted(BackupSetTask task) {
		return task.completed;
	}

	/**
	 * Return isStopped flag
	 */
	static final boolean isStopped(BackupSetTask task) {
		return task.stopped;
	}

	static final ObcRes getResources(BackupSetTask task) {
		return task.resources;
	}

	static final BackupSetEvent getEvent(BackupSetTask task) {
		return task.event;
	}

	static final BackupSource getBackupSet(BackupSetTask task) {
		return task.backupSet;
	}

	static final Counter getMonitor(BackupSetTask task) {
		return task.monitor;
	}

	static final JobLogger getSession(BackupSetTask task) {
		return task.session;
	}

	/**
	 * Returns the assigned value so that callers can use the assignment as an expression.
	 */
	static final boolean setStopped(BackupSetTask task, boolean value) {
		return task.stopped = value;
	}

	static final String setResultKey(BackupSetTask task, String value) {
		return task.resultKey = value;
	}
}
