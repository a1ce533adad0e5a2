/*
 * Passes every item state change, event included, straight to the owning handler's
 * onItemStateChanged.
 */
package unnamed;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class ItemChangeListener3
  implements ItemListener
{
  private ItemHandler owner;

  ItemChangeListener3(ItemHandler owner)
  {
    this.owner = owner;
  }

  public final void itemStateChanged(ItemEvent event)
  {
    owner.onItemStateChanged(event);
  }
}
