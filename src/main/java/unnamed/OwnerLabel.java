package unnamed;

import java.awt.Color;

import javax.swing.JLabel;
import javax.swing.plaf.ColorUIResource;

/**
 * Label that replaces a UIResource background color by null
 */
class OwnerLabel extends JLabel {

    private final TreeNodeRenderer3 owner;

    /**
     * create new label with specified renderer as its parent
     * @param owner owner
     */
    OwnerLabel(TreeNodeRenderer3 owner) {
        this.owner = owner;
    }

    /**
     * Sets background color, but converts UIResource's to null in order to unset
     * @param color new background color
     */
    public final void setBackground(final Color color) {
        // ColorUIResource values come from the look and feel; passing null instead leaves the
        // label with no background of its own, so the look-and-feel color is not painted as if
        // explicitly set.
        Color outputColor = color;

        if (outputColor instanceof ColorUIResource) {
            outputColor=null;
        }

        super.setBackground(outputColor);
    }

}
