/*
 * Passes every item state change, unchanged, to onEnableChanged on the owning DeltaSettingsPanel,
 * which decides what the change means.
 */
package unnamed;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class ForwardingItemListener implements ItemListener {
    private DeltaSettingsPanel owner;

    ForwardingItemListener(DeltaSettingsPanel owner) {
        this.owner = owner;
    }
    
    public final void itemStateChanged(ItemEvent event) {
        this.owner.onEnableChanged(event);
    }
}
