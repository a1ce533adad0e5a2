package unnamed;

import java.awt.Color;

import javax.swing.JLabel;
import javax.swing.plaf.ColorUIResource;

/*
 * Ignores background colors that come from the look and feel, so that
 * synthesized UI colors are not used in cell values.
 */
class ColorLabel extends JLabel {
	
	private final NodeCellRenderer owner;

	ColorLabel(NodeCellRenderer owner) {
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
