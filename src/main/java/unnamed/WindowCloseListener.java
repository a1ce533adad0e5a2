package unnamed;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * listener that finishes the owner when the owner window is closing
 */
class WindowCloseListener extends WindowAdapter {

    private final BackupSetWizard owner;

    /**
     * create new window close listener
     * @param owner owner
     */
    WindowCloseListener(final BackupSetWizard owner) {
        this.owner = owner;
    }

    /**
     * finish wizard if window is closing
     * @param e window closing event
     */
    public final void windowClosing(final WindowEvent e) {

        // Only closing of the wizard window itself finishes it; events from other windows sharing
        // this listener are ignored.
        if(e.getSource() == owner) {
            owner.finish();
        }
    }
}
