package unnamed;

import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;

import javax.swing.JDialog;

/**
 * AutoSizeDialog provides a dialog that automatically adjusts its size based on its content.
 * It extends JDialog and provides additional functionality for minimum size constraints,
 * close handling, and keyboard event handling.
 *
 * This dialog prevents resizing by the user but maintains a minimum size to ensure visibility of all
 * elements.
 */
public class AutoSizeDialog extends JDialog {

	private Dimension minimumSize;

	private final DialogKeyHandler keyHandler;

	/**
	 * Creates a non-modal dialog without a title and without a specified parent Frame.
	 */
	public AutoSizeDialog() {
		// The no-argument form stays non-modal; only the parented constructors set modal.
		minimumSize = null;
		keyHandler = new DialogKeyHandler(this);
		initDialog();
	}

	/**
	 * Creates a modal dialog with the specified parent frame.
	 *
	 * @param parent The parent frame for this dialog.
	 */
	public AutoSizeDialog(Frame parent) {
		super(parent);
		minimumSize = null;
		keyHandler = new DialogKeyHandler(this);
		setModal(true);
		initDialog();
	}

	/**
	 * Creates a modal dialog with the specified parent dialog.
	 *
	 * @param parent The parent dialog for this dialog.
	 */
	public AutoSizeDialog(Dialog parent) {
		super(parent);
		minimumSize = null;
		keyHandler = new DialogKeyHandler(this);
		setModal(true);
		initDialog();
	}

	/**
	 * Initializes common dialog properties and event listeners.
	 * Leaves closing to the window listener, disables resizing, adds key handling,
	 * and sets a minimum width while allowing height to adjust to content.
	 */
	private void initDialog() {
		// The window listener handles closing, so overrides of onCancel apply to the close button
		// as well.
		setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
		setResizable(false);
		addKeyListener(keyHandler);
		addWindowListener(new WindowCloseAdapter5(this));
		// 350 pixels is the minimum width. Height 0 lets the content decide the height.
		minimumSize = new Dimension(350, 0);
	}

	/**
	 * Cancels the dialog; by default calls closeDialog().
	 * Override this method to change the response.
	 */
	protected void onCancel() {
		closeDialog();
	}

	/**
	 * Closes the dialog. Utility method.
	 */
	protected void closeDialog() {
		setVisible(false);
		dispose();
	}

	/**
	 * Returns the current preferred size of the dialog.
	 */
	public final Dimension getPreferredSize() {
		// Get the preferred size calculated by Java.
		Dimension preferredSize = super.getPreferredSize();

		// A null minimum, which is allowed through the setter, disables the clamp.
		if (minimumSize == null || preferredSize == null) {
			return preferredSize;
		}

		// Find the highest preferred width and height.
		int width = 0;
		if (minimumSize.width > preferredSize.width) {
			width = minimumSize.width;
		} else {
			width = preferredSize.width;
		}
		int height = 0;
		if (minimumSize.height > preferredSize.height) {
			height = minimumSize.height;
		} else {
			height = preferredSize.height;
		}

		// Return the new required size.
		return new Dimension(width, height);
	}

	/**
	 * Centers the dialog.
	 */
	public final void centerOnParent() {
		// Centers on the screen, not on the parent window.
		WindowCenterer.centerOnScreen(this);
	}

	/**
	 * Sets the minimum size constraints for this dialog.
	 *
	 * @param minSize The minimum dimensions that this dialog should maintain.
	 */
	public final void setMinimumDialogSize(Dimension minSize) {
		minimumSize = minSize;
	}

	/**
	 * Overrides setVisible to pack and center the dialog when making it visible.
	 *
	 * @param visible Whether the dialog should be visible.
	 */
	public final void setVisible(boolean visible) {
		// Center if visible is true.
		if (visible) {
			// Packing before showing applies the clamped preferred size, because the user cannot
			// resize the dialog.
			pack();
			centerOnParent();
		}

		// Hiding skips packing, so only showing resizes and recenters.
		super.setVisible(visible);
	}
}
