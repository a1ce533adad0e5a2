package unnamed;

import java.awt.Color;

import javax.swing.JLabel;
import javax.swing.plaf.ColorUIResource;

/**
 * Icon label of TreeNodeRenderer4; ignores background colors that come from the look and feel.
 */
class ThemedLabel extends JLabel {

	private final TreeNodeRenderer4 owner;

	ThemedLabel(TreeNodeRenderer4 owner) {
		this.owner = owner;
	}

	/**
	 * Look-and-feel background colors are replaced by null, so only colors set by code show.
	 */
	public final void setBackground(Color color) {
		if (color instanceof ColorUIResource)
			color = null;
		super.setBackground(color);
	}
}
