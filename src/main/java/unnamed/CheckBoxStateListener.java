package unnamed;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

/**
 * CheckBox listener  for when the check box  is checked, and uncheck.
 */
class CheckBoxStateListener implements ItemListener {

    // Instance variables initialized by constructor --------------------------
    private final ViewController owner;

    // Constructors -----------------------------------------------------------

    CheckBoxStateListener(final ViewController owner) {
        this.owner = owner;
    }

    // Implementation of ItemListener -----------------------------------------

    /**
     * Called when the status for the check box change.
     */
	public final void itemStateChanged(final ItemEvent e) {

		// checked
		if (e.getStateChange() == ItemEvent.SELECTED) {
			// Checked enables the owner's controls; any other state change disables them.
			owner.setEnabledState(true);
		}
		else
			owner.setEnabledState(false);
	}
}
