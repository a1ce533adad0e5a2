/*
 * Passes every item state change it receives straight to the dialog's onTypeChanged.
 */
package unnamed;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class ItemStateRelay implements ItemListener
{
	private DecryptDialog target;
	
	ItemStateRelay(DecryptDialog target)
	{
		this.target = target;
	}
	
	public final void itemStateChanged(ItemEvent e)
	{
		target.onTypeChanged(e);
	}	
}
