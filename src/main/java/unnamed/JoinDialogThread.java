/*
 * Starts a worker thread and waits for it to end, then clears the dialog's status label and
 * re-enables its controls.
 */
package unnamed;

class JoinDialogThread extends Thread {
    private final Thread worker;
    private final BackupDestinationDialog dialog;

    JoinDialogThread(BackupDestinationDialog diag, Thread work) {
        this.dialog = diag;
        this.worker = work;
    }

    public final void run() {
        // If start or join throws, including an interrupt while waiting, the label and controls
        // are left as they are.
        try {
            worker.start();
            worker.join();
            dialog.statusLabel.setText(" ");
            dialog.setControlsEnabled(true);
        } catch (Exception ie) {
        }
    }
}
