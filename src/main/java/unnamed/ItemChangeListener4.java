/*
 * Relays each AWT ItemEvent, unchanged, to the itemChanged method of the ItemHandler passed in at
 * construction.
 */
package unnamed;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class ItemChangeListener4
    implements ItemListener
{

    ItemChangeListener4(ItemHandler handler)
    {
        this.handler = handler;
    }

    public final void itemStateChanged(ItemEvent event)
    {
        handler.itemChanged(event);
    }

    private ItemHandler handler;
}
