/*
 * Refreshes the dialog's status view when the job completes, stops, aborts or changes status.
 * Other event methods are inherited unchanged from the adapter.
 */
package unnamed;

class ShowDialogListener extends LogEventAdapter3 {
    private final BackupJobDialog target;
    ShowDialogListener(BackupJobDialog target)
    {
        this.target = target;
    }
    public final void onCompleted(LogEvent e)
    {
        BackupJobDialog.accessStatusView(target).refresh();
    }
    public final void onStopped(LogEvent e)
    {
        BackupJobDialog.accessStatusView(target).refresh();
    }
    public final void onAborted(LogEvent e)
    {
        BackupJobDialog.accessStatusView(target).refresh();
    }
    public final void onStatusChanged(LogEvent e)
    {
        BackupJobDialog.accessStatusView(target).refresh();
    }
}
