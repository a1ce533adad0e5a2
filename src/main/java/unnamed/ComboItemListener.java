/*
 * Forwards every AWT item state change, unchanged, to the ItemHandler given at construction.
 */
package unnamed;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class ComboItemListener implements ItemListener {

    private ItemHandler ih;

    ComboItemListener(ItemHandler ih) {
        this.ih = ih;
    }

    public final void itemStateChanged(ItemEvent ite) {
    		ih.handleItemChange(ite);
    }
}
