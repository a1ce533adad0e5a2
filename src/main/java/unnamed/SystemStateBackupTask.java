/*
 * Runs one system-state backup job. run opens the job log, attaches the log listener to the
 * BackupSetEvent and calls doBackup; any exception is reported as a log error, and afterwards the
 * listener is always detached and logging stopped. doBackup logs the start and starts the
 * heartbeat thread, then asks the server to start the backup log. Next come the pre-commands, the
 * backup to a .bkf file under the working directory, and the post-commands, which run even on
 * failure. Helper classes share the abort flag, the completed flag, the waiter and the other
 * fields through the static accessors.
 */
package unnamed;

import com.ixdaria.afc.microsoft.SystemStateExpt;
import com.ixdaria.obc.core.ObcRes;
import com.ixdaria.obc.core.bset.event.BackupSetEvent;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Date;
import java.util.EventListener;

/**
 * Backup Windows System State
 */

public class SystemStateBackupTask extends BackupTask
{

	private Thread heartbeat = new InterruptWatcher5(this);

	private EventListener logListener = new  BackupLogHandler(this);

	private BackupSource backupSet;

	private BackupSetEvent event;

	private JobLogger logSession;

	private File workingDir;

	private boolean abort = false;

	private boolean completed = false;

	private Sleeper waiter = new Sleeper();

	private ObcRes messages = AppConfigContext.getResources();

	private Counter cryptoKeys = new Counter();

	private String jobId;

	private String timestamp;

	private long startTime;

	private AppConfigContext context;

	private File systemStateFile;


	/**
	 * Fields are set before the support check, so the exception is thrown only after the backup
	 * set and working directory have been resolved.
	 */
	public SystemStateBackupTask(AppConfigContext context, String backupSetName, String timestamp, String jobId, BackupSetEvent event)  throws SystemStateExpt.SystemStateNotAvailable
   {

		super(event);

		this.context = context;

		backupSet = context.getSession().getBackupSet(backupSetName);

		this.event = event;

		this.jobId = jobId;

		this.timestamp = timestamp;

    Date date = DateUtil.parseDate(timestamp, "yyyy-MM-dd-HH-mm-ss");
		// When parsing the timestamp yields null, the start time falls back to the current clock.
		startTime = date == null ? System.currentTimeMillis() : date.getTime();

		// The working directory is the backup set's parent path plus its session id.
		workingDir = new File(backupSet.getParentPath(), backupSet.getSessionId());

		if (!isSupported()) throw new SystemStateExpt.SystemStateNotAvailable();

		systemStateFile = getIpcFile(context, backupSet, timestamp); 
	}

	public final void run()
	{
		startLog();

		// The listener is attached after logging starts and detached before it stops, so every
		// event it handles has an open log.
		event.addListener(logListener);

		try
		{
			doBackup();
		}
		catch (Exception e)
		{
			// Exceptions are not rethrown; they end up only as a log error event.
			event.fireLogErrorEvent(e);
		}
		finally
		{
			event.removeListener(logListener);
			stopLog();
		}
	}

	public final boolean isSupported()
	{
		// Only these three Windows versions count as supported.
		return SystemInfo.isWindows2000 || SystemInfo.isWindowsXp || SystemInfo.isWindows2003;
	}

	private final void doBackup()
			throws InterruptedException
	{

		enableBackupPrivileges(backupSet);

    // Run at the lowest thread priority.
    Thread.currentThread().setPriority(Thread.MIN_PRIORITY);

    // The outer finally always wakes the waiter, releasing anyone sleeping on it even when the
    // backup throws.
    try
		{
      String computer = SystemInfo.osDescription + " (" + SystemInfo.hostName + ")";
			String msg = messages.formatMessage("BS_START", computer, PathConstants.PRODUCT_VERSION);

			event.fireLogInfoEvent(msg);
			event.fireLogServerInfoEvent(msg);

			// A Thread can be started only once, so doBackup must not run twice on the same task.
			heartbeat.start();

			Thread.sleep(500);

			sendStartRequest();
      // Post-commands run in a finally block, so they follow the backup even when it fails;
      // pre-command failures skip both.
      runPreCommands(backupSet.getPreCommands());
			try
			{
				backupSystemState();
			}
			finally
			{
        runPostCommands(backupSet.getPostCommands());
			}
			// completed becomes true only if the backup and the post-commands both return without
			// throwing.
			completed = true;
		}
		finally
		{
			waiter.wakeUp();
		}
	}

  private final void backupSystemState()
  {
    // The abort flag is checked only here at entry; an abort set later does not stop a backup
    // already under way.
    if (abort)
      return;

    String msg = messages.getMessage("BS_MSEXCHANGE_USING_WORKING_DIR", workingDir.getAbsolutePath());
    event.fireLogInfoEvent(msg);
    event.fireLogServerInfoEvent(msg);
    
    String fileName = "SystemState.bkf";

		String host = "localhost";
		try
		{
			// If the lookup fails, the host stays "localhost"; a host "pc1" gives
			// workingDir/PC1/SystemState.bkf.
			host = InetAddress.getLocalHost().getHostName().toUpperCase();
		}
		catch (UnknownHostException e)
		{
		}

		File file = new File(workingDir, host + File.separator + fileName);
		backupSystemState(backupSet, file.getAbsolutePath(), context);
	}

	private final void sendStartRequest()
	{
		// Does nothing once aborted.
		if (abort) return;

		try
		{
			Credentials server = context.getServerConfig();
			String loginName = server.getUserId();
			String password = server.getPassword();
			// Each request takes the next value from the cryptoKeys counter.
			StartBackupLogFile2 request = new StartBackupLogFile2(loginName, password, backupSet.getSessionId(), timestamp, cryptoKeys.nextSequence(), context);
			InputStream stream = request.openStream();
			BufferedReader reader = new BufferedReader(new InputStreamReader(stream));
			String output;
			try
			{
				output = reader.readLine();
			}
			finally
			{
				// The reader is closed even if readLine throws.
				reader.close();
			}
			// Only an exact match of the first reply line counts as success. Any other line,
			// including null from an empty reply, is thrown and becomes an interrupted-by-system
			// event, not an exception to the caller.
			if ("<Reply><OK/></Reply>".equals(output)) return;

			throw new Exception(output);
		}
		catch (Exception e)
		{
			String msg = messages.getMessage("BS_LOG_START_ERROR", e.getMessage());

			event.fireInterruptedBySystemEvent(msg);
		}
	}

	private final void startLog()
	{
		logSession = new JobLogger(backupSet.getSessionId(), timestamp, context);
		logSession.startLogging();
	}

	private final void stopLog()
	{
		// The null check lets stopLog run safely when startLog never created a session.
		if (logSession != null)
		{
			logSession.stop();
		}
	}

  static final BackupSource getBackupSet(SystemStateBackupTask systemStateBackupTask) { return systemStateBackupTask.backupSet; }

  static final BackupSetEvent getEvent(SystemStateBackupTask systemStateBackupTask) { return systemStateBackupTask.event; }

  static final boolean isAbort(SystemStateBackupTask systemStateBackupTask) { return systemStateBackupTask.abort; }

  static final Sleeper getWaiter(SystemStateBackupTask systemStateBackupTask) { return systemStateBackupTask.waiter; }

  static final boolean isCompleted(SystemStateBackupTask systemStateBackupTask) { return systemStateBackupTask.completed; }

  static final JobLogger getLogSession(SystemStateBackupTask systemStateBackupTask) { return systemStateBackupTask.logSession; }

  static final File getSystemStateFile(SystemStateBackupTask systemStateBackupTask) { return systemStateBackupTask.systemStateFile; }

  static final AppConfigContext getContext(SystemStateBackupTask systemStateBackupTask) { return systemStateBackupTask.context; }

  static final String getTimestamp(SystemStateBackupTask systemStateBackupTask) { return systemStateBackupTask.timestamp; }

  /**
   * Returns the value just assigned.
   */
  static final boolean setAbort(SystemStateBackupTask task, boolean abort) { return task.abort = abort; }
}
