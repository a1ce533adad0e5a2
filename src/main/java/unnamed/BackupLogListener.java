package unnamed;

/**
 * Routes backup log events to the owner's logger and records cancel and error status on the owner.
 */
class BackupLogListener extends LogEventAdapter3
{

    private final BackupSetRunner6 owner;

    BackupLogListener(BackupSetRunner6 exchangeseedload)
    {
        owner = exchangeseedload;

    }

    public final void doLogInfo(LogEvent logevent)
    {
        BackupSetRunner6.getLogger(owner).logInfo(logevent.toString());

    }

    public final void doLogWarn(LogEvent logevent)
    {
        BackupSetRunner6.getLogger(owner).logWarn(logevent.toString());

    }

    public final void doLogError(LogEvent logevent)
    {
        Object obj = logevent.getPayload();
        String s = obj instanceof Exception ? ((Exception) obj).getMessage() : logevent.toString();
        BackupSetRunner6.getLogger(owner).logError(s);
        // Any logged error marks the run as finished with errors.
        BackupSetRunner6.setStopStatus(owner, "BS_STOP_SUCCESS_WITH_ERROR");

    }

    public final void onErrorEv(LogEvent logevent)
    {
        String s = logevent.toString();
        // The event text is compared with the localized stop messages to pick the log level;
        // anything else is logged as info.
        if (BackupSetRunner6.getRes(owner).getString("BS_STOP_SUCCESS_WITH_ERROR").equals(s))
            BackupSetRunner6.getLogger(owner).logError(s);
        else
            if (BackupSetRunner6.getRes(owner).getString("BS_STOP_SUCCESS_WITH_WARNING").equals(s))
                BackupSetRunner6.getLogger(owner).logWarn(s);
            else
                BackupSetRunner6.getLogger(owner).logInfo(s);

    }

    public final void onInfoIv(LogEvent logevent)
    {
        BackupSetRunner6.setCancelled(owner, true);

    }

    public final void onInfoLv(LogEvent logevent)
    {
        BackupSetRunner6.setCancelled(owner, true);

    }
}
