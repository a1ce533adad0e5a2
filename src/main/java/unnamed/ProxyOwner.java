package unnamed;

/** Holds a reference to its owning file system. */
class ProxyOwner extends LogEventAdapter3
{
    private final BackupSetFileSystem owner;

    ProxyOwner(BackupSetFileSystem owner)
    {
        this.owner = owner;
    }
}
