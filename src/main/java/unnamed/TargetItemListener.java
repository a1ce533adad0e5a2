/*
 * Item listener that hands every item state change to the retention rule dialog's
 * onKeepNumChanged.
 */
package unnamed;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class TargetItemListener implements ItemListener
{
	private RetentionRuleDialog target;
	

	TargetItemListener(RetentionRuleDialog target)
	{
		this.target = target;
	}
	
	
	public final void itemStateChanged(ItemEvent event)
	{
		target.onKeepNumChanged(event);
	}

}
