/*
 * JButton that shows its icon on an empty border, uses a disabled icon built from the same icon,
 * and has tighter insets when its text is empty.
 */
package unnamed;

import java.awt.Insets;

import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.border.AbstractBorder;
import javax.swing.border.EmptyBorder;

public class IconButton extends JButton {
	Insets emptyTextInsets = new Insets(1, 1, 1, 1);
	Insets defaultInsets = new Insets(1, 1, 1, 5);
	protected static final AbstractBorder noBorder = new EmptyBorder(0, 0, 0, 0);
	protected static final AbstractBorder hoverBorder = new RaisedBorder();
	protected static final AbstractBorder pressedBorder = new RaisedBevelBorder();

	public IconButton(Icon icon) {
		super(icon);
		this.setDisabledIcon(new DisabledIcon(icon));
		this.setBorder(noBorder);
		this.addMouseListener(new BorderHoverListener(this));
	}

	/**
	 * Empty text gives 1-pixel insets on every side; any other text, including null, gives 5
	 * pixels on the right.
	 */
	public final Insets getInsets() {
		if ("".equals(this.getText()))
			return this.emptyTextInsets;
		else
			return this.defaultInsets;
	}

	public final Insets getInsets(Insets rect) {
		Insets inter = this.defaultInsets;
		if ("".equals(this.getText()))
			inter = this.emptyTextInsets;

		// A null argument gets a clone, so callers never hold or change the shared inset fields.
		if (rect == null) {
			return (Insets) inter.clone();
		} else {
			rect.top = inter.top;
			rect.left = inter.left;
			rect.bottom = inter.bottom;
			rect.right = inter.right;
			return rect;
		}
	}

	public final void setEnabled(boolean enabled) {
		super.setEnabled(enabled);
		// Enabling or disabling always puts back the empty border, replacing any border set
		// earlier.
		this.resetBorder();
	}

	public final void resetBorder() {
		this.setBorder(noBorder);
	}
}
