/*
 * Hands every action event unchanged to the owning RestoreDialog's handleAction, so the dialog
 * deals with all its actions in one method.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ForwardingActionListener implements ActionListener {
	private RestoreDialog owner;
	
	ForwardingActionListener(RestoreDialog newOwner) {
		owner = newOwner;
	}
	
	public final void actionPerformed(final ActionEvent ae) {
		owner.handleAction(ae);
	}
}
