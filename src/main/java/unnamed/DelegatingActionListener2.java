/*
 * Passes each action event unchanged to the owning ItemHandler's handleAction, so that handler
 * decides what the event means.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DelegatingActionListener2 implements ActionListener {
    private ItemHandler owner;

    DelegatingActionListener2(ItemHandler owner) {
        this.owner = owner;
    }

    public final void actionPerformed(ActionEvent event) {
        this.owner.handleAction(event);
    }
}
