package unnamed;

/**
 * Holds a reference to its owning file system, and cancels the file being written when the job is
 * stopped, so that the half written file is deleted.
 */
class ProxyOwner extends LogEventAdapter3
{
    private final BackupSetFileSystem owner;

    ProxyOwner(BackupSetFileSystem owner)
    {
        this.owner = owner;
    }

    public final void onStopBySystemError(LogEvent e)
    {
        BackupSetFileSystem.assignCancelled(owner, true);
    }

    public final void onStopByUser(LogEvent e)
    {
        BackupSetFileSystem.assignCancelled(owner, true);
    }

    public final void onStopByScheduler(LogEvent e)
    {
        BackupSetFileSystem.assignCancelled(owner, true);
    }
}
