package unnamed;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

/**
 * Listens for exclusive check changes.
 */
class ExclusiveCheckListener implements ItemListener {
    private final FilterDialog owner;

    /**
     * Creates a new exclusive check listener.
     *
     * @param owner the action list panel that owns this listener
     */
    ExclusiveCheckListener(FilterDialog owner) {
        this.owner = owner;
    }

    /**
     * Disables the search options when the item becomes selected.
     */
    public final void itemStateChanged(ItemEvent event) {
        // Deselection does nothing, so the radios stay disabled until other code enables them.
        if (event.getStateChange() != ItemEvent.SELECTED) {
            return;
        }

        // All three match-mode radios are disabled together.
        owner.startsWithRadio.setEnabled(false);
        owner.containsRadio.setEnabled(false);
        owner.endsWithRadio.setEnabled(false);
    }
}
