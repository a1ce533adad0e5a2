package unnamed;

/**
 * Stops every running ExtraFileScanner walk when the backup is interrupted or cancelled, i.e. on
 * the four stop callbacks of LogListener3.
 */
class ExtraFileScannerListener extends LogEventAdapter3
{
    private final ExtraFileScanner owner;

    ExtraFileScannerListener(ExtraFileScanner owner)
    {
        this.owner = owner;
    }

    public final void onInfoIv(LogEvent e)
    {
        ExtraFileScanner.setCancelled(true);
    }

    public final void onInfoLv(LogEvent e)
    {
        ExtraFileScanner.setCancelled(true);
    }

    public final void onInfoBv(LogEvent e)
    {
        ExtraFileScanner.setCancelled(true);
    }

    public final void onInfoCv(LogEvent e)
    {
        ExtraFileScanner.setCancelled(true);
    }
}
