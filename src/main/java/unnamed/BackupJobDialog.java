package unnamed;

import java.awt.BorderLayout;
import java.awt.Frame;

import javax.swing.JDialog;

/**
 * Dialog showing the backup logs in a log browser, which job events refresh.
 */
class BackupJobDialog extends JDialog
{
    protected LogBrowserPanel statusView;

    BackupJobDialog(Frame owner)
    {
        super(owner);
        statusView = new LogBrowserPanel();
        getContentPane().add(statusView, BorderLayout.CENTER);
    }

    static final LogBrowserPanel accessStatusView(BackupJobDialog dialog)
    {
        return dialog.statusView;
    }
}
