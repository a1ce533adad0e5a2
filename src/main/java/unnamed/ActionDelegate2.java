/*
 * Forwards every action event to the owning ButtonPanel's closeDialog, ignoring the event's source
 * and contents.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ActionDelegate2 implements ActionListener {
    private final ButtonPanel owner;

    ActionDelegate2(ButtonPanel owner) {
        this.owner = owner;
    }

    public final void actionPerformed(ActionEvent event) {
        this.owner.closeDialog();
    }
}
