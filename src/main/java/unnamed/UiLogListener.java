/*
 * Passes info, warning and error log events to the owner's monitor. Any error also sets the
 * owner's stop status to success-with-error, and a stop by system error or by the user marks the
 * owner stopped.
 */
package unnamed;

//  record any exception into the log
class UiLogListener extends LogEventAdapter3
{
    private final BackupSetTask4 owner;

    UiLogListener(BackupSetTask4 owner)
    {
        super();
        this.owner = owner;
    }

    public final void doLogInfo(LogEvent event)
    {
        owner.getMonitor().logInfo(event.toString());
    }

    public final void doLogWarn(LogEvent event)
    {
        owner.getMonitor().logWarn(event.toString());
    }

    public final void doLogError(LogEvent event)
    {
        //  extract message
        String message = null;
        // An exception payload supplies its message; any other event uses its own text.
        Object payload = event.getPayload();
        if (payload instanceof Exception)
            message = ((Exception)payload).getMessage();
        else
            message = event.toString();

        owner.getMonitor().logError(message);
        owner.setStopStatus("BS_STOP_SUCCESS_WITH_ERROR");
    }

    public final void onStopBySystemError(LogEvent event)
    {
        owner.setStopped(true);
    }

    public final void onStopByUser(LogEvent event)
    {
        owner.setStopped(true);
    }
}
