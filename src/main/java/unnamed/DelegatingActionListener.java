/*
 * Forwards every action event, whatever its source, to the owning dialog's onButtonAction.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DelegatingActionListener implements ActionListener {

	private DecryptDialog owner;

	DelegatingActionListener(DecryptDialog owner) {
		this.owner = owner;
	}

	public final void actionPerformed(ActionEvent e) {
		this.owner.onButtonAction(e);
	}
}
