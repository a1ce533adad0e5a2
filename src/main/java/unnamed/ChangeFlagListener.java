package unnamed;

/**
 * Any terminal job event, including normal completion, sets the comparer's cancelled flag so it
 * stops.
 */
class ChangeFlagListener extends LogEventAdapter3 {
    private final BackupFileComparer target;
    ChangeFlagListener(BackupFileComparer backupfilecomparer)
    {
        target = backupfilecomparer;
    }
    public final void onAborted(LogEvent e)
    {
        target.cancelled = true;
    }
    public final void onStopped(LogEvent e)
    {
        target.cancelled = true;
    }
    public final void onInterrupted(LogEvent e)
    {
        target.cancelled = true;	
    }
    public final void onCompleted(LogEvent e)
    {
        target.cancelled = true;
    }
}
