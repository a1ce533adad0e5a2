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
 * Backup set runner for Lotus Domino.
 */
public class BackupSetRunner3 extends BackupTask
{
    /**
     * Worker thread started when the backup begins.
     */
    private Thread worker = new StatusMonitorThread(this);

    /**
     * Listener registered on the backup set event.
     */
    private EventListener listener = new ProcessLogListener(this);

    /**
     * The ObcRes instance.
     */
    private ObcRes res = AppConfigContext.getResources();

    /**
     * The stop flag.
     */
    private volatile boolean stopped = false;

    /**
     * Set to true once the backup has completed.
     */
    private volatile boolean completed = false;

    /**
     * The sleeper used while this runner is active.
     */
    private Sleeper waiter = new Sleeper();

    /**
     * The report destination directory. This is where the log messages
     * will be written.
     */
    private String destination;

    /**
     * The BackupSet.
     */
    private BackupSource backupSet;

    /**
     * The BackupSetEvent.
     */
    private BackupSetEvent event;

    /**
     * The log id representing this new backup transaction.
     */
    private String logId;

    /**
     * The collected files.
     */
    private FileCollector collector;

    /**
     * The local backup task that reports the result.
     */
    private LocalBackupTask reporter;

    /**
     * The backup type being performed for this task. DATABASE turns on
     * the database mode of the session.
     */
    private String backupType;

    /**
     * The start time of the run.
     */
    private long startTime;

    /**
     * The lotus session.
     */
    private LotusDominoBackup session;

    /**
     * The application configuration context.
     */
    private AppConfigContext context;

    /**
     * The runner's status directory.
     */
    private File statusDir;

    /**
     * The job logger heartbeat monitor.
     */
    private JobLogger heartbeat;

    /**
     * The status key passed to the reporter.
     */
    private String stopStatus = "BS_STOP_SUCCESS";

    /**
     * Creates a new Runner using the specified parameters.
     *
     * @param context - the application configuration context
     * @param backupSetName - the backup set name
     * @param backupType - the backup type
     * @param destination - the report destination directory
     * @param event - the backup set event
     *
     * @throws BackupException
     */
    public BackupSetRunner3(AppConfigContext context, String backupSetName,
                           String backupType, String destination,
                           BackupSetEvent event)
        throws BackupException
    {
        super(event);

        this.context = context;
        this.backupSet = context.getSession().getBackupSet(backupSetName);
        this.destination = destination;
        this.event = event;
        this.backupType = backupType;
        // The log id doubles as the start time; if it cannot be parsed, the current clock is used
        // instead.
        this.logId = BackupTask.getTimestamp();

        Date date = DateUtil.parseDate(logId, "yyyy-MM-dd-HH-mm-ss");
        this.startTime = (date == null) ? System.currentTimeMillis() : date.getTime();

        File file = new File(backupSet.getParentPath(), backupSet.getSessionId());
        String userName = backupSet.getUserName();

        this.session = new LotusDominoBackup(
            file.getAbsolutePath(), startTime, userName, backupSet, event);

        event.addListener(listener);
        // The heartbeat, status directory and log file use the same log id that startTime was
        // derived from.
        startHeartbeat();

        this.statusDir = getIpcFile(context, backupSet, logId);
    }

    /**
     * Executes this runner.
     */
    public final void run()
    {
        try
        {
            // Any failure is reported as a log error, and cleanup always removes the listener and
            // stops the heartbeat.
            execute();
        }
        catch (Exception e)
        {
            event.fireLogErrorEvent(e);
        }
        finally
        {
            cleanup();
        }
    }

    /**
     * Executes this runner.
     */
    private final void execute()
        throws IOException
    {
        enableBackupPrivileges(backupSet);
        Thread.currentThread().setPriority(Thread.MIN_PRIORITY);

        try
        {
            String message = res.formatMessage("BS_START",
                SystemInfo.osDescription, PathConstants.VERSION);
            event.fireLogInfoEvent(message);

            // The monitor thread starts before the pre-command so that it covers the whole run.
            worker.start();
            runPreCommands(backupSet.getPreCommands());

            try
            {
                startSession();
            }
            finally
            {
                // The collector is normally still null here because it is only assigned in
                // collect(); the post-command runs even if the session fails.
                if (collector != null)
                {
                    collector.flush();
                }

                runPostCommands(backupSet.getPostCommands());
            }

            collect();
            reportResult();
            // completed is set only after the result has been reported.
            completed = true;
            writeLogFile();
        }
        finally
        {
            // If the run was stopped or failed before reportResult(), reporter is null and the
            // job ends without a completion text.
            if (reporter != null) event.fireCompletedEvent(res.getMessage(reporter.getStatus()));

            if (collector != null)
            {
                collector.flush();
            }

            // The status directory is removed whether or not the run succeeded.
            if (statusDir.exists())
            {
                FileUtils.deleteTree(statusDir);
            }
        }
    }

    /**
     * Starts the Session for this runner.
     */
    private final void startSession()
    {
        if (stopped)
        {
            return;
        }

        try
        {
            // Database mode is on only for the exact string "DATABASE"; a failure is logged and
            // the backup continues.
            boolean isDatabase = "DATABASE".equals(backupType);
            session.setDatabaseMode(isDatabase);
        }
        catch (LotusException e)
        {
            event.fireLogErrorEvent(e.getMessage());
        }
    }

    /**
     * Collects all files. Collection is only performed if this runner
     * has not been stopped.
     */
    private final void collect()
        throws IOException
    {
        collectLocalFiles();
    }

    /**
     * Collects the local files of the backup set.
     */
    private final void collectLocalFiles()
        throws IOException
    {
        if (stopped)
        {
            return;
        }

        CollectorConfig config = LocalTreeNode.createRoot(backupSet.getIpcDir());

        this.collector = new FileCollector(config, context);
        collector.commit();
        event.fireLogInfoEvent(res.getMessage("BS_LOCAL_START_COLLECT_FILES"));

        // buildTree returns the collector that replaces the current one; the later report uses
        // the returned one.
        collector = collector.buildTree(this.backupSet, event, startTime);

        event.fireLogInfoEvent(res.getMessage("BS_LOCAL_FINISH_COLLECT_FILES"));
    }

    /**
     * Reports the backup result through a LocalBackupTask.
     */
    private final void reportResult()
    {
        if (stopped)
        {
            return;
        }

        File errorFile = new File(statusDir, "error");
        File warningFile = new File(statusDir, "warning");

        // The error check comes after the warning check, so when both files exist the error status
        // wins.
        if (warningFile.exists())
        {
            this.stopStatus = "BS_STOP_SUCCESS_WITH_WARNING";
        }

        if (errorFile.exists())
        {
            this.stopStatus = "BS_STOP_SUCCESS_WITH_ERROR";
        }

        this.reporter = new LocalBackupTask(
            collector, backupSet, logId, destination, event);        
        reporter.setStatus(stopStatus);
        reporter.run();
    }

    /**
     * Starts a new heartbeat instance with the current log id.
     */
    private final void startHeartbeat()
    {
        heartbeat = new JobLogger(backupSet.getSessionId(), logId, context);
        heartbeat.startLogging();
    }

    /**
     * Cleans up after this Runner task.
     */
    private final void cleanup()
    {
        event.removeListener(listener);

        if (heartbeat != null)
        {
            heartbeat.stop();
        }
    }

    /**
     * Writes a backup log file to the BackupSet directory of the
     * destination.
     *
     * @throws IOException
     */
    private final void writeLogFile()
        throws IOException
    {
        String subdir = destination + File.separator + "db" + File.separator
            + "BackupSet" + File.separator + backupSet.getSessionId();

        File logDir = new File(subdir);
        // Older logs in the set's log directory are cleared before the new log is written.
        FileUtils.deleteOlderThan(logDir, System.currentTimeMillis(), true);
        logDir.mkdirs();

        File logFile = new File(logDir, logId + ".log");
        BufferedWriter writer = new BufferedWriter(new FileWriter(logFile));
        // The log is a fixed eight-line record of comma-separated fields (time, type, empty, 0,
        // message) ending in a comma; it does not reflect the actual run.
        String[] lines = new String[8];
        lines[0] = System.currentTimeMillis() + "," + "info" + "," + "" + ","
            + 0 + "," + res.formatMessage("BS_START", SystemInfo.osDescription,
                PathConstants.VERSION) + ",";

        lines[1] = System.currentTimeMillis() + "," + "info" + ","
            + "" + "," + 0 + "," + res.getMessage("BS_PRECMD_START") + ",";
        lines[2] = System.currentTimeMillis() + "," + "info" + ","
            + "" + "," + 0 + "," + res.getMessage("BS_PRECMD_STOP") + ",";
        lines[3] = System.currentTimeMillis() + "," + "start" + ","
            + "" + "," + 0 + "," + "" + ",";
        lines[4] = System.currentTimeMillis() + "," + "info" + ","
            + "" + "," + 0 + "," + "Seed Load" + ",";
        lines[5] = System.currentTimeMillis() + "," + "info" + ","
            + "" + "," + 0 + "," + res.getMessage("BS_POSTCMD_START") + ",";
        lines[6] = System.currentTimeMillis() + "," + "info" + ","
            + "" + "," + 0 + "," + res.getMessage("BS_POSTCMD_STOP") + ",";
        lines[7] = System.currentTimeMillis() + "," + "info" + ","
            + "" + "," + 0 + "," + "BS_STOP_SUCCESS"  + ",";

        try
        {
            for (int i = 0; i < lines.length; i++)
            {
                writer.write(lines[i]);
                writer.newLine();
            }
        }
        finally
        {
            writer.close();
        }
    }

    // Accessors used by the helper threads and listeners; setters return the value they store.
    static final BackupSource getBackupSet(BackupSetRunner3 task) { return task.backupSet; }
    static final JobLogger getHeartbeat(BackupSetRunner3 task) { return task.heartbeat; }
    static final ObcRes getRes(BackupSetRunner3 task) { return task.res; }
    static final String setStopStatus(BackupSetRunner3 task, String stopStatus) { return task.stopStatus = stopStatus; }
    static final boolean setStopped(BackupSetRunner3 task, boolean stopped) { return task.stopped = stopped; }
    static final Sleeper getWaiter(BackupSetRunner3 task) { return task.waiter; }
    static final boolean isCompleted(BackupSetRunner3 task) { return task.completed; }
    static final boolean isStopped(BackupSetRunner3 task) { return task.stopped; }
}
