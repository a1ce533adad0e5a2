package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Performs the Ok command.
 */
class OkActionListener implements ActionListener {

	private final MainDialog owner;

	/**
	 * Creates a new Ok action listener.
	 *
	 * @param dialog the main dialog that owns this listener
	 */
	OkActionListener(MainDialog dialog) {
		// The dialog is held for the listener's lifetime.
		owner = dialog;
	}

	/**
	 * Calls the dialogs ok handler.
	 */
	public final void actionPerformed(ActionEvent event) {
		// Every action event triggers OK, whatever its source or command.
		owner.handleOk();
	}
}
