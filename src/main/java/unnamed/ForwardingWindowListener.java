/*
 * Forwards only the window-closing event to the owning MainFrame2's windowClosing. Every other
 * window event keeps WindowAdapter's empty handling.
 */
package unnamed;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class ForwardingWindowListener extends WindowAdapter {
    private MainFrame2 owner;

    ForwardingWindowListener(MainFrame2 owner) {
        this.owner = owner;
    }
    
    public final void windowClosing(WindowEvent event) {
        this.owner.windowClosing(event);
    }
}
