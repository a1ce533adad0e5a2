/*
 * Closes the owning FilterDialog when the close request comes from that dialog itself; closing
 * events from any other source are ignored.
 */
package unnamed;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class WindowCloseGuard extends WindowAdapter {
    private final FilterDialog owner;

    WindowCloseGuard(FilterDialog owner) {
        this.owner = owner;
    }

    public final void windowClosing(WindowEvent event) {
        if (event.getSource() == this.owner) {
            this.owner.closeDialog();
        }

    }
}
