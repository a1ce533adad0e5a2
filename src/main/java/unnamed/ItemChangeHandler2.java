/*
 * Passes every item event unchanged to the owning SymlinkShadowOptionsPanel's own itemStateChanged
 * handler.
 */
package unnamed;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class ItemChangeHandler2 implements ItemListener
{
	private SymlinkShadowOptionsPanel owner;

	ItemChangeHandler2(SymlinkShadowOptionsPanel owner)
	{
		this.owner = owner;
	}

	public final void itemStateChanged(ItemEvent e)
	{
		owner.itemStateChanged(e);
	}
}
