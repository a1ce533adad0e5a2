/*
 * Passes every item state change straight to the log writer's onPageChanged handler.
 */
package unnamed;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class ItemChangeListener6 implements ItemListener
{
	private LogWriter owner;

	ItemChangeListener6(LogWriter owner)
	{
		this.owner = owner;
	}

	public final void itemStateChanged(ItemEvent evt)
	{
		owner.onPageChanged(evt);
	}
}
