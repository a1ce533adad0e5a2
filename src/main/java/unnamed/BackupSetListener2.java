/*
 * Turns the log and progress callbacks of one BackupSetJob into actions on that job. Plain info,
 * warning and error text goes to the job's cleaner logger, and in doErrorLog the error text is
 * also fired to the server through the job's event object. Snapshot and volume messages are
 * formatted from the job's resources and fired both to the local log and to the server. Three
 * handlers build a report or log processor from the session profile, the backup set id and the
 * job's temp path. Four others wake both of the job's sleepers and flag the job as cancelled.
 * Every piece of job state is reached through static accessors on BackupSetJob.
 */
package unnamed;

import java.io.File;

class BackupSetListener2 extends LogEventAdapter3 {
    /**
     * The job that every handler reads and changes; it is set once in the constructor and never
     * replaced.
     */
    private final BackupSetJob job;

    BackupSetListener2(BackupSetJob job) {
        this.job = job;
    }

    public final void doLogInfo(LogEvent event) {
        BackupSetJob.getCleaner(this.job).logInfo(event.toString());
    }

    public final void doLogWarn(LogEvent event) {
        BackupSetJob.getCleaner(this.job).logWarn(event.toString());
    }

    public final void doLogError(LogEvent event) {
        Object payload = event.getPayload();
        // When the payload is an Exception, its message is logged instead of the event's string
        // form. getMessage can be null, and that null is what gets passed on.
        String msg = payload instanceof Exception ? ((Exception) payload).getMessage() : event.toString();
        BackupSetJob.getCleaner(this.job).logError(msg);
        // Unlike onEntryFv, this handler also fires the text as a server error event, after
        // writing it to the cleaner log.
        BackupSetJob.getEvent(this.job).fireLogServerErrorEvent(msg);
    }

    public final void onEntryFv(LogEvent event) {
        Object payload = event.getPayload();
        String msg = payload instanceof Exception ? ((Exception) payload).getMessage() : event.toString();
        BackupSetJob.getCleaner(this.job).logError(msg);
    }

    public final void onInfoAv(LogEvent event) {
        AppConfigContext ctx = BackupSetJob.getContext(this.job);
        BackupProfile profile = ctx.getSession();
        String profileName = profile.getName();
        String profilePath = profile.getPath();
        // The event's string form serves as the job id. The report is built from the session
        // profile's name and path, the backup set id and the job's temp path, and is then handed
        // the job's event object.
        String jobId = event.toString();
        LogInfoEntry2 jobRpt = new LogInfoEntry2(profileName, profilePath, BackupSetJob.getBackupSet(this.job).getId(), BackupSetJob.getTempPath(this.job), jobId, BackupSetJob.getContext(this.job));
        jobRpt.handleReply(BackupSetJob.getEvent(this.job));
    }

    public final void onInfoNv(LogEvent event) {
        AppConfigContext ctx = BackupSetJob.getContext(this.job);
        BackupProfile profile = ctx.getSession();
        String profileName = profile.getName();
        String profilePath = profile.getPath();
        String jobId = event.toString();
        // Uses the same inputs as onInfoAv, but hands them to a LogFileBase, whose process call
        // receives the job's event object.
        LogFileBase proc = new LogFileBase(profileName, profilePath, BackupSetJob.getBackupSet(this.job).getId(), BackupSetJob.getTempPath(this.job), jobId, BackupSetJob.getContext(this.job));
        proc.process(BackupSetJob.getEvent(this.job));
    }

    public final void onInfoVv(LogEvent event) {
        AppConfigContext ctx = BackupSetJob.getContext(this.job);
        BackupProfile profile = ctx.getSession();
        String profileName = profile.getName();
        String profilePath = profile.getPath();
        String jobId = event.toString();
        // Uses the same inputs again, this time for an ErrorLogJob.
        ErrorLogJob proc = new ErrorLogJob(profileName, profilePath, BackupSetJob.getBackupSet(this.job).getId(), BackupSetJob.getTempPath(this.job), jobId, BackupSetJob.getContext(this.job));
        proc.process(BackupSetJob.getEvent(this.job));
    }

    public final void onInfoIv(LogEvent event) {
        // Both sleepers are woken before the cancelled flag is set. onInfoLv, onInfoBv and
        // onInfoCv run exactly the same three steps.
        BackupSetJob.getSleeper(this.job).wakeUp();
        BackupSetJob.getDispatchSleeper(this.job).wakeUp();
        BackupSetJob.setCancelled(this.job, true);
    }

    public final void onInfoLv(LogEvent event) {
        BackupSetJob.getSleeper(this.job).wakeUp();
        BackupSetJob.getDispatchSleeper(this.job).wakeUp();
        BackupSetJob.setCancelled(this.job, true);
    }

    public final void onInfoBv(LogEvent event) {
        BackupSetJob.getSleeper(this.job).wakeUp();
        BackupSetJob.getDispatchSleeper(this.job).wakeUp();
        BackupSetJob.setCancelled(this.job, true);
    }

    public final void onInfoCv(LogEvent event) {
        BackupSetJob.getSleeper(this.job).wakeUp();
        BackupSetJob.getDispatchSleeper(this.job).wakeUp();
        BackupSetJob.setCancelled(this.job, true);
    }

    public final void onErrorEv(LogEvent event) {
        String msgError = event.toString();
        // The text is compared with two resource strings. A match with BS_STOP_SUCCESS_WITH_ERROR
        // fires a complete-error event, and a match with BS_STOP_SUCCESS_WITH_WARNING fires a warn
        // event. Any other text is fired as info. Each branch returns, so only one event is ever
        // fired.
        if (BackupSetJob.getResources(this.job).getString("BS_STOP_SUCCESS_WITH_ERROR").equals(msgError)) {
            BackupSetJob.getEvent(this.job).fireLogCompleteErrorEvent(msgError);
            return;
        }
        if (BackupSetJob.getResources(this.job).getString("BS_STOP_SUCCESS_WITH_WARNING").equals(msgError)) {
            BackupSetJob.getEvent(this.job).fireLogWarnEvent(msgError);
            return;
        }
        BackupSetJob.getEvent(this.job).fireLogInfoEvent(msgError);
    }

    public final void onEntryEb(LogEvent event) {
        // The same SC_SNAPSHOT_START text goes to the local log view and to the server.
        BackupSetJob.getEvent(this.job).fireLogInfoEvent(BackupSetJob.getResources(this.job).getString("SC_SNAPSHOT_START"));
        BackupSetJob.getEvent(this.job).fireLogServerInfoEvent(BackupSetJob.getResources(this.job).getString("SC_SNAPSHOT_START"));
    }

    public final void onEntryFb(LogEvent event) {
        BackupSetJob.getEvent(this.job).fireLogInfoEvent(BackupSetJob.getResources(this.job).getString("SC_SNAPSHOT_CREATED"));
        BackupSetJob.getEvent(this.job).fireLogServerInfoEvent(BackupSetJob.getResources(this.job).getString("SC_SNAPSHOT_CREATED"));
    }

    public final void onEntryGb(LogEvent event) {
        String eventMsg = event.toString();
        // getIDToVolume converts the event text, and a path separator is appended. For example, a
        // result of "C:" is shown as "C:\" on Windows.
        String converted = BackupSetJob.getShadowCopy(this.job).getIDToVolume(eventMsg);
        String volume = converted + File.separator;
        BackupSetJob.getEvent(this.job).fireLogInfoEvent(BackupSetJob.getResources(this.job).format("SC_SNAPSHOT_DELETE", volume));
        BackupSetJob.getEvent(this.job).fireLogServerInfoEvent(BackupSetJob.getResources(this.job).format("SC_SNAPSHOT_DELETE", volume));
    }

    public final void onEntryHb(LogEvent event) {
        // onEntryHb and onEntryJb fire the same SC_VOL_INVALID warning, locally and to the server,
        // with the event text as the format argument.
        BackupSetJob.getEvent(this.job).fireLogWarnEvent(BackupSetJob.getResources(this.job).format("SC_VOL_INVALID", event.toString()));
        BackupSetJob.getEvent(this.job).fireLogServerWarnEvent(BackupSetJob.getResources(this.job).format("SC_VOL_INVALID", event.toString()));
    }

    public final void onEntryJb(LogEvent event) {
        BackupSetJob.getEvent(this.job).fireLogWarnEvent(BackupSetJob.getResources(this.job).format("SC_VOL_INVALID", event.toString()));
        BackupSetJob.getEvent(this.job).fireLogServerWarnEvent(BackupSetJob.getResources(this.job).format("SC_VOL_INVALID", event.toString()));
    }

    public final void onEntryKb(LogEvent event) {
        String str = event.toString();
        // An empty event string falls back to 60000, which is shown as 60 seconds.
        if ("".equals(str) || str.equals(null)) {
            str = "60000";
        }
        // delay is given in milliseconds, the message shows seconds
        int value = Integer.parseInt(str) / 1000;
        // The division truncates, so "1500" shows as 1 and anything under "1000" shows as 0.
        // Non-numeric text makes parseInt throw NumberFormatException out of this handler.
        BackupSetJob.getEvent(this.job).fireLogWarnEvent(BackupSetJob.getResources(this.job).format("SC_RETRY_MSG", Integer.toString(value)));
    }
}
