/*
 * Runs one database backup job on a thread. The constructor resolves the backup set, builds a
 * DatabaseDumper for its server, instance and database, registers an event listener and starts a
 * job logger. The run then goes through pre-commands, a purge of old files, the database or
 * archived-log dump, post-commands, a local file scan, a LocalBackupTask report and a summary log.
 * It always fires a completion event and removes the listener at the end. Helper classes read and
 * set the shared stopped flag and status through the static accessors, and several steps return
 * early once stopped is set.
 */
package unnamed;

import com.ixdaria.afc.microsoft.MSExMessageExpt;
import com.ixdaria.obc.core.ObcRes;
import com.ixdaria.obc.core.bset.event.BackupSetEvent;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.sql.SQLException;
import java.util.Collection;
import java.util.Date;
import java.util.EventListener;
import java.util.Iterator;

public class BackupSetTask5 extends BackupTask
{
	/**
	 * This monitor thread is started inside performBackup, so calling run twice on one instance
	 * would start the same Thread again, which Thread forbids.
	 */
	private Thread worker = new FileInterruptMonitor(this);
	private EventListener listener = new BackupSetEventHandler(this);
	private ObcRes resources = AppConfigContext.getResources();
	private volatile boolean stopped = false;
	private volatile boolean completed = false;
	private Sleeper stateHolder = new Sleeper();
	private String baseDir;
	private BackupSource backupSet;
	private BackupSetEvent event;
	private String runId;
	private LocalTreeNode collector;
	private LocalBackupTask reporter;
	private String backupType;
	private long startTime;
	private AppConfigContext context;
	private DatabaseDumper sessionHelper;
	private String backupSetDir;
	private File logDir;
	private JobLogger logger;
	/**
	 * This is the resource key for the final status. reportResults may raise it to a warning or
	 * error key, and helpers can overwrite it through setStatus.
	 */
	private String status = "BS_STOP_SUCCESS";

	/**
	 * Constructor.
	 *
	 * @param aName      String
	 * @param aType      String
	 * @param aLocation  String
	 * @param aEventSink BackupSetEvent
	 * @throws SQLException thrown when loading backup set fail
	 *
	 */
	public BackupSetTask5(AppConfigContext context, String aName, String aType, String aLocation, BackupSetEvent aEventSink)
		throws SQLException
	{
		super(aEventSink);
		this.context = context;
		this.backupSet = context.getSession().getBackupSet(aName);
		this.baseDir = aLocation;
		this.event = aEventSink;
		this.backupType = aType;

		// Remember current timestamp
		runId = getCurrentTimestamp();

		// The start time is taken from the run timestamp when it parses with this pattern, and
		// from the clock otherwise.
		Date d = DateUtil.parseDateDefault(runId, "yyyy-MM-dd-HH-mm-ss");
		this.startTime = (d == null) ? System.currentTimeMillis() : d.getTime();

		String exchUser = backupSet.getRemotePath();
		String exchPass = backupSet.getHostName();

		String serverName = backupSet.getServerName();
		String instanceName = backupSet.getInstanceName();
		String databaseName = backupSet.getDatabaseName();

		// Dumps go to the session directory under the set's parent path, and this same tree is
		// purged before each run.
		File bsDir = new File(backupSet.getParentPath());

		bsDir = new File(bsDir, backupSet.getSessionId());
		backupSetDir = bsDir.getAbsolutePath();

		sessionHelper = new DatabaseDumper(serverName, instanceName, databaseName, exchUser, exchPass, backupSetDir);

		// The listener is removed in cleanup, which run always reaches through its finally block.
		event.addListener(listener);

		// initLogger assigns runId again, so the logger, the log directory and the log file use
		// that later timestamp, while startTime keeps the one parsed above.
		initLogger();

		// Initialize log directory
		logDir = getIpcFile(context, backupSet, runId);
	}

	public final void run()
	{
		try
		{
			performBackup();
		}
		catch (Exception ex)
		{
			// Any exception from the backup is reported as an error event instead of escaping the
			// thread.
			event.fireLogErrorEvent(ex);
		}
		finally
		{
			cleanup();
		}
	}

	private final void performBackup() throws MSExMessageExpt, MSExMessageExpt.ExchangeNotInstalled, MSExMessageExpt.UnableToLoadLibrary,
		IOException
	{
		enableBackupPrivileges(backupSet);

		// Reduce the thread priority of the backup thread to the lowest
		Thread.currentThread().setPriority(Thread.MIN_PRIORITY);

		try
		{
			String startMsg = resources.format("BS_START", SystemInfo.osDescription, PathConstants.defaultStatus);
			event.fireLogInfoEvent(startMsg);

			// Start the monitor thread
			worker.start();

			// Run pre-commands
			runPreCommands(backupSet.getPreCommands());

			// Delete old files in the backup set directory
			purgeOldFiles(System.currentTimeMillis() + 1000, backupSetDir);

			// Post-commands run in the finally block, so they follow the dump even when it throws.
			try
			{
				collectBackupData();
			}
			finally
			{
				if (collector != null)
				{
					collector.flush();
				}

				// Run post-commands
				runPostCommands(backupSet.getPostCommands());
			}

			collectFiles();

			onBackupComplete();

			reportResults();

			// Mark success
			completed = true;

			// Write out the final log
			writeLogFile();
		}
		finally
		{
			// The completion event fires even when an earlier step threw, unless the report was
			// never made (a stop or a failure before it), and the temporary log directory is
			// deleted afterwards.
			if (reporter != null)
			{
				event.fireCompletedEvent(resources.getString(reporter.getStatus()));
			}

			if (collector != null)
			{
				collector.flush();
			}

			// Clean up the log directory
			if (logDir.exists())
				FileUtils.deleteTree(logDir);
		}
	}

	/**
	 * Dump the database or the archived logs, depending on the backup type.
	 */
	private final void collectBackupData()
	{
		int retryCount = backupSet.getRetryCount();

		try
		{
			// backupType picks the dump: DATABASE dumps the filtered tablespaces, LOG dumps the
			// archived logs, and any other value dumps nothing.
			if ("DATABASE".equals(backupType))
			{
				Collection tablespaces = sessionHelper.listTablespaces();

				// Strip excluded tablespaces before asking for dump
				for (Iterator iter = tablespaces.iterator(); iter.hasNext();)
				{
					String ts = (String) iter.next();

					StringBuffer buff = new StringBuffer();

					// Each tablespace is matched against the set's filters as a virtual path,
					// "Oracle Database Server" plus the separator plus the name. Names that don't
					// match are removed from the collection handed to the dumper.
					buff.append("Oracle Database Server").append(File.separator);
					buff.append(ts);

					if (!(backupSet.isIncludedInFilters(buff.toString())))
					{
						iter.remove();
					}
				}

				sessionHelper.backupDatabase(event, tablespaces, retryCount);
			}
			else if ("LOG".equals(backupType))
			{
				sessionHelper.backupArchivedLogsOnly(event, retryCount);
			}
		}
		catch (Exception ex)
		{
			// Dump failures are logged and swallowed, so the job still goes on to post-commands
			// and file collection.
			event.fireLogErrorEvent(ex.getMessage());
		}
	}

	private final void collectFiles() throws MSExMessageExpt, MSExMessageExpt.ExchangeNotInstalled, MSExMessageExpt.UnableToLoadLibrary,
		IOException
	{
		collectLocalFiles();
	}

	/**
	 * Collect the local files to back up.
	 */
	private final void collectLocalFiles() throws MSExMessageExpt, MSExMessageExpt.ExchangeNotInstalled, MSExMessageExpt.UnableToLoadLibrary,
		IOException
	{
		if (stopped)
			return;

		// The root built from the IPC directory is committed before the scan, and the node that
		// scan returns replaces the collector.
		CollectorConfig config = LocalTreeNode.createRoot(backupSet.getIpcDir());

		collector = new OracleFileNode(config, context);

		collector.commit();

		event.fireLogInfoEvent(resources.getString("BS_LOCAL_START_COLLECT_FILES"));
		collector = collector.scan(backupSet, event);
		event.fireLogInfoEvent(resources.getString("BS_LOCAL_FINISH_COLLECT_FILES"));
	}

	private final void onBackupComplete()
	{
	}

	/**
	 * Run the local backup task with the status derived from the log directory.
	 */
	private final void reportResults()
	{
		if (stopped)
			return;

		File errorFile = new File(logDir, "error");
		File warningFile = new File(logDir, "warning");

		// Error is checked after warning, so it wins when both marker files exist.
		if (warningFile.exists())
			status = "BS_STOP_SUCCESS_WITH_WARNING";

		if (errorFile.exists())
			status = "BS_STOP_SUCCESS_WITH_ERROR";

		// reporter is created only here, and its status must be set before run.
		reporter = new LocalBackupTask(collector, backupSet, runId, baseDir, event);
		// Manually set reporter completed status
		reporter.setStatus(status);
		reporter.run();
	}

	private final void initLogger()
	{
		runId = getCurrentTimestamp();
		logger = new JobLogger(backupSet.getSessionId(), runId, context);
		logger.startLogging();
	}

	/**
	 * Cleanup resources.
	 */
	private final void cleanup()
	{
		event.removeListener(listener);

		if (logger != null)
			logger.close();
	}

	/**
	 * Delete files older than the given timestamp in the sub-directories of the given path. If no timestamp is given,
	 * then the start timestamp is used.
	 *
	 * @param aTimestamp long
	 */
	private final void purgeOldFiles(long aTimestamp, String path)
	{
		if (stopped)
			return;

		// A zero timestamp falls back to startTime. The only caller passes the current time plus
		// one second.
		if (aTimestamp == 0)
			aTimestamp = startTime;

		File baseDir = new File(path);
		File[] stores = baseDir.listFiles();

		// Only second-level directories are purged, such as path/store/dir. Plain files at either
		// of the first two levels are left alone.
		for (int i = 0; stores != null && i < stores.length; i++)
		{
			File storeDir = stores[i];

			if (storeDir.isDirectory())
			{
				File[] dirs = storeDir.listFiles();

				for (int j = 0; dirs != null && j < dirs.length; j++)
				{
					File dir = dirs[j];

					if (dir.isDirectory())
						FileUtils.deleteOlderThan(dir, aTimestamp, true);
				}
			}
		}
	}

	/**
	 * Write a simple log file after the backup set has completed.
	 *
	 * @throws IOException in case of I/O error
	 */
	private final void writeLogFile() throws IOException
	{
		StringBuffer buff = new StringBuffer();

		buff.append(baseDir).append(File.separator);
		buff.append("db").append(File.separator);
		buff.append("BackupSet").append(File.separator);
		buff.append(backupSet.getSessionId());

		File sessionDir = new File(buff.toString());

		FileUtils.deleteOlderThan(sessionDir, System.currentTimeMillis(), true);
		sessionDir.mkdirs();

		File logFile = new File(sessionDir, runId + ".log");
		BufferedWriter out = new BufferedWriter(new FileWriter(logFile));
		// Each line has the form time,type,,0,message, and the eight entries are fixed texts, not
		// the events of this run.
		String[] msgs = new String[8];

		msgs[0] = System.currentTimeMillis() + ",info,,0," + resources.format("BS_START", SystemInfo.osDescription, PathConstants.defaultStatus) +
			",";
		msgs[1] = System.currentTimeMillis() + ",info,,0," + resources.getString("BS_PRECMD_START") + ",";
		msgs[2] = System.currentTimeMillis() + ",info,,0," + resources.getString("BS_PRECMD_STOP") + ",";
		msgs[3] = System.currentTimeMillis() + ",start,,0,,";
		msgs[4] = System.currentTimeMillis() + ",info,,0," + "Seed Load" + ",";
		msgs[5] = System.currentTimeMillis() + ",info,,0," + resources.getString("BS_POSTCMD_START") + ",";
		msgs[6] = System.currentTimeMillis() + ",info,,0," + resources.getString("BS_POSTCMD_STOP") + ",";
		msgs[7] = System.currentTimeMillis() + ",info,,0," + "BS_STOP_SUCCESS" + ",";

		try
		{
			for (int i = 0; i < msgs.length; i++)
			{
				out.write(msgs[i]);
				out.newLine();
			}
		}
		finally
		{
			// The writer is closed even if a write fails.
			out.close();
		}
	}

	// Static accessors used by the helper classes of this task
	static final BackupSource getBackupSet(BackupSetTask5 task)
	{
		return task.backupSet;
	}

	static final BackupSetEvent getEventSink(BackupSetTask5 task)
	{
		return task.event;
	}

	static final boolean isStopped(BackupSetTask5 task)
	{
		return task.stopped;
	}

	static final Sleeper getStateHolder(BackupSetTask5 task)
	{
		return task.stateHolder;
	}

	static final boolean isCompleted(BackupSetTask5 task)
	{
		return task.completed;
	}

	static final JobLogger getLogger(BackupSetTask5 task)
	{
		return task.logger;
	}

	/**
	 * setStatus and setStopped return the value they assign, so callers can use them inside
	 * expressions.
	 */
	static final String setStatus(BackupSetTask5 task, String status)
	{
		task.status = status;
		return status;
	}

	static final ObcRes getResources(BackupSetTask5 task)
	{
		return task.resources;
	}

	static final boolean setStopped(BackupSetTask5 task, boolean stopped)
	{
		task.stopped = stopped;
		return stopped;
	}
}
