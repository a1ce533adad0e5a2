/*
 * Shows log lines in a scrollable two-column table of time and message, holding at most maxRows
 * rows by dropping the oldest row before each add once full. Construction sets up the model and
 * table first, then the column renderers and widths. Errors during set-up are printed rather than
 * thrown. The three public add methods all go through the one synchronized addLogRow.
 */
package unnamed;

import com.ixdaria.obm.ui.UIRes;

import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.table.TableColumn;

public class LogTablePanel extends JScrollPane
{
    /**
     * The cap checked in addLogRow; with 500 rows, the 501st add first removes row 0.
     */
    int maxRows = 500;         // default to 500 lines
    String[] columnNames = {UIRes.OBM_UI_RES.getString("T_TIME"),
                            UIRes.OBM_UI_RES.getString("T_LOG")};
    SafeTableModel model = new ReadOnlyTableModel(this);
    JTable table = new TooltipTable(this);

    public LogTablePanel()
    {
        try
        {
            initTable();
            initColumns();
        }
        catch (Exception exp)
        {
            exp.printStackTrace();
        }
    }

    private final void initTable()
    {
        model.setColumnIdentifiers(columnNames);
        table.setCellSelectionEnabled(false);
        table.setEnabled(true);
        table.setFont(Fonts.TABLE_FONT);
        table.setGridColor(UIManager.getColor("controlHighlight"));
        table.setModel(model);
        table.setRowHeight(18);
        table.setRowSelectionAllowed(true);
        table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        table.setSelectionBackground(UIManager.getColor("Table.selectionBackground"));
        table.setSelectionForeground(UIManager.getColor("Table.selectionForeground"));
        table.setToolTipText("");       // turn on tooltip manually

        this.getViewport().add(table);
    }

    private final void initColumns()
    {
        TableColumn col;

        // Columns are looked up by their header text, which is why initTable must set the column
        // identifiers first.
        col = table.getColumn(table.getColumnName(0));
        setupColumn(col, SwingConstants.CENTER, 160);

        col = table.getColumn(table.getColumnName(1));
        // The value -1 leaves the message column without a fixed width.
        setupColumn(col, SwingConstants.LEFT, -1);
    }

    private final void setupColumn(TableColumn col,
                             int align,
                             int requireSize)
    {
        if (col == null) return;
        col.setHeaderRenderer(new HeaderCellRenderer(this));
        col.setCellRenderer(new PaddedCellRenderer(this, align));
        // Non-positive sizes skip the width lock; a positive size sets equal minimum and maximum
        // widths, fixing the column at that width, such as 160 for the time column.
        if (requireSize <= 0) return;
        col.setMinWidth(requireSize);
        col.setMaxWidth(requireSize);
    }

    public final synchronized void addLogRow(String time, String log)
    {
        // Synchronized so that two callers can't both pass this check and push the row count past
        // the cap.
        if (model.getRowCount() >= maxRows)
        {
            model.removeRow(0);
        }
        model.addRow(new Object[]{time, log});
    }

    public final void addRow(String time, String log) { addLogRow(time, log); }

    public final void appendEntry(String time, String log) { addLogRow(time, log); }
}
