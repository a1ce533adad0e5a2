/*
 * Forwards every item state change it receives to the panel's handleRadioChange.
 */
package unnamed;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class ModeSwitchListener implements ItemListener
{
	private RetentionPanel target;
	
	ModeSwitchListener(RetentionPanel panel)
	{
		target = panel;
	}
	
	public final void itemStateChanged(ItemEvent e)
	{
		target.handleRadioChange(e);
	}	
}
