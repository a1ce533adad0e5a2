/*
 * Routes log events to the logger returned by BackupSetRunner6.getLogger for the owner, choosing
 * the info, warning or error level. An error also sets the owner's stop status to
 * BS_STOP_SUCCESS_WITH_ERROR. The two info handlers log nothing and only set the owner's cancelled
 * flag.
 */
package unnamed;

class BackupLogListener extends LogEventAdapter3
{

    private final BackupSetRunner6 owner;

    BackupLogListener(BackupSetRunner6 runner)
    {
        owner = runner;

    }

    public final void doLogInfo(LogEvent event)
    {
        BackupSetRunner6.getLogger(owner).logInfo(event.toString());

    }

    public final void doLogWarn(LogEvent event)
    {
        BackupSetRunner6.getLogger(owner).logWarn(event.toString());

    }

    public final void doLogError(LogEvent event)
    {
        Object payload = event.getPayload();
        // When the payload is an Exception, its message is logged instead of the event's own text.
        String message = payload instanceof Exception ? ((Exception) payload).getMessage() : event.toString();
        BackupSetRunner6.getLogger(owner).logError(message);
        // Each error event sets this status again, not only the first one.
        BackupSetRunner6.setStopStatus(owner, "BS_STOP_SUCCESS_WITH_ERROR");

    }

    public final void onErrorEv(LogEvent event)
    {
        String message = event.toString();
        // The level is chosen by exact comparison with the resource texts of two stop keys: the
        // error-stop text is logged as an error, the warning-stop text as a warning, and any other
        // text as info.
        if (BackupSetRunner6.getRes(owner).getString("BS_STOP_SUCCESS_WITH_ERROR").equals(message))
            BackupSetRunner6.getLogger(owner).logError(message);
        else
            if (BackupSetRunner6.getRes(owner).getString("BS_STOP_SUCCESS_WITH_WARNING").equals(message))
                BackupSetRunner6.getLogger(owner).logWarn(message);
            else
                BackupSetRunner6.getLogger(owner).logInfo(message);

    }

    public final void onInfoIv(LogEvent event)
    {
        // Cancels without logging anything.
        BackupSetRunner6.setCancelled(owner, true);

    }

    public final void onInfoLv(LogEvent event)
    {
        BackupSetRunner6.setCancelled(owner, true);

    }
}
