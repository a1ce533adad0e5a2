/*
 * Forwards every item state change to the RetentionPanel's type-change handler.
 */
package unnamed;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class TypeItemListener implements ItemListener {

    private RetentionPanel rp;

    TypeItemListener(RetentionPanel rp) {
        this.rp = rp;
    }

    public final void itemStateChanged(ItemEvent ite) {
        rp.handleTypeChange(ite);
    }
}
