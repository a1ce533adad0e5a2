package unnamed;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.JTableHeader;

/**
 * Column header of the log tables: centred title in the header's font and colours, with the look
 * and feel's header cell border.
 */
class HeaderCellRenderer extends DefaultTableCellRenderer {

    public HeaderCellRenderer(LogTablePanel owner) {
        setHorizontalAlignment(SwingConstants.CENTER);
    }

    public HeaderCellRenderer(LogTablePane owner) {
        setHorizontalAlignment(SwingConstants.CENTER);
    }

    public final Component getTableCellRendererComponent(JTable t, Object v, boolean isSelected, boolean hasFocus,
                                                         int row, int column) {
        super.getTableCellRendererComponent(t, v, false, false, row, column);
        JTableHeader header = t == null ? null : t.getTableHeader();
        if (header != null) {
            setForeground(header.getForeground());
            setBackground(header.getBackground());
            setFont(header.getFont());
        }
        setBorder(UIManager.getBorder("TableHeader.cellBorder"));
        return this;
    }
}
