package unnamed;

import java.awt.Color;

import javax.swing.JLabel;
import javax.swing.plaf.ColorUIResource;

/**
 * Icon label of TreeNodeRenderer; ignores background colors that come from the look and feel.
 */
class TreeIconLabel extends JLabel {

	private final TreeNodeRenderer owner;

	TreeIconLabel(TreeNodeRenderer owner) {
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
