/*
 * Routes each button's action to the matching handler of the owning unzip dialog, comparing the
 * event source by identity. The close button calls closeOrStop, and any other source is ignored.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ButtonActionListener6 implements ActionListener {
	private final UnzipDialog owner;

	ButtonActionListener6(UnzipDialog owner) {
		this.owner = owner;
	}

	public final void actionPerformed(ActionEvent e) {
		Object source = e.getSource();

		if (source == this.owner.startButton) {
			this.owner.onStart(e);
		} else if (source == this.owner.stopButton) {
			this.owner.onStop(e);
		} else if (source == this.owner.srcButton) {
			this.owner.onBrowseSource(e);
		} else if (source == this.owner.desButton) {
			this.owner.onBrowseDestination(e);
		} else if (source == this.owner.closeButton) {
			this.owner.closeOrStop();
		}
	}
}
