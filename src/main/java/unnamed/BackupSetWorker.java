/*
 * Runs one backup job for a backup set. The constructor resolves the set, registers a log listener
 * on the event source and starts a job log session. run then drives the whole job on the calling
 * thread. doBackup logs a start message and starts the worker thread, then runs the pre-commands.
 * It clears older files under the session's database path, backs up each SQL Server database the
 * set's filters select, and runs the post-commands. Finally it collects the file list with an
 * MsSqlNode, hands it to a LocalBackupTask and writes a short log. The cancelled and completed
 * flags and the stop status are shared through the static accessors at the end, and several steps
 * check cancelled so that a stop skips the work that remains.
 */
package unnamed;

import com.ixdaria.afc.microsoft.MSExMessageExpt;
import com.ixdaria.afc.microsoft.SQLServerExpt;
import com.ixdaria.afc.microsoft.SQLServerMgr.SQLDataBase;
import com.ixdaria.afc.microsoft.SQLServerMgr.SQLInstance;
import com.ixdaria.obc.core.ObcRes;
import com.ixdaria.obc.core.bset.event.BackupSetEvent;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Date;
import java.util.EventListener;
import java.util.Iterator;

public class BackupSetWorker extends BackupTask {

    private String backupRoot;

    private BackupSetEvent event;

    private AppConfigContext context;

    private Counter stats;

    private String tag;

    private String timestamp;

    private long startTime;

    private ObcRes res;

    private LocalTreeNode collector;

    private LocalBackupTask reporter;

    /**
     * Resource key for the final status. reportOutcome raises it to the warning or error variant
     * from flag files, and setStopStatus can replace it. writeLogFile also writes it verbatim as
     * its last line.
     */
    private String stopStatus = "BS_STOP_SUCCESS";
    
    private BackupSource backupSet;

    private JobLogger session;

    private File logFile;

    private Checker sqlMgr;

    /**
     * Set through setCancelled. It is checked before each database, before purging, before
     * collecting files and before reporting, so a stop leaves those steps early without raising an
     * error.
     */
    private boolean cancelled = false;

    /**
     * Set only after reportOutcome returns normally, so isCompleted reports whether the job got
     * past reporting without an exception.
     */
    private boolean completed = false;

    /**
     * Built with this task and started once in doBackup. A Thread can be started only once, so
     * each BackupSetWorker runs a single job.
     */
    private Thread worker = new BackupWorkerThread(this);

    private String dbPath;

    private long stopTime;

    /**
     * Added to the event source in the constructor and removed in releaseSession, so it hears
     * events only while this job is alive.
     */
    private EventListener listener = new LogEventHandler2(this);

    public BackupSetWorker(AppConfigContext context, String backupSet, String tag, String backupRoot,
            BackupSetEvent event) throws SQLServerExpt.SQLServerNotInstalled, SQLServerExpt.UnableToLoadLibrary
    {
        super(event);

        this.res = AppConfigContext.getResources();
        this.stats = new Counter();
        this.context = context;
        this.backupSet = context.getSession().getBackupSet(backupSet);
        this.backupRoot = backupRoot;
        this.event = event;
        this.tag = tag;
        this.timestamp = BackupTask.getTimestamp();

        // The timestamp is parsed back into a Date so that startTime and the timestamp name the
        // same moment. If parsing yields null, the current clock is used instead.
        Date date = DateUtil.parseDate(this.timestamp, "yyyy-MM-dd-HH-mm-ss");
        this.startTime = (date == null) ? System.currentTimeMillis() : date.getTime();

        event.addListener(listener);
        this.sqlMgr = new Checker(event);
        initSession();

        // The job's IPC directory. reportOutcome looks for "warning" and "error" files inside it,
        // and doBackup deletes the whole tree when it finishes.
        this.logFile = getIpcFile(context, this.backupSet, this.timestamp);
    }

    /**
     * Any exception from the job is reported as a log error event instead of being thrown.
     * releaseSession runs on every exit path, so the listener and session are always let go.
     */
    public final void run()
    {
        try
        {
            doBackup();
        } catch (Exception ex)
        {
            event.fireLogErrorEvent(ex);
        } finally
        {
            releaseSession();
        }
    }

    private final void doBackup()
        throws MSExMessageExpt,
               MSExMessageExpt.ExchangeNotInstalled,
               MSExMessageExpt.UnableToLoadLibrary,
               IOException
    {
        enableBackupPrivileges(backupSet);

        // Lowest priority, so the backup yields CPU to other threads on the machine.
        Thread.currentThread().setPriority(Thread.MIN_PRIORITY);

        try
        {
            String startMsg = res.formatMessage("BS_START", SystemInfo.osDescription, PathConstants.version);
            event.fireLogInfoEvent(startMsg);

            // Started after the start message is logged and before the pre-commands run.
            worker.start();

            runPreCommands(backupSet.getPreCommands());

            try
            {
                dbPath = backupSet.getParentPath() + File.separator + backupSet.getSessionId();
                // The cutoff is 1000 ms past the current time, so it lies after the modification
                // time of every file written before this point.
                stopTime = System.currentTimeMillis() + 1000L;
                purgeStaleFiles(stopTime, dbPath);

                backupSqlDatabases();

            } finally
            {
                if (collector != null) collector.flush();

                // Runs in a finally block, so the post-commands still run when purging or the
                // database step throws.
                runPostCommands(backupSet.getPostCommands());
            }

            // The file list must exist before reportOutcome, because reportOutcome passes
            // collector to the LocalBackupTask.
            collectFileList();
            onCollectDone();
            reportOutcome();

            // Reached only when no earlier step threw. If writeLogFile fails afterwards, completed
            // stays true.
            completed = true;

            writeLogFile();

        } finally
        {
            // reporter is made only in reportOutcome, which a stop or an earlier failure skips.
            if (reporter != null) event.fireCompletedEvent(res.getMessage(reporter.getStatus()));

            if (collector != null) collector.flush();

            // The IPC tree is removed on every exit path. On the normal path this happens after
            // reportOutcome has already read its flag files.
            if (logFile.exists()) FileUtils.deleteTree(logFile);
        }
    }

    /**
     * Walks instances and then their databases. An instance is skipped unless its path "Microsoft
     * SQL Server/<instance>" is included by the filters or has entries below it, and each database
     * must pass the filters itself. A failed database backup is logged and the loop moves on. A
     * failure while listing instances or databases is logged and ends the method. Nothing is
     * thrown to doBackup.
     */
    private final void backupSqlDatabases()
    {
        String user = backupSet.getRemotePath();
        String passwd = backupSet.getHostName();

        try
        {
            for (Iterator iter = sqlMgr.listInstances(user, passwd).iterator(); iter.hasNext();)
            {
                String path = null;
                String instance = ((SQLInstance) iter.next()).getInstanceName();

                path = "Microsoft SQL Server" + File.separator + instance;
                if (!backupSet.isIncludedInFilters(path) && !backupSet.hasEntriesBelow(path)) continue;

                for (Iterator iter2 = sqlMgr.listDatabases(user, passwd, instance).iterator(); iter2.hasNext();)
                {
                    // Checked once per database, so a stop ends both loops at the next database
                    // without logging an error.
                    if (cancelled) return;

                    Object item = iter2.next();
                    if (!(item instanceof SQLDataBase)) continue;

                    String database = ((SQLDataBase) item).getDataBaseName();

                    path = "Microsoft SQL Server" + File.separator + instance +
                           File.separator + database;
                    if (!backupSet.isIncludedInFilters(path)) continue;

                    try
                    {
                        // Each dump goes under dbPath and carries the job tag and startTime.
                        sqlMgr.runDatabaseBackup(user, passwd, instance, database, dbPath, tag, startTime);
                    } catch (Exception ex)
                    {
                        String error = ex.getMessage();
                        event.fireLogErrorEvent(error);
                    }
                }
            }
        } catch (Exception ex)
        {
            String error = ex.getMessage();
            event.fireLogErrorEvent(error);
        }
    }

    /**
     * Only delegates to collectLocalFiles.
     */
    private final void collectFileList()
        throws MSExMessageExpt, MSExMessageExpt.ExchangeNotInstalled, MSExMessageExpt.UnableToLoadLibrary, IOException
    {
        collectLocalFiles();
    }

    private final void collectLocalFiles()
        throws MSExMessageExpt, MSExMessageExpt.ExchangeNotInstalled, MSExMessageExpt.UnableToLoadLibrary, IOException
    {
        if (cancelled) return;

        // The collector is an MsSqlNode rooted at the set's IPC directory. It is committed before
        // the scan starts.
        CollectorConfig config = LocalTreeNode.createRoot(backupSet.getIpcDir());
        collector = new MsSqlNode(config, context);
        collector.commit();

        String msg = res.getMessage("BS_LOCAL_START_COLLECT_FILES");
        event.fireLogInfoEvent(msg);

        // scan returns a node that replaces collector, and every later step uses the returned
        // node.
        collector = collector.scan(backupSet, event);

        msg = res.getMessage("BS_LOCAL_FINISH_COLLECT_FILES");
        event.fireLogInfoEvent(msg);
    }

    private final void onCollectDone()
    {
    }

    /**
     * The error flag is checked after the warning flag, so error wins when both exist. For
     * example, with both "warning" and "error" present, the status becomes
     * BS_STOP_SUCCESS_WITH_ERROR. The reporter runs synchronously, and doBackup's finally block
     * reads its status for the completed event.
     */
    private final void reportOutcome()
    {
        if (cancelled) return;

        File errorFlag = new File(logFile, "error");

        if (new File(logFile, "warning").exists()) stopStatus = "BS_STOP_SUCCESS_WITH_WARNING";

        if (errorFlag.exists()) stopStatus = "BS_STOP_SUCCESS_WITH_ERROR";

        reporter = new LocalBackupTask(collector, backupSet, timestamp, backupRoot, event);
        reporter.setStatus(stopStatus);
        reporter.run();
    }

    private final void initSession()
    {
        // Falls back to a fresh timestamp if the constructor's value was null.
        if (this.timestamp == null) this.timestamp = BackupTask.getTimestamp();

        session = new JobLogger(backupSet.getSessionId(), timestamp, context); 
        session.startLogging();
    }

    private final void releaseSession()
    {
        // The listener is removed before the session stops.
        event.removeListener(listener);
        if (session != null) session.stop();
    }

    /**
     * Walks two directory levels under dir and calls deleteOlderThan on each second-level
     * directory only; plain files at either level are left alone. A cutoff of 0 means startTime. A
     * missing dir makes listFiles return null, so the loop never runs.
     */
    private final void purgeStaleFiles(long olderThan, String dir)
    {
        if (cancelled) return;

        if (olderThan == 0L) olderThan = startTime;

        File[] gens = new File(dir).listFiles();
        for (int i = 0; gens != null && i < gens.length; i++)
        {
            File gen = gens[i];
            if (gen.isDirectory())
            {
                File[] sets = gen.listFiles();
                for (int j = 0; sets != null && j < sets.length; j++)
                {
                    File file = sets[j];
                    if (file.isDirectory())
                    {
                        FileUtils.deleteOlderThan(file, olderThan, true);
                    }
                }
            }
        }
    }

    private final void writeLogFile() throws IOException
    {
        // Path is backupRoot/db/BackupSet/<sessionId>. The directory is recreated with mkdirs
        // after the deleteOlderThan call.
        File dir = new File(backupRoot + File.separator + "db" +
                File.separator + "BackupSet" + File.separator + backupSet.getSessionId());

        FileUtils.deleteOlderThan(dir, System.currentTimeMillis(), true);
        dir.mkdirs();

        File log = new File(dir, timestamp + ".log");
        // Named <timestamp>.log. FileWriter replaces any existing file with that name.
        BufferedWriter logWriter = new BufferedWriter(new FileWriter(log));

        String lines[] = new String[8];
        lines[0] = System.currentTimeMillis() + ",info,,0," + res.formatMessage("BS_START", SystemInfo.osDescription, PathConstants.version) + ",";
        lines[1] = System.currentTimeMillis() + ",info,,0," + res.getMessage("BS_PRECMD_START") + ",";
        lines[2] = System.currentTimeMillis() + ",info,,0," + res.getMessage("BS_PRECMD_STOP") + ",";
        lines[3] = System.currentTimeMillis() + ",start,,0" + ",,";
        lines[4] = System.currentTimeMillis() + ",info,,0,Seed Load,";
        lines[5] = System.currentTimeMillis() + ",info,,0," + res.getMessage("BS_POSTCMD_START") + ",";
        lines[6] = System.currentTimeMillis() + ",info,,0," + res.getMessage("BS_POSTCMD_STOP") + ",";
        lines[7] = System.currentTimeMillis() + ",info,,0," + stopStatus + ",";

        try
        {
            for (int i = 0; i < lines.length; i++)
            {
                logWriter.write(lines[i]);
                logWriter.newLine();
            }
        } finally
        {
            // Closed in finally, so the file handle is released even if a write fails.
            logWriter.close();
        }
    }

    // Accessors used by the stop-file watcher -----------------

    static final BackupSource getBackupSet(BackupSetWorker task) { return task.backupSet; }
    static final BackupSetEvent getEvent(BackupSetWorker task) { return task.event; }
    static final boolean isStopped(BackupSetWorker task) { return task.cancelled; }
    static final boolean isCompleted(BackupSetWorker task) { return task.completed; }

    // Accessors used by the log listener -----------------

    static final JobLogger getSession(BackupSetWorker task) { return task.session; }
    static final ObcRes getRes(BackupSetWorker task) { return task.res; }
    /**
     * Only sets the flag and returns the assigned value. Steps already running notice it at their
     * next check.
     */
    static final boolean setCancelled(BackupSetWorker task, boolean cancelled) { return task.cancelled = cancelled; }
    static final String setStopStatus(BackupSetWorker task, String stopStatus) { return task.stopStatus = stopStatus; }
}
