package unnamed;

/**
 * Ends the BackupSetDispatcher's upload loop: a stop of the job aborts it at once, and the end of
 * the request list lets it finish once the queue is empty.
 */
class DispatcherEventListener extends LogEventAdapter3
{
    private final BackupSetDispatcher owner;

    DispatcherEventListener(BackupSetDispatcher owner)
    {
        this.owner = owner;
    }

    private final void abort()
    {
        BackupSetDispatcher.setAborted(this.owner, true);
        BackupSetDispatcher.getSleeper(this.owner).wakeUp();
    }

    public final void onInfoIv(LogEvent e)
    {
        abort();
    }

    public final void onInfoLv(LogEvent e)
    {
        abort();
    }

    public final void onInfoBv(LogEvent e)
    {
        abort();
    }

    public final void onInfoCv(LogEvent e)
    {
        abort();
    }

    /**
     * No more requests: the dispatcher sends what is still queued and then leaves its loop.
     */
    public final void onWarnLad(LogEvent e)
    {
        BackupSetDispatcher.setFinished(this.owner, true);
        BackupSetDispatcher.getSleeper(this.owner).wakeUp();
    }
}
