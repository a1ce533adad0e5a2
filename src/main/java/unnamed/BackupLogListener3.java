/*
 * Routes log and status events from a shadow-copy backup run into the owning job. It writes plain
 * messages to the job's log, records stop states through the job's static setters, and re-fires
 * snapshot events as localized messages on the job's event source.
 */
package unnamed;

import java.io.File;

class BackupLogListener3 extends LogEventAdapter3 {
    private final ShadowCopyBackupJob owner;

    BackupLogListener3(ShadowCopyBackupJob owner) { this.owner = owner; }

    public final void doLogInfo(LogEvent evt) {
        ShadowCopyBackupJob.getLog(owner).logInfo(evt.toString());
    }

    public final void doLogWarn(LogEvent evt) {
        ShadowCopyBackupJob.getLog(owner).logWarning(evt.toString());
    }

    public final void doLogError(LogEvent evt) {
        Object payload = evt.getPayload();
        // If the payload is an Exception, its message is used instead of the event text.
        String msg = payload instanceof Exception ? ((Exception)payload).getMessage() : evt.toString();
        ShadowCopyBackupJob.getLog(owner).logError(msg);
        // Any logged error downgrades the run's stop status to success-with-error.
        ShadowCopyBackupJob.setStopStatus(owner, "BS_STOP_SUCCESS_WITH_ERROR");
    }

    public final void onErrorEv(LogEvent evt) {
        String msg = evt.toString();
        // The level is picked by matching the text to the localized stop messages. An exact match
        // on the error text logs an error, a match on the warning text logs a warning, and
        // anything else is logged as info.
        if (ShadowCopyBackupJob.getResources(owner).getString("BS_STOP_SUCCESS_WITH_ERROR").equals(msg)) {
            ShadowCopyBackupJob.getLog(owner).logError(msg);
        } else if (ShadowCopyBackupJob.getResources(owner).getString("BS_STOP_SUCCESS_WITH_WARNING").equals(msg)) {
            ShadowCopyBackupJob.getLog(owner).logWarning(msg);
        } else {
            ShadowCopyBackupJob.getLog(owner).logInfo(msg);
        }
    }

    public final void onStopBySystemError(LogEvent evt) {
        // Both stop handlers set the stopped flag before recording why the job stopped.
        ShadowCopyBackupJob.setStopped(owner, true);
        ShadowCopyBackupJob.setStopStatus(owner, "BS_STOP_BY_SYSTEM_ERROR");
    }

    public final void onStopByUser(LogEvent evt) {
        ShadowCopyBackupJob.setStopped(owner, true);
        ShadowCopyBackupJob.setStopStatus(owner, "BS_STOP_BY_USER");
    }

    public final void onEntryEb(LogEvent evt) {
        ShadowCopyBackupJob.getEventSource(owner).fireLogInfoEvent(ShadowCopyBackupJob.getResources(owner).getString("SC_SNAPSHOT_START"));
    }

    public final void onEntryFb(LogEvent evt) {
        ShadowCopyBackupJob.getEventSource(owner).fireLogInfoEvent(ShadowCopyBackupJob.getResources(owner).getString("SC_SNAPSHOT_CREATED"));
    }

    public final void onEntryGb(LogEvent evt) {
        String volumeId = evt.toString();
        // The event text is a volume ID. The snapshot manager maps it back to a volume, and a
        // separator is added before the name goes into the delete message.
        String vol = ShadowCopyBackupJob.getSnapshotManager(owner).getIDToVolume(volumeId) + File.separator;
        ShadowCopyBackupJob.getEventSource(owner).fireLogInfoEvent(ShadowCopyBackupJob.getResources(owner).formatString("SC_SNAPSHOT_DELETE", vol));
    }

    public final void onEntryHb(LogEvent evt) {
        ShadowCopyBackupJob.getEventSource(owner).fireLogErrorEvent(ShadowCopyBackupJob.getResources(owner).formatString("SC_VOL_INVALID", evt.toString()));
    }
}
