/*
 * Runs one MySqlBackup database backup job on its own thread and reports progress through a backup
 * set event. The constructor builds the heartbeat thread, the log listener, the backup context and
 * the session log. run then drives pre-commands, the dump, post-commands, a local file scan and a
 * report, and finally unregisters the listener and stops the session log. The heartbeat and
 * listener receive this task and use the static accessors at the end, chiefly the stop flag, which
 * the later steps check before doing work.
 */
package unnamed;

import com.ixdaria.obc.core.ObcRes;
import com.ixdaria.obc.core.bset.event.BackupSetEvent;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Date;
import java.util.EventListener;

public class BackupSetTask2 extends BackupTask {
	private Thread heartbeat;
	private EventListener eventListener;
	private ObcRes res;
	private boolean stopRequested;
	private boolean completed;
	private Sleeper tracker;
	private String backupSetId, setName, timestamp, resultKey;
	private BackupSource backupSet;
	private BackupSetEvent backupEvent;
	private File logDir;
	private FileTreeScanner fileCollector;
	private LocalBackupTask reporter;
	private long startTime;
	private MySqlBackup backupContext;
	private AppConfigContext appContext;
	private JobLogger sessionLog;

	public BackupSetTask2 (
		AppConfigContext appContext, String backupSetName,
		String setName, String backupSetId,
		BackupSetEvent backupEvent) {
		super (backupEvent);
		this.heartbeat = new HeartbeatThread (this);
		this.eventListener = new BackupLogListener2 (this);
		this.res = AppConfigContext.getResources ();
		this.stopRequested = false;
		this.completed = false;
		this.tracker = new Sleeper ();
		this.resultKey = "BS_STOP_SUCCESS";
		this.appContext = appContext;
		// The backup set is looked up by name in the current session, and every later step reads
		// its paths and commands from it.
		this.backupSet = appContext.getSession ().findBackupSet (backupSetName);
		this.backupSetId = backupSetId;
		this.backupEvent = backupEvent;
		this.setName = setName;
		this.timestamp = BackupTask.getTimestamp();
		// The job timestamp is parsed back into a time; if parsing gives null, the current time is
		// used, so startTime is always set.
		Date time = DateUtil.parseDate (timestamp, "yyyy-MM-dd-HH-mm-ss");
		if (time == null) this.startTime = System.currentTimeMillis ();
		else this.startTime = time.getTime ();
		// Dump output goes under the set's parent path, in a folder named by its session id.
		String streamRoot = new File (backupSet.getParentPath (),
			backupSet.getSessionId ()).getAbsolutePath ();
		this.backupContext = new MySqlBackup (
			backupSet.getInstanceNameAlias (), backupSet.getRemotePath (),
			backupSet.getHostName (), streamRoot, startTime, backupSet,
			backupEvent);
		this.backupEvent.addListener (eventListener);
		this.initSessionLog ();
		// writeReport looks for "error" and "warning" files in this directory to pick the result
		// key.
		this.logDir = getIpcFile (appContext, backupSet, timestamp);
	}

	public final void run () {
		try {
			this.runBackup ();
		} catch (final Exception ex) {
			// Any exception is logged as an error event rather than rethrown, and cleanup then
			// runs in every case.
			backupEvent.fireLogErrorEvent (ex);
		} finally {
			cleanup ();
		}
	}

	private final void runBackup () throws IOException {
		this.enableBackupPrivileges (this.backupSet);
		Thread.currentThread ().setPriority (Thread.MIN_PRIORITY);
		try {
			final String status = this.res.getMessage ("BS_START",
				SystemInfo.osDescription, PathConstants.INFO_LEVEL);
			this.backupEvent.fireLogInfoEvent (status);
			// A Thread can be started only once, so run must not be called twice on the same task.
			this.heartbeat.start ();
			runPreCommands (this.backupSet.getPreCommands ());
			try {
				this.runTask ();
			} finally {
				if (this.fileCollector != null) {
					this.fileCollector.flush ();
				}
				// Post-commands run even if runTask throws.
				runPostCommands (this.backupSet.getPostCommands ());
			}
			this.collectFiles ();
			this.writeReport ();
			// completed is set before writeLogFile, so it is already true if writing the log file
			// fails.
			this.completed = true;
			this.writeLogFile ();
		} finally {
			// This runs even on failure; reporter is created only in writeReport, so after an
			// earlier exception or a stop request the job ends without a completion text.
			if (this.reporter != null) this.backupEvent.fireCompletedEvent (
				this.res.getMessage (this.reporter.getStatus ()));
		}
	}

	private final void runTask () {
		// After a stop request the dump is skipped; dump errors are logged and swallowed, so the
		// job goes on to the next steps.
		if (this.stopRequested) return;
		try {
			backupContext.backupAllDatabases ();
		} catch (Exception e) {
			backupEvent.fireLogErrorEvent (e.getMessage ());
		}
	}

	private final void collectFiles () throws IOException {
		this.collectLocalFiles ();
	}

	private final void collectLocalFiles () throws IOException {
		if (this.stopRequested) return;
		CollectorConfig root = LocalTreeNode.createRoot (backupSet.getIpcDir ());
		this.fileCollector = new FileTreeScanner (root, this.appContext);
		this.fileCollector.commit ();
		this.backupEvent.fireLogInfoEvent (this.res.getMessage (
			"BS_LOCAL_START_COLLECT_FILES"));
		// scan returns the collector that the report later uses, replacing the one just committed.
		this.fileCollector = this.fileCollector.scan (this.backupSet,
			this.backupEvent, this.startTime);
		this.backupEvent.fireLogInfoEvent (this.res.getMessage (
			"BS_LOCAL_FINISH_COLLECT_FILES"));
	}

	private final void writeReport () {
		if (this.stopRequested) return;
		final File errorLog = new File (this.logDir, "error");
		final File warningLog = new File (this.logDir, "warning");
		// Error is checked after warning, so it wins: with both files present the key becomes
		// BS_STOP_SUCCESS_WITH_ERROR, and with neither it keeps its current value.
		if (warningLog.exists ()) this.resultKey =
			"BS_STOP_SUCCESS_WITH_WARNING";
		if (errorLog.exists ()) this.resultKey =
			"BS_STOP_SUCCESS_WITH_ERROR";
		// Creating the reporter here is what lets runBackup fire the completed event.
		this.reporter = new LocalBackupTask (this.fileCollector,
			this.backupSet, this.timestamp, this.backupSetId, this.backupEvent);
		this.reporter.setStatus (this.resultKey);
		this.reporter.run ();
	}

	private final void initSessionLog () {
		this.sessionLog = new JobLogger (this.backupSet.getSessionId (),
			this.timestamp, this.appContext);
		this.sessionLog.startLogging ();
	}

	private final void cleanup () {
		this.backupEvent.removeListener (this.eventListener);
		if (this.sessionLog != null) this.sessionLog.stop ();
	}

	/**
	 * Writes a log file with a fixed set of entries for this backup.
	 */
	private final void writeLogFile () throws IOException {
		// The relative path backupSetId/db/BackupSet/sessionId is pruned and then created before
		// the log is written.
		File backupDir = new File (this.backupSetId + File.separator + "db" +
			File.separator + "BackupSet" + File.separator +
			this.backupSet.getSessionId ());
		FileUtils.deleteOlderThan (backupDir, System.currentTimeMillis (), true);
		backupDir.mkdirs ();
		File logFile = new File (backupDir, this.timestamp + ".log");
		BufferedWriter writer = new BufferedWriter (new FileWriter (logFile));
		// Each line reads timestamp,level,,0,text, and the last line holds the raw result key,
		// e.g. "...,info,,0,BS_STOP_SUCCESS_WITH_WARNING,".
		String[] backupLog = new String[] {
			System.currentTimeMillis () + ",info,,0," +
			this.res.getMessage ("BS_START", SystemInfo.osDescription,
				PathConstants.INFO_LEVEL) + ",",
			System.currentTimeMillis () + ",info,,0," +
			this.res.getMessage ("BS_PRECMD_START") + ",",
			System.currentTimeMillis () + ",info,,0," +
			this.res.getMessage ("BS_PRECMD_STOP") + ",",
			System.currentTimeMillis () + ",start,,0,,",
			System.currentTimeMillis () + ",info,,0,Seed Load,",
			System.currentTimeMillis () + ",info,,0," +
			this.res.getMessage ("BS_POSTCMD_START") + ",",
			System.currentTimeMillis () + ",info,,0," +
			this.res.getMessage ("BS_POSTCMD_STOP") + ",",
			System.currentTimeMillis () + ",info,,0," + this.resultKey + ","
		};
		try {
			for (int i = 0; i < backupLog.length; i++) {
				writer.write (backupLog[i]);
				writer.newLine ();
			}
		} finally {
			writer.close ();
		}
	}

	/**
	 * These accessors let the helpers built in the constructor read and change this task's state;
	 * the setters return the value they assign.
	 */
	static final BackupSource getBackupSet (BackupSetTask2 task) {
		return task.backupSet;
	}

	static final BackupSetEvent getBackupEvent (BackupSetTask2 task) {
		return task.backupEvent;
	}

	static final boolean isStopRequested (BackupSetTask2 task) {
		return task.stopRequested;
	}

	static final Sleeper getTracker (BackupSetTask2 task) {
		return task.tracker;
	}

	static final boolean isCompleted (BackupSetTask2 task) {
		return task.completed;
	}

	static final JobLogger getSessionLog (BackupSetTask2 task) {
		return task.sessionLog;
	}

	static final String setResultKey (BackupSetTask2 task, String resultKey) {
		return task.resultKey = resultKey;
	}

	static final ObcRes getRes (BackupSetTask2 task) {
		return task.res;
	}

	static final boolean setStopRequested (BackupSetTask2 task, boolean stop) {
		return task.stopRequested = stop;
	}
}
