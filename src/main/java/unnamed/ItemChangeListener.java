/*
 * Passes every item event unchanged to the owning DeltaTypeSettingPanel's onVariationItemChanged.
 */
package unnamed;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class ItemChangeListener
	implements ItemListener
{

	ItemChangeListener(DeltaTypeSettingPanel owner)
	{
		this.owner = owner;
	}

	public final void itemStateChanged(ItemEvent e)
	{
		owner.onVariationItemChanged(e);
	}

	private DeltaTypeSettingPanel owner;
}
