/*
 * Passes every AWT item state change, unchanged, to the one ItemHandler fixed when this listener
 * is constructed.
 */
package unnamed;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

/**
 * Forwards item state changes to an ItemHandler.
 */
class ItemStateForwarder implements ItemListener
{
   private ItemHandler target;

   ItemStateForwarder(ItemHandler target)
   {
      this.target = target;
   }

   public final void itemStateChanged(ItemEvent event)
   {
      this.target.onItemStateChanged(event);
   }
}
