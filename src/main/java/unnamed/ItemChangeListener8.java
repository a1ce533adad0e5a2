/*
 * Calls CommandPanel.showSelected only for SELECTED events, so the DESELECTED half of a selection
 * change does nothing.
 */
package unnamed;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class ItemChangeListener8 implements ItemListener {
	private final CommandPanel owner;

	ItemChangeListener8(CommandPanel owner) {
		this.owner = owner;
	}

	// show the selected command
	public final void itemStateChanged(ItemEvent ie) {
		if (ie.getStateChange() == ItemEvent.SELECTED) {
			owner.showSelected();
		}
	}
}
