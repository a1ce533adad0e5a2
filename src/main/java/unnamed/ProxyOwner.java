package unnamed;

/** Holds a reference to its owning file system. */
class ProxyOwner extends FileSystemHandler
{
    private final BackupSetFileSystem owner;

    ProxyOwner(BackupSetFileSystem owner)
    {
        this.owner = owner;
    }
}
