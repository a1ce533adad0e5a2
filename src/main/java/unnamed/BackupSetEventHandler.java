package unnamed;

/**
 * Log listener of the Oracle local backup (BackupSetTask5): writes each log line to the job log,
 * sets the task's end status to "with error" on an error, logs the final status at its level and
 * marks the task as stopped when the job is interrupted.
 */
class BackupSetEventHandler extends LogEventAdapter3
{
    private final BackupSetTask5 owner;

    BackupSetEventHandler(BackupSetTask5 owner)
    {
        this.owner = owner;
    }

    public final void doLogInfo(LogEvent e)
    {
        BackupSetTask5.getLogger(owner).logInfo(e.toString());
    }

    public final void doLogWarn(LogEvent e)
    {
        BackupSetTask5.getLogger(owner).logWarn(e.toString());
    }

    public final void doLogError(LogEvent e)
    {
        Object payload = e.getPayload();
        String message = payload instanceof Exception ? ((Exception) payload).getMessage() : e.toString();
        BackupSetTask5.getLogger(owner).logError(message);
        BackupSetTask5.setStatus(owner, "BS_STOP_SUCCESS_WITH_ERROR");
    }

    /**
     * The final status text is compared with the localized stop messages to pick its level.
     */
    public final void onErrorEv(LogEvent e)
    {
        String status = e.toString();
        if (BackupSetTask5.getResources(owner).getMessage("BS_STOP_SUCCESS_WITH_ERROR").equals(status))
        {
            BackupSetTask5.getLogger(owner).logError(status);
        }
        else if (BackupSetTask5.getResources(owner).getMessage("BS_STOP_SUCCESS_WITH_WARNING").equals(status))
        {
            BackupSetTask5.getLogger(owner).logWarn(status);
        }
        else
        {
            BackupSetTask5.getLogger(owner).logInfo(status);
        }
    }

    /** The four stops of a running job end the task and wake its state holder. */
    private final void stop()
    {
        BackupSetTask5.setStopped(owner, true);
        BackupSetTask5.getStateHolder(owner).wakeUp();
    }

    public final void onInfoIv(LogEvent e)
    {
        stop();
    }

    public final void onInfoLv(LogEvent e)
    {
        stop();
    }

    public final void onInfoBv(LogEvent e)
    {
        stop();
    }

    public final void onInfoCv(LogEvent e)
    {
        stop();
    }
}
