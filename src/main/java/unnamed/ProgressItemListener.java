package unnamed;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

/**
 * Passes item events to the view.
 */
class ProgressItemListener implements ItemListener {
	private ProgressView view;

	ProgressItemListener(ProgressView view) {
		this.view = view;
	}

	public final void itemStateChanged(ItemEvent e) {
		this.view.onItemChanged(e);
	}
}
