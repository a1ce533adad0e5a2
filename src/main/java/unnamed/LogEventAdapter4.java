package unnamed;

/**
 * Routes log events to the owning backup job while it is active; the stop, cancel, abort,
 * terminate and end handlers run even after it stops.
 */
class LogEventAdapter4 extends LogEventAdapter3 {
    private final BackupJob2 owner;

    LogEventAdapter4(BackupJob2 job) {
        this.owner = job;
    }

    public final void doLogInfo(LogEvent logevent) {
        if (!BackupJob2.isActive(this.owner)) {
            return;
        }
        BackupJob2.getLogger(this.owner).logInfo(logevent.toString());
    }

    public final void doLogWarn(LogEvent logevent) {
        if (!BackupJob2.isActive(this.owner)) {
            return;
        }
        BackupJob2.getLogger(this.owner).logWarn(logevent.toString());
    }

    public final void doLogError(LogEvent logevent) {
        if (!BackupJob2.isActive(this.owner)) {
            return;
        }
        Object obj = logevent.getPayload();
        // An exception payload logs only its message; any other payload logs the event text.
        String s = (obj instanceof Exception) ? ((Exception) obj).getMessage() : logevent.toString();
        BackupJob2.getLogger(this.owner).logError(s);
        BackupJob2.getEventSource(this.owner).fireLogServerErrorEvent(s);
        // Any error makes the final status error, which ranks above warning.
        BackupJob2.setStatus(this.owner, "BS_STOP_SUCCESS_WITH_ERROR");
    }

    public final void onInfoAv(LogEvent logevent) {
        if (!BackupJob2.isActive(this.owner)) {
            return;
        }
        BackupProfile backupprofile = BackupJob2.getContext(this.owner).getBackupProfile();
        String s = backupprofile.getName();
        String s1 = backupprofile.getPath();
        String s2 = logevent.toString();
        LogInfoUploader errormailsender = new LogInfoUploader(s, s1, BackupJob2.getBackupSet(this.owner).getSessionId(), BackupJob2.getJobId(this.owner), s2, BackupJob2.getContext(this.owner));
        errormailsender.sendMail(BackupJob2.getEventSource(this.owner));
    }

    public final void onInfoNv(LogEvent logevent) {
        if (!BackupJob2.isActive(this.owner)) {
            return;
        }
        BackupProfile backupprofile = BackupJob2.getContext(this.owner).getBackupProfile();
        String s = backupprofile.getName();
        String s1 = backupprofile.getPath();
        String s2 = logevent.toString();
        LogWarnEntry logwarnentry = new LogWarnEntry(s, s1, BackupJob2.getBackupSet(this.owner).getSessionId(), BackupJob2.getJobId(this.owner), s2, BackupJob2.getContext(this.owner));
        logwarnentry.sendWarn(BackupJob2.getEventSource(this.owner));
        // A warning never downgrades a status that is already error.
        if (!BackupJob2.getStatus(this.owner).equals("BS_STOP_SUCCESS_WITH_ERROR")) {
            BackupJob2.setStatus(this.owner, "BS_STOP_SUCCESS_WITH_WARNING");
        }
    }

    public final void onInfoVv(LogEvent logevent) {
        if (!BackupJob2.isActive(this.owner)) {
            return;
        }
        BackupProfile backupprofile = BackupJob2.getContext(this.owner).getBackupProfile();
        String s = backupprofile.getName();
        String s1 = backupprofile.getPath();
        String s2 = logevent.toString();
        LogErrorJob logerrorjob = new LogErrorJob(s, s1, BackupJob2.getBackupSet(this.owner).getSessionId(), BackupJob2.getJobId(this.owner), s2, BackupJob2.getContext(this.owner));
        logerrorjob.sendError(BackupJob2.getEventSource(this.owner));
    }

    /**
     * Stop, cancel, abort and terminate all share the same shutdown: both monitors stop and the
     * job is marked stopped.
     */
    public final void onInfoIv(LogEvent logevent) {
        BackupJob2.getProgressMonitor(this.owner).stop();
        BackupJob2.getStatusMonitor(this.owner).stop();
        BackupJob2.setStopped(this.owner, true);
    }

    public final void onInfoLv(LogEvent logevent) {
        BackupJob2.getProgressMonitor(this.owner).stop();
        BackupJob2.getStatusMonitor(this.owner).stop();
        BackupJob2.setStopped(this.owner, true);
    }

    public final void onInfoBv(LogEvent logevent) {
        BackupJob2.getProgressMonitor(this.owner).stop();
        BackupJob2.getStatusMonitor(this.owner).stop();
        BackupJob2.setStopped(this.owner, true);
    }

    public final void onInfoCv(LogEvent logevent) {
        BackupJob2.getProgressMonitor(this.owner).stop();
        BackupJob2.getStatusMonitor(this.owner).stop();
        BackupJob2.setStopped(this.owner, true);
    }

    public final void onErrorEv(LogEvent logevent) {
        String s = logevent.toString();
        // The final message is matched against the localized status texts to choose the event
        // kind; anything else is reported as info.
        if (BackupJob2.getResources(this.owner).getString("BS_STOP_SUCCESS_WITH_ERROR").equals(s)) {
            BackupJob2.getEventSource(this.owner).fireLogCompleteErrorEvent(s);
        } else if (BackupJob2.getResources(this.owner).getString("BS_STOP_SUCCESS_WITH_WARNING").equals(s)) {
            BackupJob2.getEventSource(this.owner).fireLogWarnEvent(s);
        } else {
            BackupJob2.getEventSource(this.owner).fireLogInfoEvent(s);
        }
    }

    /**
     * Logs locally only; unlike doLogError it fires no event, leaves the status alone and ignores
     * the active check.
     */
    public final void onEntryFv(LogEvent logevent) {
        Object obj = logevent.getPayload();
        String s = (obj instanceof Exception) ? ((Exception) obj).getMessage() : logevent.toString();
        BackupJob2.getLogger(this.owner).logError(s);
    }
}
