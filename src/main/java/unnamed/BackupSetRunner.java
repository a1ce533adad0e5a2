/*
 * Runs one backup set. The constructor looks up the set by name, derives a timestamp from the
 * start time, builds the MySqlBackup and registers a listener on the event. run() opens a job log
 * session and then calls runBackup. runBackup fires the start messages, starts the watcher thread,
 * asks the server to start the log, runs the pre-backup commands, backs up all databases and then
 * runs the post-backup commands. Whatever happens, the listener is removed and the log session
 * ends. The static accessors expose the fields to code that is given the runner.
 */
package unnamed;

import com.ixdaria.obc.core.ObcRes;
import com.ixdaria.obc.core.bset.event.BackupSetEvent;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Date;
import java.util.EventListener;

public class BackupSetRunner extends BackupTask
{

    /** Events handlers for the running thread */
    private Thread thread;

    private EventListener listener;

    private ObcRes res;

    /**
     * This flag is volatile so that a value set through setStopped on another thread is seen by
     * startLog and uploadData.
     */
    private volatile boolean stopped;

    /**
     * This is set to true only after the post-backup commands return without an exception.
     */
    private volatile boolean done;

    private Sleeper timer;

    private Counter counter;

    /** Information related to the current running backup set */
    private BackupSource backupSet;

    private BackupSetEvent event;

    private String startTime;

    private String backupType;

    private JobLogger logSession;

    private File logFile;

    private long timestamp;

    private MySqlBackup backup;

    private AppConfigContext serverSetup;

    public BackupSetRunner(AppConfigContext serverSetup, String backupSetName, String startTime, String backupType, BackupSetEvent event)
    {
        super(event);
        // The watcher is created here but is started only inside runBackup.
        this.thread = new InterruptWatcher(this);
        this.listener = new RunnerEventListener(this);
        this.res = AppConfigContext.getResources();
        this.stopped = false;
        this.done = false;
        this.timer = new Sleeper();
        this.counter = new Counter();

        this.serverSetup = serverSetup;
        this.backupSet = this.serverSetup.getSession().getBackupSet(backupSetName);
        this.event = event;
        this.backupType = backupType;
        this.startTime = startTime;

        Date date = DateUtil.parseDate(this.startTime, "yyyy-MM-dd-HH-mm-ss");
        // When parseDate returns null, the current time is used, so the backup always gets a
        // timestamp.
        this.timestamp = date == null ? System.currentTimeMillis() : date.getTime();

        // The working directory is the set's parent path joined with its session id, and its
        // absolute form is passed to MySqlBackup.
        File parent = new File(backupSet.getParentPath(),  backupSet.getSessionId());
        String instance = backupSet.getInstanceNameAlias();
        String user = backupSet.getRemotePath();
        String host = backupSet.getHostName();

        this.backup = new MySqlBackup(instance, user, host, parent.getAbsolutePath(), timestamp, backupSet, event);

        // The matching removal happens only in run()'s finally block.
        this.event.addListener(listener);

        this.logFile = getIpcFile(serverSetup, backupSet, this.startTime);
    }

    public final void run()
    {
        // This call is made before the try block, so if it throws, the error event, the listener
        // removal and endLogSession are all skipped.
        initLogSession();
        try
        {
            runBackup();
        }
        catch (Exception e)
        {
            // Any exception from runBackup, including an InterruptedException from the sleep, is
            // reported as an error event instead of being rethrown.
            event.fireLogErrorEvent(e);
        }
        finally
        {
            event.removeListener(listener);
            endLogSession();
        }
    }

    private final void runBackup() throws InterruptedException
    {
        enableBackupPrivileges(backupSet);

        Thread.currentThread().setPriority(Thread.MIN_PRIORITY);

        try
        {
            // print start backup info
            String hostName = SystemInfo.osDescription + " (" + SystemInfo.hostName + ")";
            String startInfo = res.format("BS_START", hostName, PathConstants.version);
            event.fireLogInfoEvent(startInfo);
            event.fireLogServerInfoEvent(startInfo);

            // start thread before running backup
            thread.start();
            // The watcher thread runs for 500 ms before the server is asked to start the log.
            Thread.sleep(500);

            startLog();

            // Unlike startLog and uploadData, the pre-backup commands run even when the stopped
            // flag is already set.
            runPreBackupCommands(backupSet.getPreBackupCommands());

            try
            {
                uploadData();
            }
            finally
            {
                // Because this is in a finally block, the post-backup commands still run after a
                // failed upload.
                runPostBackupCommands(backupSet.getPostBackupCommands());
            }

            done = true;
        }
        finally
        {
            // The timer is stopped on every exit, including exceptions from the commands.
            timer.stop();
        }
    }

    private final void uploadData()
    {
        if (stopped)
        {
            // Returning here skips the backup, yet runBackup still marks the run as done.
            return;
        }

        try
        {
            this.backup.backupAllDatabases();
        }
        catch (Exception e)
        {
            // A backup failure is reported only by its message, and the run goes on to the
            // post-backup commands.
            event.fireLogErrorEvent(e.getMessage());
        }
    }

    private final void startLog()
    {
        if (stopped)
        {
            return;
        }

        try
        {
            Credentials cred = serverSetup.getServerConfig();
            String credId = cred.getUserId();
            String credPswd = cred.getPassword();

            // Each call takes the next sequence number from the counter.
            InputStream is = (new StartBackupLogFile2(credId, credPswd, backupSet.getSessionId(), startTime, counter.nextSequence(), serverSetup)).openStream();

            String result;
            try
            {
                result = (new BufferedReader(new InputStreamReader(is))).readLine();
            }
            finally
            {
                is.close();
            }
            // Only the first reply line is checked, and it must match the OK reply exactly. An
            // empty stream gives null, which becomes an exception with a null message.
            if (!"<Reply><OK/></Reply>".equals(result))
            {
                throw new Exception(result);
            }
        }
        catch (Exception e)
        {
            String errMesg = res.format("BS_LOG_START_ERROR", e.getMessage());
            // A failure to start the log fires an interrupted-by-system event instead of throwing,
            // so runBackup continues to the pre-backup commands.
            event.fireInterruptedBySystemEvent(errMesg);
        }
    }

    private final void initLogSession()
    {
        logSession = new JobLogger(backupSet.getSessionId(), startTime, serverSetup);
        logSession.startLogging();
    }

    private final void endLogSession()
    {
        if (logSession != null)
        {
            logSession.stop();
        }
    }

    static final BackupSource getBackupSet(BackupSetRunner runner)
    {
        return runner.backupSet;
    }

    static final BackupSetEvent getEvent(BackupSetRunner runner)
    {
        return runner.event;
    }

    static final boolean isStopped(BackupSetRunner runner)
    {
        return runner.stopped;
    }

    static final Sleeper getTimer(BackupSetRunner runner)
    {
        return runner.timer;
    }

    static final boolean isDone(BackupSetRunner runner)
    {
        return runner.done;
    }

    static final JobLogger getLogSession(BackupSetRunner runner)
    {
        return runner.logSession;
    }

    static final File getLogFile(BackupSetRunner runner)
    {
        return runner.logFile;
    }

    static final AppConfigContext getServerSetup(BackupSetRunner runner)
    {
        return runner.serverSetup;
    }

    static final String getStartTime(BackupSetRunner runner)
    {
        return runner.startTime;
    }

    static final boolean setStopped(BackupSetRunner runner, boolean stopped)
    {
        runner.stopped = stopped;
        // The new value is returned so that the call can be used inside an expression.
        return stopped;
    }
}
