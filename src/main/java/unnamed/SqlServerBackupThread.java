/*
 * Runs one SQL Server backup job. It opens the job log, starts a worker thread, tells the server
 * the backup has started, runs the pre-commands, backs up each selected database, and always runs
 * the post-commands afterward. The stopped flag, done flag, logger and process lock are shared
 * with the worker thread and the log handler through the static accessors at the end. Errors are
 * reported as log events rather than thrown, and processLock is released in every outcome so that
 * whatever waits on it can proceed.
 */
package unnamed;

import com.ixdaria.afc.microsoft.SQLServerExpt;
import com.ixdaria.afc.microsoft.SQLServerMgr.SQLDataBase;
import com.ixdaria.afc.microsoft.SQLServerMgr.SQLInstance;
import com.ixdaria.obc.core.ObcRes;
import com.ixdaria.obc.core.bset.event.BackupSetEvent;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Collection;
import java.util.Date;
import java.util.EventListener;
import java.util.Iterator;

/**
 * Backs up the selected SQL Server databases of a backup set.
 */
public class SqlServerBackupThread extends BackupTask
{
    /**
     * Created with a reference to this task and started in runBackup before the server is
     * contacted.
     */
    private Thread worker = new WorkerThread(this);
    private BackupSource backupSettings;
    private BackupSetEvent event;
    /**
     * Registered on the event in the constructor and removed at the end of run.
     */
    private EventListener listener = new BackupLogHandler2(this);
    private AppConfigContext context;
    private ObcRes res = AppConfigContext.getResources();
    /**
     * Checked before contacting the server and before each database; once set, the remaining
     * databases are skipped.
     */
    private boolean stopped = false;
    /**
     * Set only when the pre-commands, database backup and post-commands all finish without
     * throwing.
     */
    private boolean done = false;
    private String timeStamp;
    private String outputPath;
    private JobLogger logger;
    private Sleeper processLock = new Sleeper();
    private long startTime;
    /**
     * Supplies the sequence number sent with the start-of-backup request.
     */
    private Counter stopLock = new Counter();
    private File file;
    private Checker sqlHelper;

    public SqlServerBackupThread(AppConfigContext context, String name, String ts, String op, BackupSetEvent be) throws SQLServerExpt.SQLServerNotInstalled, SQLServerExpt.UnableToLoadLibrary
    {
        super(be);
        this.context = context;
        this.backupSettings = context.getSession().getBackupSource(name);
        this.event = be;
        this.outputPath = op;
        this.timeStamp = ts;

        // A null parse result falls back to the current time, so startTime always has a value.
        Date date = DateUtil.parseDate(timeStamp, "yyyy-MM-dd-HH-mm-ss");
        this.startTime = date == null ? System.currentTimeMillis() : date.getTime();

        be.addListener(listener);
        sqlHelper = new Checker(be);

        // Computed once here and read back through getResultDir.
        file = getIpcFile(context, backupSettings, ts);
    }

    public final void run()
    {
        // The logger starts before the backup. The finally block below removes the listener and
        // stops the logger even when the backup throws.
        startLog();
        try
        {
            runBackup();
        }
        catch (Exception e)
        {
            event.fireLogErrorEvent(e);
        }
        finally
        {
            event.removeListener(listener);
            stopLog();
        }
    }

    private void runBackup() throws InterruptedException
    {
        enableBackupPrivileges(backupSettings);
        // The lowered priority applies to this calling thread only, not to the worker started
        // below.
        Thread.currentThread().setPriority(Thread.MIN_PRIORITY);
        try
        {
            String ver = SystemInfo.osDescription + " (" + SystemInfo.hostName + ")";
            String sVersion = res.getText("BS_START", ver, PathConstants.PRODUCT);
            event.fireLogInfoEvent(sVersion);
            event.fireLogServerInfoEvent(sVersion);

            worker.start();
            // Waits 500 ms after starting the worker and before the server request; an interrupt
            // here propagates out of runBackup.
            Thread.sleep(500);
            sendLogStart();
            runPreCommands(backupSettings.getPreCommands());
            try
            {
                backupSqlDatabases();
            }
            finally
            {
                // Post-commands run even if the database backup throws, in which case done stays
                // false.
                runPostCommands(backupSettings.getPostCommands());
            }
            done = true;
        }
        finally
        {
            // Released in all cases, including exceptions from the pre-commands.
            processLock.release();
        }
    }

    private void backupSqlDatabases()
    {
        try
        {
            String serviceName = backupSettings.getRemotePath();
            String server = backupSettings.getHostName();
            StringBuffer sb = new StringBuffer().append(backupSettings.getParentPath());
            sb.append(File.separator).append(backupSettings.getSessionId());
            // The dump directory is parentPath/sessionId.
            String dest = sb.toString();

            File backupDir =  new File(dest);
            // An existing directory has its entries deleted first; a missing one is created along
            // with its parents.
            if (backupDir.exists())
            {
                String[] fileList = backupDir.list();
                for (int i=0; i < fileList.length; i++)
                {
                    File f = new File(backupDir, fileList[i]);
                    if (f.exists())
                    {
                        f.delete();
                    }
                }
            }
            else
            {
                backupDir.mkdirs();
            }

            // Entries not under this host's folder are moved before the new dumps are written.
            moveLocalFiles(backupDir, event);

            Collection col = sqlHelper.listInstances(serviceName, server);

            // The configured server instance is added if it isn't listed, so it is always
            // considered.
            for (Iterator it = addInstanceIfMissing(col).iterator(); it.hasNext();)
            {
                String instanceName = ((SQLInstance)it.next()).getInstanceName();
                StringBuffer sbInstance = new StringBuffer("Microsoft SQL Server");
                sbInstance.append(File.separator).append(instanceName);
                String strInstance = sbInstance.toString();
                // An instance is taken when it is selected or has selected entries below it, and
                // its path contains the configured server name.
                if (( backupSettings.isIncludedInFilters(strInstance)
                     || backupSettings.hasEntriesBelow(strInstance))
                    && strInstance.indexOf(backupSettings.getServerName()) >= 0)
                {
                    Collection dbs = sqlHelper.listDatabases(serviceName, server, instanceName);
                    Iterator dbIt = dbs.iterator();
                    while (dbIt.hasNext())
                    {
                        // Stop is checked once per database, so a database already being backed up
                        // finishes before the return.
                        if (stopped)
                        {
                            return;
                        }
                        Object item = dbIt.next();
                        if (item instanceof SQLDataBase)
                        {
                            String database = ((SQLDataBase)item).getDataBaseName();
                            StringBuffer sbDB = new StringBuffer("Microsoft SQL Server");
                            sbDB.append(File.separator).append(instanceName).append(File.separator).append(database);
                            String strPath = sbDB.toString();
                            if (backupSettings.isIncludedInFilters(strPath))
                            {
                                try
                                {
                                    // A failure for one database is logged, and the loop continues
                                    // with the next.
                                    sqlHelper.runDatabaseBackup(serviceName, server, instanceName, database, dest, outputPath, startTime);
                                }
                                catch (Exception e)
                                {
                                    event.fireLogErrorEvent(e.getMessage());
                                }
                            }
                        }
                    }
                }
            }
        }
        catch (Throwable expt)
        {
            // Catches Throwable so that no error escapes to run; only its message is logged.
            event.fireLogErrorEvent(expt.getMessage());
        }
    }

    /**
     * send commands to the server
     */
    private void sendLogStart()
    {
        // A stopped job sends nothing to the server.
        if (stopped)
        {
            return;
        }
        try
        {
            Credentials creds = context.getServerConfig();
            String username = creds.getUserName();
            String password = creds.getPassword();

            StartBackupLog startLog = new StartBackupLog(username, password, backupSettings.getSessionId(),
                                                         timeStamp, stopLock.nextSequence(), context);
            InputStream in = startLog.openStream();
            BufferedReader br = new BufferedReader(new InputStreamReader(in));
            String sResponse;
            try
            {
                sResponse = br.readLine();
            }
            finally
            {
                br.close();
            }
            // Only an exact first reply line matches. Any other line, or null when the stream is
            // empty, becomes an exception whose message goes into a stop-by-system event.
            if (!"<Reply><OK/></Reply>".equals(sResponse))
            {
                throw new Exception(sResponse);
            }
        }
        catch (Exception exp)
        {
            // A failure here is reported as an interruption event rather than thrown, so runBackup
            // continues to the pre-commands.
            event.fireInterruptedBySystemEvent(res.getText("BS_LOG_START_ERROR", exp.getMessage()));
        }
    }

    private void startLog()
    {
        logger = new JobLogger(backupSettings.getSessionId(), timeStamp, context);
        logger.startLogging();
    }

    private void stopLog()
    {
        if (logger != null)
        {
            logger.stop();
        }
    }

    private void moveLocalFiles(File backupDir, BackupSetEvent be)
    {
        try
        {
            // The host name is upper-cased before being compared to entry names, and that
            // comparison is case-sensitive.
            String hostname = InetAddress.getLocalHost().getHostName().toUpperCase();
            File[] fileList = backupDir.listFiles();
            for (int i=0; fileList != null && i < fileList.length; i++)
            {
                String name = fileList[i].getName();
                // Each other entry moves to HOST/(local)/name inside the backup directory; for
                // example, "db1.bak" on host "PC1" becomes PC1/(local)/db1.bak.
                if (!(name.equals(hostname)))
                {
                    StringBuffer sb = new StringBuffer(hostname);
                    sb.append(File.separator).append("(local)");
                    sb.append(File.separator).append(name);
                    File f = new File(backupDir, sb.toString());
                    if (!f.getParentFile().exists())
                    {
                        f.getParentFile().mkdirs();
                    }
                    if (!fileList[i].renameTo(f))
                    {
                        // If the move fails, the entry is deleted instead, so either way it leaves
                        // the top level.
                        FileUtils.deleteTree(fileList[i]);
                    }
                }
            }
        }
        catch (UnknownHostException expt)
        {
            be.fireLogErrorEvent(expt.getMessage());
        }
    }

    /**
     * Returns the same collection it is given, adding a new SQLInstance for the configured server
     * name when no listed instance name contains it. For example, server "SQLEXPRESS" with only
     * "MSSQLSERVER" listed gets one added.
     */
    public final Collection addInstanceIfMissing(Collection coll)
    {
        String serverName = backupSettings.getServerName();
        for (Iterator it = coll.iterator(); it.hasNext();)
        {
            String name = ((SQLInstance)it.next()).getInstanceName();
            if (name.indexOf(serverName) >= 0)
            {
                return coll;
            }
        }
        coll.add(new SQLInstance(serverName, true));
        return coll;
    }

    // Accessors used by the log handler and the worker thread -----------------

    static final JobLogger getLogger(SqlServerBackupThread task) { return task.logger; }
    static final BackupSetEvent getEvent(SqlServerBackupThread task) { return task.event; }
    static final AppConfigContext getContext(SqlServerBackupThread task) { return task.context; }
    static final BackupSource getBackupSet(SqlServerBackupThread task) { return task.backupSettings; }
    static final String getTimestamp(SqlServerBackupThread task) { return task.timeStamp; }
    static final File getResultDir(SqlServerBackupThread task) { return task.file; }
    /**
     * Returns the value just assigned.
     */
    static final boolean setStopped(SqlServerBackupThread task, boolean stopped) { return task.stopped = stopped; }
    static final boolean isStopped(SqlServerBackupThread task) { return task.stopped; }
    static final boolean isDone(SqlServerBackupThread task) { return task.done; }
    static final Sleeper getProcessLock(SqlServerBackupThread task) { return task.processLock; }
}
