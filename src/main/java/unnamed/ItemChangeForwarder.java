/*
 * Passes each item state change on to the given RetentionPanel's handleCountChange.
 */
package unnamed;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class ItemChangeForwarder implements ItemListener
{
	private RetentionPanel panel;

	ItemChangeForwarder(RetentionPanel retentionPanel)
	{
		this.panel = retentionPanel;
	}

	public final void itemStateChanged(ItemEvent event)
	{
		panel.handleCountChange(event);
	}
}
