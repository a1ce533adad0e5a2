/*
 * Runs one Exchange mail backup set from start to finish on the calling thread. run() drives
 * doBackup, which scans the mailbox into a tree with ExchangeMessageScanner, hands that tree to a
 * LocalBackupTask and writes a session log file. Post-commands and the completed event run even
 * when an earlier step throws. The stopped and completed flags, the stop status and the logger are
 * reached from outside only through the package-level static accessors at the end. The listener
 * registered in the constructor is removed again in cleanup().
 */
package unnamed;

import com.ixdaria.afc.microsoft.MSExMessageExpt;
import com.ixdaria.obc.core.ObcRes;
import com.ixdaria.obc.core.bset.event.BackupSetEvent;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.EventListener;

public class BackupSetRunner4 extends BackupTask {

	/**
	 * Monitor thread built with this runner; doBackup starts it only after privileges are enabled
	 * and the start message is logged.
	 */
	private Thread worker = new StatusMonitor(this);

	private EventListener eventListener = new LogListener(this);

	private ObcRes res = AppConfigContext.getResources();
	/**
	 * Volatile because other threads change and read these through setStopped, isStopped and
	 * isCompleted. Stopped is checked only before scanning and before the backup starts, so a stop
	 * during either step lets that step finish.
	 */
	private volatile boolean stopped = false;
	private volatile boolean completed = false;

	private Sleeper state = new Sleeper();

	// current backup set.
	private BackupSource backupSet;

	private String sessionId;

	private String basePath;
	private LocalTreeNode scanner;
	private AppConfigContext context;
	private JobLogger backupSetLog;

	/**
	 * Holds a resource key, not message text. doBackup resolves it for the completed event, it is
	 * handed to LocalBackupTask, and it is written raw as the last log line.
	 */
	private String stopStatus = "BS_STOP_SUCCESS";

	private BackupSetEvent event;
	private LocalBackupTask backupRunner;

	public BackupSetRunner4(AppConfigContext context, String BSetId,
			String group_id, String task_id, BackupSetEvent parent) {
		super(parent);
		this.context = context;
		this.backupSet = context.getSession().getBackupSet(BSetId);
		// The task id doubles as the base directory that writeLogFile builds on.
		this.basePath = task_id;
		this.event = parent;
		this.sessionId = BackupTask.getTimestamp();
		// Paired with removeListener in cleanup(), which run() reaches in its finally block, so
		// the listener stays attached for the whole run even if doBackup fails early.
		event.addListener(this.eventListener);
		this.initLog();
	}

	public final void run() {
		try {
			this.doBackup();
		} catch (Exception e) {
			// Failures are reported as an error event instead of propagating; doBackup's own
			// finally block has already fired the completed event by this point.
			event.fireLogErrorEvent(e);
		} finally {
			this.cleanup();
		}
	}

	private final void doBackup() throws MSExMessageExpt,
			MSExMessageExpt.ExchangeNotInstalled,
			MSExMessageExpt.UnableToLoadLibrary, IOException {

		enableBackupPrivileges(this.backupSet);

		Thread.currentThread().setPriority(Thread.MIN_PRIORITY);

		try {
			String statustext = this.res.getMessageWithArgs("BS_START",
					SystemInfo.osDescription, PathConstants.version);
			event.fireLogInfoEvent(statustext);

			this.worker.start();
			// run before command
			runPreCommands(this.backupSet.getPreCommands());
			try {
				// scan the files
				this.scanLocalFiles();
				this.postProcess();
				// run the backup
				this.runBackup();

				// Reached only when scanning and the backup returned without throwing. If
				// scanLocalFiles throws, completed stays false and no session log file is written,
				// but post-commands and the completed event still run.
				this.completed = true;
				this.writeLogFile();
			} finally {
				// Null only if scanFiles returned early on a stop or failed before creating the
				// scanner. Otherwise this is the scanned tree, or the initial root if scan()
				// threw.
				if (this.scanner != null) {
					this.scanner.flush();
				}
				runPostCommands(this.backupSet.getPostCommands());
			}
		} finally {
			// Read last, so a status changed through setStopStatus during the run decides the
			// final message.
			String statustext = this.res.getMessage(this.stopStatus);

			event.fireCompletedEvent(statustext);
		}
	}

	/**
	 * Collect local files.
	 */
	private final void scanLocalFiles() throws MSExMessageExpt,
			MSExMessageExpt.ExchangeNotInstalled,
			MSExMessageExpt.UnableToLoadLibrary, IOException {
		this.scanFiles();
	}

	/**
	 * inner method that collects the items of the backup set
	 */
	private final void scanFiles() throws MSExMessageExpt,
			MSExMessageExpt.ExchangeNotInstalled,
			MSExMessageExpt.UnableToLoadLibrary, IOException {
		if (this.stopped) {
			return;
		}
		CollectorConfig rootNode = LocalTreeNode.createRoot(this.backupSet
				.getIpcDir());
		// The root scanner is committed first; scan() then returns a separate tree rooted at
		// "ROOT", which replaces this field.
		this.scanner = new ExchangeMessageScanner(rootNode, this.context);
		this.scanner.commit();
		this.event.fireLogInfoEvent(this.res
				.getMessage("BS_LOCAL_START_COLLECT_FILES"));
		this.scanner = this.scanner.scan(this.backupSet, this.event);
		this.event.fireLogInfoEvent(this.res
				.getMessage("BS_LOCAL_FINISH_COLLECT_FILES"));
	}

	private final void postProcess() {
	}

	private final void runBackup() {
		if (this.stopped) {
			return;
		}
		this.backupRunner = new LocalBackupTask(this.scanner, this.backupSet,
				this.sessionId, this.basePath, this.event);
		this.backupRunner.setStatus(this.stopStatus);
		this.backupRunner.run();
	}

	private final void initLog() {
		// Replaces the timestamp taken in the constructor, so the JobLogger and the later .log
		// file name both use this value.
		this.sessionId = BackupTask.getTimestamp();
		this.backupSetLog = new JobLogger(this.backupSet.getSessionId(),
				this.sessionId, this.context);
		this.backupSetLog.startLogging();
	}

	private final void cleanup() {
		this.event.removeListener(this.eventListener);
		if (this.backupSetLog != null)
			this.backupSetLog.stop();
	}

	private final void writeLogFile() throws IOException {
		// Example: with task id "T" and set session id "S", the file is
		// T/db/BackupSet/S/<sessionId>.log, using the platform separator.
		File dbPath = new File(this.basePath + File.separator + "db"
				+ File.separator + "BackupSet" + File.separator
				+ this.backupSet.getSessionId());

		// Called with the current time before mkdirs; the directory is then recreated so the new
		// log file can be opened in it.
		FileUtils.deleteOlderThan(dbPath, System.currentTimeMillis(), true);
		dbPath.mkdirs();

		File logFile = new File(dbPath, this.sessionId + ".log");
		BufferedWriter writer = new BufferedWriter(new FileWriter(logFile));
		// Each line has the form time,type,,0,message, with fixed content. Every timestamp is
		// taken here at write time, not when the step it names ran.
		String[] loglines = new String[] {
				System.currentTimeMillis()
						+ ",info,,0,"
						+ this.res.getMessageWithArgs("BS_START",
								SystemInfo.osDescription,
								PathConstants.version) + ",",
				System.currentTimeMillis() + ",info,,0,"
						+ this.res.getMessage("BS_PRECMD_START") + ",",
				System.currentTimeMillis() + ",info,,0,"
						+ this.res.getMessage("BS_PRECMD_STOP") + ",",
				System.currentTimeMillis() + ",start,,0,,",
				System.currentTimeMillis() + ",info,,0,Seed Load,",
				System.currentTimeMillis() + ",info,,0,"
						+ this.res.getMessage("BS_POSTCMD_START") + ",",
				System.currentTimeMillis() + ",info,,0,"
						+ this.res.getMessage("BS_POSTCMD_STOP") + ",",
				System.currentTimeMillis() + ",info,,0," + this.stopStatus + "," };

		try {
			for (int i = 0; i < loglines.length; ++i) {
				writer.write(loglines[i]);
				writer.newLine();
			}
		} finally {
			// Closing in finally releases the file even when a write throws.
			writer.close();
		}
	}

	/**
	 * Static accessors let other package classes that hold a runner read or change its private
	 * state; each setter returns the value it just stored.
	 */
	static final BackupSource getBackupSet(BackupSetRunner4 runner) {
		return runner.backupSet;
	}

	static final BackupSetEvent getEvent(BackupSetRunner4 runner) {
		return runner.event;
	}

	static final boolean isStopped(BackupSetRunner4 runner) {
		return runner.stopped;
	}

	static final Sleeper getState(BackupSetRunner4 runner) {
		return runner.state;
	}

	static final boolean isCompleted(BackupSetRunner4 runner) {
		return runner.completed;
	}

	static final JobLogger getBackupSetLog(BackupSetRunner4 runner) {
		return runner.backupSetLog;
	}

	static final String setStopStatus(BackupSetRunner4 runner, String status) {
		runner.stopStatus = status;
		return runner.stopStatus;
	}

	static final ObcRes getRes(BackupSetRunner4 runner) {
		return runner.res;
	}

	static final boolean setStopped(BackupSetRunner4 runner, boolean value) {
		runner.stopped = value;
		return runner.stopped;
	}
}
