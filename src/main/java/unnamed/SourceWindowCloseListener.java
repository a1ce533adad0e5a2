/*
 * Hides the owning BackupTypeDialog when a close is requested on that dialog itself; closing
 * events from other windows are ignored.
 */
package unnamed;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class SourceWindowCloseListener extends WindowAdapter {
    private final BackupTypeDialog owner;

    SourceWindowCloseListener(BackupTypeDialog owner) {
        this.owner = owner;
    }

    public final void windowClosing(WindowEvent event) {
        if (event.getSource() == this.owner) {
            this.owner.hideDialog();
        }

    }
}
