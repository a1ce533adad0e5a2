package unnamed;

/**
 * Stops every running FileTreeScanner walk when the backup is interrupted or cancelled, i.e. on
 * the four stop callbacks of LogListener3.
 */
class FileTreeScanListener extends LogEventAdapter3
{
    private final FileTreeScanner owner;

    FileTreeScanListener(FileTreeScanner owner)
    {
        this.owner = owner;
    }

    public final void onInfoIv(LogEvent e)
    {
        FileTreeScanner.setScanCancelled(true);
    }

    public final void onInfoLv(LogEvent e)
    {
        FileTreeScanner.setScanCancelled(true);
    }

    public final void onInfoBv(LogEvent e)
    {
        FileTreeScanner.setScanCancelled(true);
    }

    public final void onInfoCv(LogEvent e)
    {
        FileTreeScanner.setScanCancelled(true);
    }
}
