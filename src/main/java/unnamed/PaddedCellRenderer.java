/*
 * Renders LogTablePanel cells as text in the table's own font, with no icon, the cell text as
 * tooltip, and four pixels of padding left and right.
 */
package unnamed;

import java.awt.Component;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

class PaddedCellRenderer extends DefaultTableCellRenderer {
    private final LogTablePanel panel;

    public PaddedCellRenderer(LogTablePanel lt) {
        panel = lt;
    }

    public PaddedCellRenderer(LogTablePanel lt, int alignment) {
        this(lt);
        setHorizontalAlignment(alignment);
    }

    public final Component getTableCellRendererComponent(JTable t, Object v, boolean isSelected, boolean hasFocus,
                                                         int row, int column) {
        // The cast holds because the superclass renders with itself, a JLabel. Because that one
        // label is reused for every cell, each property is set again on every call so nothing
        // carries over from the previous cell.
        JLabel comp = (JLabel) super.getTableCellRendererComponent(t, v, isSelected, hasFocus, row, column);
        comp.setFont(panel.table.getFont());
        comp.setIcon(null);
        comp.setToolTipText(comp.getText());
        comp.setBorder(BorderFactory.createEmptyBorder(0, 4, 0, 4));
        return comp;
    }
}
