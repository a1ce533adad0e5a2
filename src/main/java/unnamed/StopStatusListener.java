package unnamed;

class StopStatusListener extends LogEventAdapter3
{
    private final BackupJobBase owner;

    StopStatusListener(BackupJobBase owner)
    {
        super();
        this.owner = owner;
    }

    public final void doLogWarn(LogEvent event)
    {
    }

    /**
     * Log errors and backup errors both set the status to success with error.
     */
    public final void doLogError(LogEvent event)
    {
        owner.stopStatus = "BS_STOP_SUCCESS_WITH_ERROR";
    }

    public final void onBackupWarning(LogEvent event)
    {
        owner.stopStatus = "BS_STOP_SUCCESS_WITH_WARNING";
    }

    public final void onBackupError(LogEvent event)
    {
        owner.stopStatus = "BS_STOP_SUCCESS_WITH_ERROR";
    }

    public final void onStopByScheduler(LogEvent event)
    {
        owner.stopStatus = "BS_STOP_BY_SCHEDULER";
        owner.stopRequested = true;
        // Each stop event sets the status, sets the stop flag and asks the stopper to stop.
        owner.stopper.requestStop();
    }

    public final void onStopByUser(LogEvent event)
    {
        owner.stopStatus = "BS_STOP_BY_USER";
        owner.stopRequested = true;
        owner.stopper.requestStop();
    }

    public final void onStopBySystemError(LogEvent event)
    {
        // The status is the resource text with the event text filled in, not a bare key.
        owner.stopStatus = BackupJobBase.res.getText("BS_STOP_BY_SYSTEM_ERROR", event.toString());
        owner.stopRequested = true;
        owner.stopper.requestStop();
    }

    public final void onStopWithReason(LogEvent event)
    {
        owner.stopStatus = event.toString();
        owner.stopRequested = true;
        owner.stopper.requestStop();
    }

    public final void onQuotaExceeded(LogEvent event)
    {
        owner.stopStatus = "BS_STOP_BY_QUOTA_EXCEEDED";
        owner.stopRequested = true;
        owner.stopper.requestStop();
    }
}
