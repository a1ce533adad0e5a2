package unnamed;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

/**
 * Forwards item state changes to a document model.
 */
class ItemChangeListener5 implements ItemListener {
    private DocumentModel target;

    /**
     * Creates a new document model item change listener.
     *
     * @param target the document model to notify
     */
    ItemChangeListener5(DocumentModel target) {
        this.target = target;
    }

    /**
     * Forwards item state changes to the document model.
     */
    public final void itemStateChanged(ItemEvent event) {
        // Every state change is passed on, both select and deselect.
        target.handleItemChange(event);
    }
}
