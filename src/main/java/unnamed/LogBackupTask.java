/*
 * Runs one backup job for a backup set: either database tablespaces or archived logs only. The
 * constructor resolves the set through the session, derives startTime from the date stamp and
 * prepares a DatabaseDumper. run starts the job logger and performs runBackup, and always
 * unregisters the event listener and stops the logger. runBackup announces the start, starts a
 * watcher thread, notifies the server, then runs pre-commands, the backup and post-commands, and
 * finally wakes the Sleeper. Static accessors expose the task's state to helper objects built with
 * it.
 */
package unnamed;

import com.ixdaria.obc.core.ObcRes;
import com.ixdaria.obc.core.bset.event.BackupSetEvent;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.sql.SQLException;
import java.util.Collection;
import java.util.Date;
import java.util.EventListener;
import java.util.Iterator;

public class LogBackupTask extends BackupTask {
    /**
     * Started inside runBackup, so a task can run only once; starting the same Thread a second
     * time throws IllegalThreadStateException.
     */
    private Thread keepAliveThread = new InterruptWatcher2(this);
    private EventListener listener = new ServerLogAdapter(this);
    private ObcRes resources = AppConfigContext.getResources();
    /**
     * Read before sending the log-start request. This class never sets it itself; setLogStarted
     * lets other code change it.
     */
    private boolean logStarted = false;
    /**
     * Becomes true only after pre-commands, the backup and post-commands all return normally.
     */
    private boolean completed = false;
    private Sleeper lock = new Sleeper();
    private AppConfigContext context;
    private BackupSource backupSet;
    private BackupSetEvent event;
    private DatabaseDumper backupTool;
    private Counter tracker = new Counter();
    private String logType;
    private String dateStamp;
    private long startTime;
    private File logFile;
    private JobLogger logHandler;

    public LogBackupTask(AppConfigContext context, String backupSetName, String dateStamp, String logType, BackupSetEvent backupEvent)
            throws SQLException {
        super(backupEvent);
        this.context = context;
        this.backupSet = context.getSession().findBackupSet(backupSetName);
        this.event = backupEvent;
        this.logType = logType;
        this.dateStamp = dateStamp;
        Date date = DateUtil.parseDate(dateStamp, "yyyy-MM-dd-HH-mm-ss");
        // A stamp in yyyy-MM-dd-HH-mm-ss form gives that moment in milliseconds, and a stamp that
        // does not parse gives the current time.
        this.startTime = date == null ? System.currentTimeMillis() : date.getTime();
        backupEvent.addListener(this.listener);
        String serverName = this.backupSet.getServerName();
        String instanceName = this.backupSet.getInstanceName();
        String hostName = this.backupSet.getHostName();
        String databaseName = this.backupSet.getDatabaseName();
        String remotePath = this.backupSet.getRemotePath();
        // The destination is the set's id folder under its parent path, e.g. parent /data and id
        // 123 give /data/123.
        String destination = (new File(new File(this.backupSet.getParentPath()), this.backupSet.getId())).getAbsolutePath();
        this.backupTool = new DatabaseDumper(serverName, instanceName, databaseName, remotePath, hostName, destination);
        this.logFile = getIpcFile(context, this.backupSet, dateStamp);
    }

    public final void run() {
        this.initLogger();

        try {
            // Exceptions from runBackup, InterruptedException included, are reported as a log
            // error event and not rethrown.
            this.runBackup();
        } catch (Exception generalException) {
            this.event.fireLogErrorEvent(generalException);
        } finally {
            this.event.removeListener(this.listener);
            this.closeLogger();
        }

    }

    private final void runBackup() throws InterruptedException {
        enableBackupPrivileges(this.backupSet);
        Thread.currentThread().setPriority(Thread.MIN_PRIORITY);

        try {
            String osDesc = SystemInfo.osDescription + " (" + SystemInfo.hostName + ")";
            String startMessage = this.resources.formatMessage("BS_START", osDesc, PathConstants.clientVersion);
            this.event.fireLogInfoEvent(startMessage);
            // The same start message goes to both the local log and the server log.
            this.event.fireLogServerInfoEvent(startMessage);
            this.keepAliveThread.start();
            Thread.sleep(500L);
            this.sendLogStart();
            runPreCommands(this.backupSet.getPreCommands());

            try {
                this.backupLogs();
            } finally {
                // Post-commands run even when backupLogs throws, but an exception from either one
                // still skips setting completed.
                runPostCommands(this.backupSet.getPostCommands());
            }

            this.completed = true;
        } finally {
            // Wakes the Sleeper whether or not the job completed, so a thread waiting on it is
            // released either way.
            this.lock.wakeUp();
        }

    }

    private final void backupLogs() {
        int maxRetries = this.backupSet.getRetryCount();

        try {
            try {
                if ("DATABASE".equals(this.logType)) {
                    Collection databaseList = this.backupTool.listTablespaces();
                    Iterator it = databaseList.iterator();

                    while (it.hasNext()) {
                        String dbName = (String) it.next();
                        String sourcePath = "Oracle Database Server" + File.separator + dbName;
                        // Drops tablespaces the set's filters exclude, using paths such as "Oracle
                        // Database Server" plus the separator plus the tablespace name.
                        if (!this.backupSet.isIncludedInFilters(sourcePath)) {
                            it.remove();
                        }
                    }

                    this.backupTool.backupDatabase(this.event, databaseList, maxRetries);
                } else if ("LOG".equals(this.logType)) {
                    this.backupTool.backupArchivedLogsOnly(this.event, maxRetries);
                }
            } finally {
                this.backupTool.cleanup();
            }
        } catch (Exception generalException) {
            this.event.fireLogErrorEvent(generalException.getMessage());
        }

    }

    private final void sendLogStart() {
        // Sends at most one request per call, and none once logStarted is true.
        if (!this.logStarted) {
            try {
                Credentials serverConfig = this.context.getServerConfig();
                String userName = serverConfig.getUserName();
                String password = serverConfig.getPassword();
                LogStartBackupFile logStartRequest = new LogStartBackupFile(userName, password, this.backupSet.getId(), this.dateStamp, this.tracker.nextSequence(), this.context);
                try (InputStream inputStream = logStartRequest.openStream()) {
                    String reply = (new BufferedReader(new InputStreamReader(inputStream))).readLine();
                    // Success requires the first reply line to equal this text exactly. Anything
                    // else, including end of stream (null), becomes an exception carrying the
                    // reply.
                    if (!"<Reply><OK/></Reply>".equals(reply)) {
                        throw new Exception(reply);
                    }
                }
            } catch (Exception generalException) {
                String errorMessage = this.resources.getMessage("BS_LOG_START_ERROR", generalException.getMessage());
                // A failure is reported as a system interruption event and the method returns
                // normally, so runBackup carries on with the pre-commands.
                this.event.fireInterruptedBySystemEvent(errorMessage);
            }

        }
    }

    private final void initLogger() {
        this.logHandler = new JobLogger(this.backupSet.getId(), this.dateStamp, this.context);
        this.logHandler.startLogging();
    }

    private final void closeLogger() {
        // Does nothing when no logger was created.
        if (this.logHandler != null) {
            this.logHandler.stop();
        }
    }

    static final BackupSource getBackupSet(LogBackupTask logBackupTask) {
        return logBackupTask.backupSet;
    }

    static final BackupSetEvent getEvent(LogBackupTask logBackupTask) {
        return logBackupTask.event;
    }

    static final boolean isLogStarted(LogBackupTask logBackupTask) {
        return logBackupTask.logStarted;
    }

    static final Sleeper getLock(LogBackupTask logBackupTask) {
        return logBackupTask.lock;
    }

    static final boolean isCompleted(LogBackupTask logBackupTask) {
        return logBackupTask.completed;
    }

    static final JobLogger getLogHandler(LogBackupTask logBackupTask) {
        return logBackupTask.logHandler;
    }

    static final File getLogFile(LogBackupTask logBackupTask) {
        return logBackupTask.logFile;
    }

    static final AppConfigContext getContext(LogBackupTask logBackupTask) {
        return logBackupTask.context;
    }

    static final String getDateStamp(LogBackupTask logBackupTask) {
        return logBackupTask.dateStamp;
    }

    /**
     * Returns the value it stored, so a caller can assign and test in one expression.
     */
    static final boolean setLogStarted(LogBackupTask logBackupTask, boolean logStarted) {
        logBackupTask.logStarted = logStarted;
        return logStarted;
    }

    // Instance forms of the accessors above, used by the stop-file watcher.
    final BackupSource getBackupSet() { return getBackupSet(this); }
    final BackupSetEvent getEvent() { return getEvent(this); }
    final boolean isLogStarted() { return isLogStarted(this); }
    final Sleeper getLock() { return getLock(this); }
    final boolean isCompleted() { return isCompleted(this); }
}
