/*
 * Turns a button's action command into a step number and shows that step in the owning wizard.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ActionCommandListener implements ActionListener {
    private final BackupSetWizard owner;

    ActionCommandListener(BackupSetWizard owner) { this.owner = owner; }

    public final void actionPerformed(ActionEvent event) {
        // The command must be a plain integer string, or parseInt throws NumberFormatException.
        owner.showStep(Integer.parseInt(event.getActionCommand()));
    }
}
