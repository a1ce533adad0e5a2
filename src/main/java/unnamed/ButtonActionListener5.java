package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Listener class for the Delete button.
 */
class ButtonActionListener5 implements ActionListener {

    // Instance variables initialized by constructor --------------------------
    private final FilterEditorPanel owner;

    // Constructors -----------------------------------------------------------

    ButtonActionListener5(final FilterEditorPanel owner) {
        this.owner = owner;
    }

    // Implementation of ActionListener ---------------------------------------

    /**
     * onClick handler.
     */
    public final void actionPerformed(ActionEvent e) {
		// Deletes whatever filter is selected in the owning panel.
		owner.deleteSelectedFilter();
    }
}
