/*
 * Passes every item state change it receives to the owner's onRatioChanged.
 */
package unnamed;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class OptionsItemListener implements ItemListener {
	private DeltaSettingsPanel owner;

	OptionsItemListener(DeltaSettingsPanel owner) {
		this.owner = owner;
	}

	public final void itemStateChanged(ItemEvent e) {
		this.owner.onRatioChanged(e);
	}
}
