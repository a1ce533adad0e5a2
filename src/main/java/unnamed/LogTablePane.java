/*
 * Shows log lines in a scrollable table with three columns: level, message and time. It keeps at
 * most maxRows rows by dropping the oldest row before each add. The constructor sets up the model
 * and table, then gives each column a header renderer and a cell renderer; the first and last
 * columns get fixed widths. addEntries turns LogEntry objects into levels from their category tags
 * and feeds them to addRow, and the three level icons are loaded once for the class.
 */
package unnamed;

import com.ixdaria.obm.ui.UIRes;

import java.util.Vector;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.table.TableColumn;

public class LogTablePane extends JScrollPane
{
	/**
	 * Row cap checked in addRow, default 500; setMaxRows does not trim rows already present, so a
	 * lowered cap takes effect one removal per add.
	 */
	int maxRows = 500;
	
    public static final Integer LEVEL_INFO = new Integer(0);
    public static final Integer LEVEL_WARN = new Integer(1);
    public static final Integer LEVEL_ERROR = new Integer(2);

    private static final Icon infoIcon = new ImageIcon(LogTablePane.class.getResource("/image/logInfo.gif"));
    private static final Icon warnIcon = new ImageIcon(LogTablePane.class.getResource("/image/logWarn.gif"));
    private static final Icon errorIcon = new ImageIcon(LogTablePane.class.getResource("/image/logError.gif"));

    String[] columnNames =
    {
        UIRes.OBM_UI_RES.getString("T_TYPE"), UIRes.OBM_UI_RES.getString("T_LOG"), UIRes.OBM_UI_RES.getString("T_TIME")
    };
    SafeTableModel tableModel = new NonEditableTableModel(this);
    JTable table = new DelayedToolTipTable(this);

    public LogTablePane()
    {
        try
        {
            initTable();
            initColumns();
        }
        catch (Exception e)
        {
            // A setup failure is only printed, so the pane is still built but may lack its model
            // or column settings.
            e.printStackTrace();
        }
    }

    private final void initTable()
    {
        tableModel.setColumnIdentifiers(columnNames);
        table.setCellSelectionEnabled(false);
        table.setEnabled(true);
        table.setFont(Fonts.DEFAULT_FONT);
        table.setGridColor(UIManager.getColor("controlHighlight"));
        table.setModel(tableModel);
        table.setRowHeight(18);
        table.setRowSelectionAllowed(true);
        table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        table.setSelectionBackground(UIManager.getColor("Table.selectionBackground"));
        table.setSelectionForeground(UIManager.getColor("Table.selectionForeground"));
        table.setToolTipText("");
        getViewport().add(table);
    }

    private final void initColumns()
    {
        // Columns are looked up by the header text at each index, so this needs the identifiers
        // that initTable set first.
        configureColumn(table.getColumn(table.getColumnName(0)), SwingConstants.CENTER, 40);
        // A width of -1 gives the message column renderers but no min/max lock.
        configureColumn(table.getColumn(table.getColumnName(1)), SwingConstants.LEFT, -1);
        configureColumn(table.getColumn(table.getColumnName(2)), SwingConstants.CENTER, 160);
    }

    private final void configureColumn(TableColumn column, int alignment, int width)
    {
        if (column == null)
        {
            return;
        }

        column.setHeaderRenderer(new HeaderCellRenderer(this));
        column.setCellRenderer(new LogTypeCellRenderer(this, alignment));

        // A zero or negative width skips the lock; a positive width sets both minimum and maximum,
        // so the user cannot resize that column.
        if (width <= 0)
        {
            return;
        }

        column.setMinWidth(width);
        column.setMaxWidth(width);
    }

    public final void setMaxRows(int maxRows)
    {
        this.maxRows = maxRows;
    }
    
    public final void addEntries(Vector entries)
    {
        if (entries == null)
        {
            return;
        }

        int size = entries.size();
        for (int i = 0; i < size; i++)
        {
            Object o = entries.get(i);
            // The first element that is not a LogEntry ends the whole call, so later entries are
            // not added even if they are LogEntry objects.
            if (! (o instanceof LogEntry))
            {
                return;
            }

            LogEntry le = (LogEntry) o;
            String cat = le.category;
            // Any category other than the two tags maps to INFO; a null category throws
            // NullPointerException at the equals call.
            Integer level = LogTablePane.LEVEL_INFO;
            if (cat.equals("[erro]"))
            {
                level = LEVEL_ERROR;
            }
            else if (cat.equals("[warn]"))
            {
                level = LEVEL_WARN;
            }
            addRow(level, le.message, le.time);
        }
    }

    public final synchronized void addRow(Integer type, String log, String time)
    {
        // With maxRows 500 and 500 rows present, row 0 is removed and the new row lands at index
        // 499. Because the method is synchronized, the size check and the add stay together for
        // concurrent callers of addRow.
        if (tableModel.getRowCount() >= maxRows)
        {
            tableModel.removeRow(0);
        }
        tableModel.addRow(new Object[]
        {
            type, log, time
        });
    }

    public final void clearRows()
    {
        // Removing from the last index down keeps the lower indices valid while rows disappear.
        for (int i = tableModel.getRowCount() - 1; i >= 0; i--)
        {
            tableModel.removeRow(i);
        }
    }

    static final Icon getInfoIcon()
    {
        return (infoIcon);
    }

    static final Icon getWarnIcon()
    {
        return (warnIcon);
    }

    static final Icon getErrorIcon()
    {
        return (errorIcon);
    }

}
