/*
 * Forwards every item state change to handleItemStateChanged on the ItemStateModel given at
 * construction.
 */
package unnamed;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class ItemChangeListener12 implements ItemListener
{
	private ItemStateModel target;
	
	ItemChangeListener12( ItemStateModel target )
	{
		this.target = target;
	}

	public final void itemStateChanged( ItemEvent e )
	{
		target.handleItemStateChanged( e );
	}
}
