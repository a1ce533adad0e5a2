/*
 * Relays log events from a backup run to the runner's heartbeat log at a matching severity, and
 * updates the runner's stop state along the way. An error log also marks the run's stop status as
 * success-with-error. Two of the info callbacks only mark the runner stopped and log nothing.
 */
package unnamed;

class ProcessLogListener extends LogEventAdapter3 {
    private final BackupSetRunner3 owner;

    ProcessLogListener(BackupSetRunner3 owner) {
        this.owner = owner;
    }

    public final void doLogInfo(LogEvent record) {
        BackupSetRunner3.getHeartbeat(this.owner).logInfo(record.toString());
    }

    public final void doLogWarn(LogEvent record) {
        BackupSetRunner3.getHeartbeat(this.owner).logWarning(record.toString());
    }

    public final void doLogError(LogEvent record) {
        Object payload = record.getPayload();
        String message;
        // For an exception payload only the exception's message is logged, not the event's string
        // form.
        if (payload instanceof Exception) {
            message = ((Exception) payload).getMessage();
        } else {
            message = record.toString();
        }

        BackupSetRunner3.getHeartbeat(this.owner).logError(message);
        // Any logged error downgrades the run's outcome; the status is set by its resource key,
        // not by resolved text.
        BackupSetRunner3.setStopStatus(this.owner, "BS_STOP_SUCCESS_WITH_ERROR");
    }

    public final void onErrorEv(LogEvent record) {
        String message = record.toString();
        // Chooses the heartbeat severity by comparing the event text with the localized
        // stop-status strings; any other text is logged as info.
        if (BackupSetRunner3.getRes(this.owner).getString("BS_STOP_SUCCESS_WITH_ERROR").equals(message)) {
            BackupSetRunner3.getHeartbeat(this.owner).logError(message);
        } else if (BackupSetRunner3.getRes(this.owner).getString("BS_STOP_SUCCESS_WITH_WARNING").equals(message)) {
            BackupSetRunner3.getHeartbeat(this.owner).logWarning(message);
        } else {
            BackupSetRunner3.getHeartbeat(this.owner).logInfo(message);
        }

    }

    public final void onInfoIv(LogEvent record) {
        BackupSetRunner3.setStopped(this.owner, true);
    }

    public final void onInfoLv(LogEvent record) {
        BackupSetRunner3.setStopped(this.owner, true);
    }
}
