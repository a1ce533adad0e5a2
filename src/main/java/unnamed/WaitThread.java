/*
 * Thread that starts the given worker thread, waits for it to finish, then clears the dialog's
 * status label and re-enables its controls. If starting or joining throws, that cleanup is
 * skipped.
 */
package unnamed;

class WaitThread
        extends Thread
{

    private final Thread processThread;
    private final BackupDestinationDialog waitWindow;

    WaitThread(final BackupDestinationDialog waitWindow,
               final Thread processThread)
    {
        this.waitWindow = waitWindow;
        this.processThread = processThread;
    }

    public final void run()
    {
        try
        {
            processThread.start();
            processThread.join();

            // Clear the status text and finish the wait window
            waitWindow.statusLabel.setText(" ");
            waitWindow.setControlsEnabled(true);
        }
        // Something bad happened
        catch (Exception ie)
        {
        }
    }
}
