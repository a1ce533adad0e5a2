/*
 * Relays every item-state change from a component to the LogonFrame's onItemChanged handler.
 */
package unnamed;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class ItemStateForwarder2 implements ItemListener {
  private LogonFrame target;

  ItemStateForwarder2(LogonFrame target) {
    this.target = target;
  }

  public final void itemStateChanged(ItemEvent ie) {
    target.onItemChanged(ie);
  }
}
