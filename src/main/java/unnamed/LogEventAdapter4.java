/*
 * Turns log events raised during a backup job into actions on the owning BackupJob2, reaching the
 * job's logger, event source, status, context and monitors only through BackupJob2's static
 * accessors. Six handlers return at once when the job is no longer active; the four stop handlers,
 * onErrorEv and onEntryFv run regardless. The status only moves toward the worse outcome:
 * doLogError sets BS_STOP_SUCCESS_WITH_ERROR unconditionally, while onInfoNv sets
 * BS_STOP_SUCCESS_WITH_WARNING only when no error status is already recorded.
 */
package unnamed;

class LogEventAdapter4 extends LogEventAdapter3 {
    private final BackupJob2 owner;

    LogEventAdapter4(BackupJob2 job) {
        this.owner = job;
    }

    public final void doLogInfo(LogEvent event) {
        if (!BackupJob2.isActive(this.owner)) {
            return;
        }
        BackupJob2.getLogger(this.owner).logInfo(event.toString());
    }

    public final void doLogWarn(LogEvent event) {
        if (!BackupJob2.isActive(this.owner)) {
            return;
        }
        BackupJob2.getLogger(this.owner).logWarn(event.toString());
    }

    /**
     * Uses an Exception payload's own message instead of the event text, then logs it, fires a
     * server-error event with it and marks the job as finished with errors.
     */
    public final void doLogError(LogEvent event) {
        if (!BackupJob2.isActive(this.owner)) {
            return;
        }
        Object payload = event.getPayload();
        String message = (payload instanceof Exception) ? ((Exception) payload).getMessage() : event.toString();
        BackupJob2.getLogger(this.owner).logError(message);
        BackupJob2.getEventSource(this.owner).fireLogServerErrorEvent(message);
        BackupJob2.setStatus(this.owner, "BS_STOP_SUCCESS_WITH_ERROR");
    }

    /**
     * Builds a LogInfoUploader from the current profile's name and path, the backup set's session
     * ID, the job ID and the event text, and sends it through the job's event source. onInfoNv and
     * onInfoVv follow the same pattern with their own entry types.
     */
    public final void onInfoAv(LogEvent event) {
        if (!BackupJob2.isActive(this.owner)) {
            return;
        }
        BackupProfile profile = BackupJob2.getContext(this.owner).getBackupProfile();
        String name = profile.getName();
        String path = profile.getPath();
        String message = event.toString();
        new LogInfoUploader(name, path, BackupJob2.getBackupSet(this.owner).getSessionId(), BackupJob2.getJobId(this.owner), message, BackupJob2.getContext(this.owner)).sendMail(BackupJob2.getEventSource(this.owner));
    }

    public final void onInfoNv(LogEvent event) {
        if (!BackupJob2.isActive(this.owner)) {
            return;
        }
        BackupProfile profile = BackupJob2.getContext(this.owner).getBackupProfile();
        String name = profile.getName();
        String path = profile.getPath();
        String message = event.toString();
        new LogWarnEntry(name, path, BackupJob2.getBackupSet(this.owner).getSessionId(), BackupJob2.getJobId(this.owner), message, BackupJob2.getContext(this.owner)).sendWarn(BackupJob2.getEventSource(this.owner));
        // Example: once doLogError has set BS_STOP_SUCCESS_WITH_ERROR, a later warning leaves it
        // unchanged; from any other status the job becomes BS_STOP_SUCCESS_WITH_WARNING.
        if (!BackupJob2.getStatus(this.owner).equals("BS_STOP_SUCCESS_WITH_ERROR")) {
            BackupJob2.setStatus(this.owner, "BS_STOP_SUCCESS_WITH_WARNING");
        }
    }

    public final void onInfoVv(LogEvent event) {
        if (!BackupJob2.isActive(this.owner)) {
            return;
        }
        BackupProfile profile = BackupJob2.getContext(this.owner).getBackupProfile();
        String name = profile.getName();
        String path = profile.getPath();
        String message = event.toString();
        new LogErrorJob(name, path, BackupJob2.getBackupSet(this.owner).getSessionId(), BackupJob2.getJobId(this.owner), message, BackupJob2.getContext(this.owner)).sendError(BackupJob2.getEventSource(this.owner));
    }

    /**
     * Halts the progress monitor, then the status monitor, then flags the job as stopped.
     * onInfoLv, onInfoBv and onInfoCv do exactly the same, with no active check.
     */
    public final void onInfoIv(LogEvent event) {
        BackupJob2.getProgressMonitor(this.owner).stop();
        BackupJob2.getStatusMonitor(this.owner).stop();
        BackupJob2.setStopped(this.owner, true);
    }

    public final void onInfoLv(LogEvent event) {
        BackupJob2.getProgressMonitor(this.owner).stop();
        BackupJob2.getStatusMonitor(this.owner).stop();
        BackupJob2.setStopped(this.owner, true);
    }

    public final void onInfoBv(LogEvent event) {
        BackupJob2.getProgressMonitor(this.owner).stop();
        BackupJob2.getStatusMonitor(this.owner).stop();
        BackupJob2.setStopped(this.owner, true);
    }

    public final void onInfoCv(LogEvent event) {
        BackupJob2.getProgressMonitor(this.owner).stop();
        BackupJob2.getStatusMonitor(this.owner).stop();
        BackupJob2.setStopped(this.owner, true);
    }

    /**
     * Chooses the event type by comparing the event text with the localized status strings from
     * the job's resources. The error string fires a completion-error event, the warning string
     * fires a warning event, and any other text fires an info event.
     */
    public final void onErrorEv(LogEvent event) {
        String message = event.toString();
        if (BackupJob2.getResources(this.owner).getString("BS_STOP_SUCCESS_WITH_ERROR").equals(message)) {
            BackupJob2.getEventSource(this.owner).fireLogCompleteErrorEvent(message);
        } else if (BackupJob2.getResources(this.owner).getString("BS_STOP_SUCCESS_WITH_WARNING").equals(message)) {
            BackupJob2.getEventSource(this.owner).fireLogWarnEvent(message);
        } else {
            BackupJob2.getEventSource(this.owner).fireLogInfoEvent(message);
        }
    }

    /**
     * Only logs the message; unlike doLogError it fires no event and leaves the status alone.
     */
    public final void onEntryFv(LogEvent event) {
        Object payload = event.getPayload();
        String message = (payload instanceof Exception) ? ((Exception) payload).getMessage() : event.toString();
        BackupJob2.getLogger(this.owner).logError(message);
    }
}
