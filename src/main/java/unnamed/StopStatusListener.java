/*
 * Records why a backup job stopped by writing a status onto its BackupJobBase owner. The error
 * handler and two of the info handlers only change the status, with later calls overwriting
 * earlier ones; the remaining handlers also mark the owner cancelled.
 */
package unnamed;

class StopStatusListener extends LogEventAdapter3
{
    private final BackupJobBase owner;

    StopStatusListener(BackupJobBase owner)
    {
        super();
        this.owner = owner;
    }

    /**
     * Warnings leave the stop status unchanged.
     */
    public final void doLogWarn(LogEvent event)
    {
    }

    public final void doLogError(LogEvent event)
    {
        owner.stopStatus = "BS_STOP_SUCCESS_WITH_ERROR";
    }

    public final void onInfoNv(LogEvent event)
    {
        owner.stopStatus = "BS_STOP_SUCCESS_WITH_WARNING";
    }

    public final void onInfoVv(LogEvent event)
    {
        owner.stopStatus = "BS_STOP_SUCCESS_WITH_ERROR";
    }

    public final void onInfoCv(LogEvent event)
    {
        owner.stopStatus = "BS_STOP_BY_SCHEDULER";
        owner.cancelled = true;
        // Each stop event sets the status, sets the stop flag and empties the request handoff.
        owner.handoff.reset();
    }

    public final void onInfoLv(LogEvent event)
    {
        owner.stopStatus = "BS_STOP_BY_USER";
        owner.cancelled = true;
        owner.handoff.reset();
    }

    public final void onInfoIv(LogEvent event)
    {
        // Stores resolved text that includes the event's description, rather than a bare key as
        // most other handlers do.
        owner.stopStatus = BackupJobBase.res.getText("BS_STOP_BY_SYSTEM_ERROR", event.toString());
        owner.cancelled = true;
        owner.handoff.reset();
    }

    public final void onWarnBad(LogEvent event)
    {
        // Stores the event's own text as the status.
        owner.stopStatus = event.toString();
        owner.cancelled = true;
        owner.handoff.reset();
    }

    public final void onInfoBv(LogEvent event)
    {
        owner.stopStatus = "BS_STOP_BY_QUOTA_EXCEEDED";
        owner.cancelled = true;
        owner.handoff.reset();
    }
}
