package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;

/**
 * Owner of the small forwarding listeners ItemStateForwarder, ItemChangeListener3,
 * ItemChangeListener4, ComboItemListener and DelegatingActionListener2, which pass their events on
 * unchanged through these methods.
 */
interface ItemHandler
{
	void onItemStateChanged(ItemEvent event);

	void itemChanged(ItemEvent event);

	void handleItemChange(ItemEvent event);

	void handleAction(ActionEvent event);
}
