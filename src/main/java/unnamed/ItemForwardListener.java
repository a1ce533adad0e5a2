package unnamed;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

/**
 * Forwards item state changes to a delta settings panel.
 */
class ItemForwardListener implements ItemListener {
    private DeltaSettingsPanel target;

    /**
     * Creates a new forwarding listener.
     *
     * @param target the delta settings panel to forward changes to
     */
    ItemForwardListener(DeltaSettingsPanel target) {
        // The target is held as given and must be non-null before the first event arrives.
        this.target = target;
    }

    /**
     * Forwards the item event to the target panel.
     */
    public final void itemStateChanged(ItemEvent event) {
        // Every state change is forwarded, both select and deselect.
        target.onBlockSizeChanged(event);
    }
}
