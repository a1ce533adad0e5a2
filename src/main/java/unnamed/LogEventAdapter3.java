package unnamed;

/**
 * Empty implementations of every LogListener3 callback, so subclasses override only the events
 * they handle.
 */
public abstract class LogEventAdapter3
        implements LogListener3 {

    public void doLogInfo(LogEvent e) {

    }

    public void doLogWarn(LogEvent e) {

    }

    public void doLogError(LogEvent e) {

    }

    /**
     * The stop of a job by a system error, by the user and by the scheduler, under the names the
     * listeners of the local backup tasks declare; BackupSetEvent reaches them through onInfoIv,
     * onInfoLv and onInfoCv.
     */
    public void onStopBySystemError(LogEvent e) {
    }

    public void onStopByUser(LogEvent e) {
    }

    public void onStopByScheduler(LogEvent e) {
    }

    public void onInfoAv(LogEvent e) {

    }

    public void onInfoNv(LogEvent e) {

    }

    public void onInfoVv(LogEvent e) {

    }

    public void onInfoIv(LogEvent e) {
        onStopBySystemError(e);
    }

    public void onInfoLv(LogEvent e) {
        onStopByUser(e);
    }

    public void onInfoBv(LogEvent e) {

    }

    public void onInfoCv(LogEvent e) {
        onStopByScheduler(e);
    }

    public void onWarnBad(LogEvent e) {

    }

    public void onWarnLad(LogEvent e) {

    }

    public void onWarnQs(LogEvent e) {

    }

    public void onErrorEv(LogEvent e) {

    }

    public void onErrorUi(LogEvent e) {

    }

    public void onEntryMo(LogEvent e) {

    }

    public void onEntryOo(LogEvent e) {

    }

    public void onEntryQo(LogEvent e) {

    }

    public void onEntryEb(LogEvent e) {

    }

    public void onEntryFb(LogEvent e) {

    }

    public void onEntryGb(LogEvent e) {

    }

    public void onEntryHb(LogEvent e) {

    }

    public void onEntryFv(LogEvent e) {

    }

    public void onEntryJb(LogEvent e) {

    }

    public void onEntryKb(LogEvent e) {

    }
}
