/*
 * Runs one local backup of a backup set, optionally reading files through a volume shadow copy.
 * run calls runBackup, which logs the start, starts the update thread and runs the pre-commands.
 * It may then wait for and create a snapshot, scan the files, hand the list to a LocalBackupTask
 * and, on success, write a summary log under the destination. Its finally block runs the
 * post-commands, marks the job finished and reports completion. The cancelled and finished flags
 * are volatile because they are shared through the static accessors. The constructor attaches the
 * listener and starts the job logger, and run's cleanup removes the listener and stops the logger.
 */
package unnamed;

import com.ixdaria.obc.core.ObcRes;
import com.ixdaria.obc.core.bset.event.BackupSetEvent;
import com.ixdaria.obc.core.bset.file.ShadowCopy;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.EventListener;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class ShadowCopyBackupJob extends BackupTask {
    private Thread updateThread;
    private Thread shadowThread;
    private EventListener eventListener;
    private ObcRes resources;
    private volatile boolean cancelled;
    private volatile boolean finished;
    private Sleeper sleeper;
    private String backupDestination;
    private BackupSource backupSet;
    private BackupSetEvent event;
    private String logName;
    private LocalTreeNode fileList;
    private LocalBackupTask deltaTask;
    private AppConfigContext profile;
    private ShadowCopy shadowCopy;
    /**
     * True when the backup set has splitting enabled. It gates both the snapshot path and the
     * licence warning.
     */
    private boolean localCollected;
    private boolean shadowCopyEnabled;
    /**
     * Passed unchanged to getVolumeShadowName.
     */
    private String option;
    protected int exitCode = 0;
    /**
     * Starts as BS_STOP_SUCCESS and can be changed through setStopStatus. It is copied into the
     * delta task when that task starts, and it is written as the last summary line.
     */
    private String status;
    private JobLogger jobLogger;

    public ShadowCopyBackupJob(AppConfigContext profile, String backupSetName, String backupDestination, BackupSetEvent event) {
        this(profile, backupSetName, backupDestination, event, "");
    }

    public ShadowCopyBackupJob(AppConfigContext profile, String backupSetName, String backupDestination, BackupSetEvent event, String backupOption) {
        super(event);
        this.updateThread = new BackupUpdateThread(this);
        this.shadowThread = new ShadowCopyMonitorThread(this, "[Thread][ShadowCopy]");
        this.eventListener = new BackupLogListener3(this);
        this.resources = AppConfigContext.getResources();
        this.cancelled = false;
        this.finished = false;
        this.sleeper = new Sleeper();
        this.status = "BS_STOP_SUCCESS";
        this.profile = profile;
        this.backupSet = profile.getSession().getBackupSet(backupSetName);
        this.backupDestination = backupDestination;
        this.event = event;
        // The listener is attached here and removed only in cleanup, which run calls.
        this.event.addListener(this.eventListener);
        this.localCollected = profile.getSession().getBackupSet(backupSetName).isSplitEnabled();
        this.shadowCopyEnabled = profile.getSession().isShadowCopyLicensed();
        // The logger is started in the constructor, so it is already running before run.
        // initLogger also fixes logName, which the summary file reuses.
        this.initLogger();
        this.option = backupOption;
    }

    public final void run() {
        try
        {
            this.runBackup();
        }
        catch (Exception ex)
        {
            // Any exception from the job is reported as an error event rather than thrown out of
            // run.
            this.event.fireLogErrorEvent(ex);
            return;
        }
        finally {
            this.cleanup();
        }
    }

    private final void runBackup() throws IOException {
        this.shadowCopy = new ShadowCopy(this.event);
        enableBackupPrivileges(this.backupSet);
        Thread.currentThread().setPriority(Thread.MIN_PRIORITY);

        try {
            String swf = SystemInfo.osDescription + " (" + SystemInfo.hostName + ")";
            String msg = this.resources.getMessageWithArgs("BS_START", swf, PathConstants.version);
            this.event.fireLogInfoEvent(msg);
            this.updateThread.start();

            runPreCommands(this.backupSet.getPreCommands());

            // A snapshot is tried only when splitting is on, the licence is present and the system
            // is Windows XP or 2003.
            boolean forWin2003Plus = (SystemInfo.isWindowsXp || SystemInfo.isWindows2003);
            if(this.localCollected && this.shadowCopyEnabled && forWin2003Plus) {
                // The running file in <root dir>/ipc/ShadowCopy blocks a new snapshot while it has
                // been modified within the last interval.
                File directory = new File(this.profile.getRootDir(),
                        "ipc" + File.separator + "ShadowCopy");
                File running = new File(directory, "running");
                if (ShadowCopy.libraryLoaded) {
                    Collection directories = this.backupSet.getParentDirectories();
                    // With no library loaded or no parent directories, the job goes on without
                    // creating a snapshot.
                    if (directories.size() != 0) {
                        long interval = 300000L;
                        ArrayList volumes = this.findVolumes(directories);

                        while (true) {
                            if (this.cancelled) {
                                // Cancelled while waiting for another snapshot: skip the rest of the job.
                                return;
                            }
                            // The interval is 300000 ms, which is five minutes. A marker touched
                            // two minutes ago causes a 60000 ms wait and another check; a marker
                            // touched six minutes ago is treated as stale.
                            if (!running.exists() || running.lastModified() <= System.currentTimeMillis() - interval) {
                                // The monitor thread is started only here and only once, because
                                // the loop breaks right after.
                                this.shadowThread.start();
                                BaseFile.prepareForSnapshot();
                                this.shadowCopy.getVolumeShadowName(volumes, this.option);
                                break;
                            } else {
                                this.event.fireLogWarnEvent(this.resources.getMessage("VSS_E_SNAPSHOT_SET_IN_PROGRESS"));
                                this.event.fireLogWarnEvent(this.resources.getMessage("SC_WAITING"));
                                (new Sleeper()).sleep(60000L);
                            }
                        }
                    }
                }
            }

            // Warns when every snapshot condition holds except the licence.
            if(localCollected && !shadowCopyEnabled && forWin2003Plus) {
                this.event.fireLogWarnEvent(resources.getMessage("SC_PAID_TO_ENABLE"));
            }
            this.collectFiles();
            this.finishCollect();
            this.runDeltaTask();
            // The prefix test accepts any status starting with BS_STOP_SUCCESS. A cancelled job,
            // or one whose delta task never ran, writes no summary.
            if (!this.cancelled && this.deltaTask != null && this.deltaTask.getStatus().startsWith("BS_STOP_SUCCESS")) {
                this.writeLogFile();
            }

        } finally {
            // Post-commands run even after a cancel, an early return or an exception.
            runPostCommands(this.backupSet.getPostCommands());
            // Set only after the post-commands, so a check through isJobFinished reports the job
            // done only once they have finished.
            this.finished = true;
            // The backup-finished notice goes to the shadow copy only when a snapshot was made.
            if (this.shadowCopy.IsSnapShotCreated()) {
                this.shadowCopy.SetBackupfinish(true);
            }
            // deltaTask is set only in runDeltaTask. If the job was cancelled or failed earlier,
            // it is still null here and the job ends without a completion text.
            if (this.deltaTask != null) {
                this.event.fireCompletedEvent(this.resources.getMessage(this.deltaTask.getStatus()));
            }

            // fileList is null if collection never ran.
            if (this.fileList != null) {
                this.fileList.flush();
            }
        }
    }

    private final void collectFiles() throws IOException {
        this.collectFileList();
    }
    private final void collectFileList() throws IOException {
        // A cancel before collection leaves fileList null. runDeltaTask checks the same flag, so
        // no delta task is created either.
        if (this.cancelled) {
            return;
        }
        // The list is kept in the set's ipc folder, under the name returned by getFileListName.
        CollectorConfig newList = new CollectorConfig(this.backupSet.getIpcDir(),
                this.getFileListName(),
                new BaseFile(), 12);
        this.fileList = new LocalTreeNode(newList);
        this.fileList.commit();
        this.event.fireLogInfoEvent(this.resources.getMessage("BS_LOCAL_START_COLLECT_FILES"));
        // scanWithShadow returns the tree that replaces the list just committed.
        this.fileList = this.fileList.scanWithShadow(this.backupSet, shadowCopy, this.event);
        this.event.fireLogInfoEvent(this.resources.getMessage("BS_LOCAL_FINISH_COLLECT_FILES"));
    }

    private final void finishCollect() {
    }

    private final void runDeltaTask() {
        if (cancelled) {
            return;
        }

        this.deltaTask = new LocalBackupTask(this.fileList,
                this.backupSet, this.logName,
                this.backupDestination, this.event);
        // The job's current status is handed to the task before the task runs.
        this.deltaTask.setStatus(this.status);
        // run is called directly, so the delta task runs on this job's thread and runBackup waits
        // for it to finish.
        this.deltaTask.run();
    }
    private final void initLogger() {
        this.logName = BackupTask.createLogName();
        // Logs go to <log dir>/<session id>/<logName>.log.
        this.jobLogger = new JobLogger(this.backupSet.getSessionId(), this.logName, this.profile);
        this.jobLogger.startLogging();
    }
    private final void cleanup() {
        this.event.removeListener(this.eventListener);
        if (this.jobLogger != null) {
            this.jobLogger.stop();
        }
    }
    public final ArrayList findVolumes(Collection directories) {
        ArrayList volumes = new ArrayList();
        HashMap volumeMap = new HashMap();
        String[] drives = WindowsDriveUtil.listLogicalDrives();
        Iterator iterator,volumeIterator;

        volumeIterator = directories.iterator();

        // Each directory is matched to the first drive whose path is a prefix of it, or of which
        // it is a prefix, so a directory above a drive's path also selects that drive.
        while(volumeIterator.hasNext()) {
            String directory = (String)volumeIterator.next();

            for(int i = 0; i < drives.length; ++i) {
                String volumePath = WindowsDriveUtil.getUncPath(drives[i]);
                if (directory.startsWith(volumePath) || volumePath.startsWith(directory)) {
                    // The map keys collapse duplicates when several directories share a volume.
                    // HashMap iteration gives no fixed order to the result.
                    volumeMap.put(volumePath, "");
                    break;
                }
            }
        }

        iterator = volumeMap.entrySet().iterator();

        while(iterator.hasNext()) {
            Map.Entry volumeEntry = (Map.Entry) iterator.next();
            String volume = (String) volumeEntry.getKey();
            int drivetype = WindowsDriveUtil.getDriveType(volume);

            // Only volumes of drive type 3 are kept, as their first two characters. Other volumes
            // raise an SC_VOL_ERROR warning and are left out.
            if(drivetype == 3) {
                volumes.add(volume.substring(0, 2));
            } else {
                this.event.fireLogWarnEvent(this.resources.getMessageWithArg("SC_VOL_ERROR", volume));
            }
        }
        return volumes;
    }

    private final void writeLogFile() throws IOException {
        File file = new File(this.backupDestination
                + File.separator
                + "db"
                + File.separator
                + "BackupSet"
                + File.separator
                + this.backupSet.getSessionId());

        // Calls FileUtils.deleteOlderThan on the folder with the current time, then makes sure the
        // folder exists.
        FileUtils.deleteOlderThan(file, System.currentTimeMillis(), true);

        file.mkdirs();

        File logFile = new File(file, this.logName + ".log");
        // FileWriter uses the platform default encoding.
        BufferedWriter bw = new BufferedWriter(new FileWriter(logFile));

        // Each record is timestamp, type, empty field, 0, message, followed by a trailing comma.
        // The sequence records a fixed start, pre-command, start, post-command set and the status.
        String[] lines = new String[]{
                System.currentTimeMillis() + ",info,,0," + this.resources.getMessageWithArgs("BS_START", SystemInfo.osDescription, PathConstants.version) + ",",
                System.currentTimeMillis() + ",info,,0," + this.resources.getMessage("BS_PRECMD_START") + ",",
                System.currentTimeMillis() + ",info,,0," + this.resources.getMessage("BS_PRECMD_STOP") + ",",
                System.currentTimeMillis() + ",start,,0,,",
                System.currentTimeMillis() + ",info,,0,Seed Load,",
                System.currentTimeMillis() + ",info,,0," + this.resources.getMessage("BS_POSTCMD_START") + ",",
                System.currentTimeMillis() + ",info,,0," + this.resources.getMessage("BS_POSTCMD_STOP") + ",",
                System.currentTimeMillis() + ",info,,0," + this.status + ","
        };

        // The record timestamps were taken when the array was built, so all records carry nearly
        // the same time.
        try {
            for (int i = 0; i < lines.length; ++i) {
                bw.write(lines[i]);
                bw.newLine();
            }

        } finally {
            bw.close();
        }

    }

    public final String getFileListName()
    {
        return "NewFileList";
    }

    // Accessors used by the job's helper threads and event listener.
    /** Other names of the accessors below used by the listener and the shadow copy thread. */
    static final JobLogger getLog(ShadowCopyBackupJob job) { return accessJobLogger(job); }
    static final String setStopStatus(ShadowCopyBackupJob job, String status) { return assignStatus(job, status); }
    static final ObcRes getResources(ShadowCopyBackupJob job) { return accessResources(job); }
    static final boolean setStopped(ShadowCopyBackupJob job, boolean cancelled) { return assignCancelled(job, cancelled); }
    static final BackupSetEvent getEventSource(ShadowCopyBackupJob job) { return accessEvent(job); }
    static final BackupSetEvent getBackupSetEvent(ShadowCopyBackupJob job) { return accessEvent(job); }
    static final ShadowCopy getSnapshotManager(ShadowCopyBackupJob job) { return accessShadowCopy(job); }
    static final AppConfigContext getJobRunContext(ShadowCopyBackupJob job) { return accessProfile(job); }
    static final boolean isJobFinished(ShadowCopyBackupJob job) { return accessFinished(job); }
    static final Sleeper getSleeper(ShadowCopyBackupJob job) { return accessSleeper(job); }
    static final boolean isJobCancelled(ShadowCopyBackupJob job) { return accessCancelled(job); }

    static final BackupSource accessBackupSet(ShadowCopyBackupJob job) {
        return job.backupSet;
    }

    static final BackupSetEvent accessEvent(ShadowCopyBackupJob job) {
        return job.event;
    }

    static final boolean accessCancelled(ShadowCopyBackupJob job) {
        return job.cancelled;
    }

    static final Sleeper accessSleeper(ShadowCopyBackupJob job) {
        return job.sleeper;
    }

    static final boolean accessFinished(ShadowCopyBackupJob job) {
        return job.finished;
    }

    static final AppConfigContext accessProfile(ShadowCopyBackupJob job) {
        return job.profile;
    }

    static final JobLogger accessJobLogger(ShadowCopyBackupJob job) {
        return job.jobLogger;
    }

    /**
     * Each assigning accessor returns the value it stores.
     */
    static final String assignStatus(ShadowCopyBackupJob job, String status) {
        job.status = status;
        return status;
    }

    static final ObcRes accessResources(ShadowCopyBackupJob job) {
        return job.resources;
    }

    static final boolean assignCancelled(ShadowCopyBackupJob job, boolean cancelled) {
        job.cancelled = cancelled;
        return cancelled;
    }

    static final ShadowCopy accessShadowCopy(ShadowCopyBackupJob job) {
        return job.shadowCopy;
    }
}
