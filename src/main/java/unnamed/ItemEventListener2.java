package unnamed;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

/**
 * Listener class for onStateChange (when the checkbox is selected and deselected).
 */
class ItemEventListener2 implements ItemListener {

    // Instance variables initialized by constructor --------------------------
    private DeltaSettingsPanel owner;

    // Constructors -----------------------------------------------------------

    ItemEventListener2(final DeltaSettingsPanel owner) {
        // The panel handles both the check and the uncheck.
        this.owner = owner;
    }

    // Implementation of ItemListener -----------------------------------------

    /**
     * Called when the state of the CheckBox changes.
     */
    public final void itemStateChanged(final ItemEvent e) {

        // reflect changes made by the user on the check box to the dialog.
        owner.onNumLimitToggled(e);
    }
}
