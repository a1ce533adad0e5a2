package unnamed;

import java.awt.Color;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.UIManager;
import javax.swing.border.AbstractBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.plaf.ColorUIResource;

/**
 * Label styled from the Tree look-and-feel colours, with switchable selection colouring and a
 * dashed or empty one-pixel border.
 */
public class SelectableLabel extends JLabel {
    Color textColor = UIManager.getColor("Tree.textForeground");

    /**
     * The class object is looked up once and cached so the dashed image resource is resolved from
     * the class path.
     */
    private static AbstractBorder dashedBorder = BorderFactory.createMatteBorder(
            1,
            1,
            1,
            1,
            new ImageIcon(SelectableLabel.class
                    .getResource("/image/lineDashed.gif")));

    private static AbstractBorder emptyBorder = new EmptyBorder(1, 1, 1, 1);

    public SelectableLabel() {
        setBorder(this.emptyBorder);
        setOpaque(true);
    }

    /**
     * Colours supplied by the look and feel are dropped, so only explicitly set colours stick;
     * applySelection calls super directly to get past this.
     */
    public final void setBackground(Color c) {
        if ((c instanceof ColorUIResource)) {
            c = null;
        }
        super.setBackground(c);
    }

    public final void applySelection(boolean selected) {
        Color c;
        if (selected) {
            c = UIManager.getColor("Tree.selectionBackground");
            setForeground(UIManager.getColor("Tree.selectionForeground"));
        } else {
            c = UIManager.getColor("Tree.textBackground");
            // Uses the stored colour, which setTextColor can override until resetTextColor
            // restores the Tree default.
            setForeground(textColor);
        }
        super.setBackground(c);
    }

    public final void setTextColor(Color text) {
        textColor = text;
    }

    public final void resetTextColor() {
        textColor = UIManager.getColor("Tree.textForeground");
    }

    public final void setDashedBorder(boolean dashed) {
        if (dashed) {
            setBorder(dashedBorder);
        } else {
            setBorder(emptyBorder);
        }
    }
}
