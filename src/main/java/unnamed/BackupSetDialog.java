package unnamed;

import java.awt.Dialog;
import java.awt.Frame;

/**
 * BackupSetDialog provides a dialog window for editing backup sets.
 * It extends MainFrame and supplies a DestinationEditPanel as its panel.
 *
 * This dialog can be created with different parent windows (Frame or Dialog).
 */
public class BackupSetDialog extends MainFrame {

	/**
	 * Creates a dialog for backup set configuration with the specified parent frame.
	 *
	 * @param parent The parent frame for this dialog
	 * @param model The document model containing the backup set data
	 * @param title The title for this dialog
	 */
	public BackupSetDialog(Frame parent, EventDispatcher6 model, String title) {
		// The super constructors define modality and layout. This class only supplies the panel.
		super(parent, model, title);
	}

	/**
	 * Creates a dialog for backup set configuration with the specified parent dialog.
	 *
	 * @param parent The parent dialog for this dialog
	 * @param model The document model containing the backup set data
	 * @param title The title for this dialog
	 */
	public BackupSetDialog(Dialog parent, EventDispatcher6 model, String title) {
		// Same as the Frame form, but owned by a dialog.
		super(parent, model, title);
	}

	/**
	 * Creates a dialog for backup set configuration with a parent frame and associated schedule.
	 *
	 * @param parent The parent frame for this dialog
	 * @param model The document model containing the backup set data
	 * @param title The title for this dialog
	 * @param context The associated schedule
	 */
	public BackupSetDialog(Frame parent, EventDispatcher6 model, String title, BackupSchedule2 context) {
		// The schedule is passed to the super constructor unchanged.
		super(parent, model, title, context);
	}

	/**
	 * Creates a dialog for backup set configuration with a parent dialog and associated schedule.
	 *
	 * @param parent The parent dialog for this dialog
	 * @param model The document model containing the backup set data
	 * @param title The title for this dialog
	 * @param context The associated schedule
	 */
	public BackupSetDialog(Dialog parent, EventDispatcher6 model, String title, BackupSchedule2 context) {
		super(parent, model, title, context);
	}

	/**
	 * Creates the destination edit panel for this dialog.
	 *
	 * @param model The document model
	 * @return A DestinationEditPanel for configuring backup destinations
	 */
	@Override
	protected final ScheduleEditPanel createPanel(EventDispatcher5 model) {
		// Always returns a destination panel, whatever the constructor used.
		return new LotusOptionsPanel(model, parent);
	}
}
