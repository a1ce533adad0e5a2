/*
 * Passes every item state change to the logon frame's language-selection handler.
 */
package unnamed;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class ItemChangeHandler implements ItemListener {
	private LogonFrame panel;
	
	ItemChangeHandler (LogonFrame panel) {
		this.panel = panel;
	}

	public final void itemStateChanged (ItemEvent event) {
		panel.onLanguageSelected (event);
	}
}
