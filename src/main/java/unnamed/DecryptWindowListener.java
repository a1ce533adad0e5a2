package unnamed;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * Passes window closing to the decrypt dialog, which stops a running decrypt before it closes.
 */
class DecryptWindowListener extends WindowAdapter {
    private final DecryptDialog owner;

    DecryptWindowListener(DecryptDialog owner) {
        this.owner = owner;
    }

    public final void windowClosing(WindowEvent event) {
        this.owner.onWindowClosing(event);
    }
}
