/*
 * Sets the comparer's cancelled flag on any of three info events or on the error event. The flag
 * is never cleared here.
 */
package unnamed;

class ChangeFlagListener extends LogEventAdapter3 {
    private final BackupFileComparer target;
    ChangeFlagListener(BackupFileComparer comparer)
    {
        target = comparer;
    }
    public final void onInfoIv(LogEvent e)
    {
        target.cancelled = true;
    }
    public final void onInfoLv(LogEvent e)
    {
        target.cancelled = true;
    }
    public final void onInfoCv(LogEvent e)
    {
        target.cancelled = true;	
    }
    public final void onErrorEv(LogEvent e)
    {
        target.cancelled = true;
    }
}
