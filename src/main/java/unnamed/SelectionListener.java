/*
 * Passes every item-state change to the panel's onDeltaTypeChanged, without filtering by selection
 * state.
 */
package unnamed;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class SelectionListener implements ItemListener
{
	private DeltaSettingsPanel owner;
	
	SelectionListener(DeltaSettingsPanel p)
	{
		owner = p;
	}
	
	public final void itemStateChanged(ItemEvent e)
	{
		owner.onDeltaTypeChanged(e);
	}
}
