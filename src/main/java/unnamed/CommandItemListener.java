/*
 * Passes every item state change it receives straight to the ItemHandler2 given at construction.
 */
package unnamed;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class CommandItemListener
    implements ItemListener
{
    private ItemHandler2 handler;

    CommandItemListener(ItemHandler2 handler)
    {
        super();
        this.handler = handler;
    }

    public final void itemStateChanged(ItemEvent e)
    {
        handler.handleItemEvent(e);
    }
}
