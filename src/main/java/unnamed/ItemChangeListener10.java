/*
 * Passes every item state change unchanged to the panel's onRunScheduleChanged handler.
 */
package unnamed;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class ItemChangeListener10 implements ItemListener
{
	private BackupSetPanel panel;
	
	ItemChangeListener10(BackupSetPanel panel)
	{
		this.panel = panel;
	}
	
	public final void itemStateChanged(ItemEvent e)
	{		
		this.panel.onRunScheduleChanged(e);
	}
}
