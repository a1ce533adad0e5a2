/*
 * Closes the owning panel's dialog when that owner window is closing, and ignores closing events
 * from any other source.
 */
package unnamed;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class WindowCloseAdapter4 extends WindowAdapter {
    private final ButtonPanel owner;

    WindowCloseAdapter4(ButtonPanel owner) { this.owner = owner; }

    public final void windowClosing(WindowEvent evt) {
        if (evt.getSource() == owner) {
            owner.closeDialog();
        }
    }
}
