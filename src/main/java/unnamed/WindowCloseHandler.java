/*
 * Passes every window-closing event straight to the owning RestoreDialog's onWindowClosing,
 * without checking which window raised it.
 */
package unnamed;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class WindowCloseHandler extends WindowAdapter {
    private RestoreDialog owner;

    WindowCloseHandler(RestoreDialog owner) {
        this.owner = owner;
    }

    public final void windowClosing(WindowEvent event) {
        this.owner.onWindowClosing(event);
    }
}
