/*
 * Passes every item state change unchanged to the dialog's onFrequencyChanged handler.
 */
package unnamed;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class SelectionListener2 implements ItemListener
{
	private RetentionRuleDialog panel;
	
	SelectionListener2(RetentionRuleDialog panel)
	{
		this.panel = panel;
	}
	
	public final void itemStateChanged(ItemEvent e)
	{
		this.panel.onFrequencyChanged(e);
	}
}
