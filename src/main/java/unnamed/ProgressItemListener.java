/*
 * Passes every item change it receives straight to the RestoreDialog's onItemChanged.
 */
package unnamed;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class ProgressItemListener implements ItemListener {
	private RestoreDialog view;

	ProgressItemListener(RestoreDialog view) {
		this.view = view;
	}

	public final void itemStateChanged(ItemEvent e) {
		this.view.onItemChanged(e);
	}
}
