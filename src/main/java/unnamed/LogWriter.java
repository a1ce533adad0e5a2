/*
 * Shows log rows in a LogTablePane inside a titled panel, with three layouts chosen by the mode
 * passed to the two-argument constructor. Rows either arrive through appendRow and its two
 * aliases, or are read from a JobLogger one page at a time. For the second path, reloadPages
 * counts the entries for the chosen level and page size, rebuilds the page combo and shows page
 * one, and onPageChanged loads any other page. The loadEnabled flag stops loadEntries while the
 * combos are being set in code.
 */
package unnamed;

import com.ixdaria.obm.ui.UIRes;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JToolBar;
import javax.swing.SwingConstants;

public class LogWriter extends TitledPanel {

    JobLogger jobLogger = null;
    boolean loadEnabled = true;

    /**
     * These are the modes for the two-argument constructor. Any value other than MODE_SIMPLE or
     * MODE_PAGED, including MODE_ALL, hides the tool bar.
     */
    public static int MODE_ALL = 0;
    public static int MODE_SIMPLE = 1;
    public static int MODE_PAGED = 2;
    /**
     * The value of each option is passed as the level to readEntries. The empty value belongs to
     * the "all" choice.
     */
    ComboOption[] levelOptions = new ComboOption[]{new ComboOption("", UIRes.OBM_UI_RES.getString("ALL")), new ComboOption("[info]", UIRes.OBM_UI_RES.getString("V_INFO")), new ComboOption("[warn]", UIRes.OBM_UI_RES.getString("V_WARN")), new ComboOption("[erro]", UIRes.OBM_UI_RES.getString("V_ERRO"))};
    /**
     * initContent selects index 3, which is 500 rows per page. The last entry, 1000, becomes the
     * table's row limit.
     */
    Integer[] pageSizes = new Integer[]{new Integer(50), new Integer(100), new Integer(200), new Integer(500), new Integer(1000)};
    JToolBar toolBar = new ToolBarPanel(SwingConstants.HORIZONTAL);
    JLabel pageLabel = new JLabel(UIRes.OBM_UI_RES.format("P_COLON", UIRes.OBM_UI_RES.getString("PAGE")));
    SizedComboBox pageCombo = new SizedComboBox();
    IconButton clearButton = new IconButton(CLEAR_ICON);
    LogTablePane tablePane = new LogTablePane();
    JPanel contentPanel = new JPanel();
    BorderLayout borderLayout = new BorderLayout();
    JPanel footerPanel = new JPanel();
    FlowLayout footerLayout = new FlowLayout();
    JLabel showLabel = new JLabel(UIRes.OBM_UI_RES.format("P_COLON", UIRes.OBM_UI_RES.getString("SHOW")));
    JComboBox levelCombo = new JComboBox<ComboOption>(this.levelOptions);
    JLabel pageSizeLabel = new JLabel(UIRes.OBM_UI_RES.format("P_COLON", UIRes.OBM_UI_RES.getString("LOGS_PER_PAGE")));
    JComboBox pageSizeCombo = new JComboBox(this.pageSizes);

    public LogWriter() {
        super(LOG_ICON, UIRes.OBM_UI_RES.getString("T_LOGTABLE"));
        // An exception during layout is only printed, so the panel may be left partly built.
        try {
            this.initLayout();
            this.initContent();
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public LogWriter(String title, int mode) {
        this();
        this.setTitle(title);
        // The footer, with the level and page-size combos, is hidden in every branch. Only the
        // no-argument constructor leaves it showing.
        if (mode == MODE_SIMPLE) {
            this.toolBar.setVisible(true);
            this.pageLabel.setVisible(false);
            this.pageCombo.setVisible(false);
            this.clearButton.setVisible(true);
            this.footerPanel.setVisible(false);
        } else if (mode == MODE_PAGED) {
            this.toolBar.setVisible(true);
            this.pageLabel.setVisible(true);
            this.pageCombo.setVisible(true);
            this.clearButton.setVisible(false);
            this.footerPanel.setVisible(false);
        } else {
            this.toolBar.setVisible(false);
            this.footerPanel.setVisible(false);
        }
    }

    private final void initLayout() {
        this.contentPanel.setLayout(this.borderLayout);
        this.footerPanel.setLayout(this.footerLayout);
        this.footerLayout.setAlignment(FlowLayout.LEFT);
        this.footerLayout.setHgap(5);
        this.footerLayout.setVgap(0);
        this.pageSizeLabel.setBorder(BorderFactory.createEmptyBorder(0, 10, 0, 0));
        this.pageLabel.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 5));
        this.pageCombo.addItemListener(new ItemChangeListener6(this));
        this.levelCombo.addItemListener(new LogLevelListener(this));
        this.pageSizeCombo.addItemListener(new ItemChangedListener(this));
        this.clearButton.setToolTipText(UIRes.OBM_UI_RES.getString("TOOLTIP_CLEAR_LOG"));
        this.clearButton.addActionListener(new TargetActionListener(this));
        this.contentPanel.add((Component)this.footerPanel, "South");
        this.footerPanel.add((Component)this.showLabel);
        this.footerPanel.add((Component)this.levelCombo);
        this.footerPanel.add((Component)this.pageSizeLabel);
        this.footerPanel.add((Component)this.pageSizeCombo);
        this.toolBar.add((Component)this.pageLabel);
        this.toolBar.add((Component)this.pageCombo);
        this.toolBar.add((Component)this.clearButton);
    }

    private final void initContent() {
        this.contentPanel.add((Component)this.tablePane, "Center");
        this.pageCombo.setFixedHeight(18);
        this.addToolBar(this.toolBar);
        this.add(this.contentPanel);
        if (this.pageSizeCombo.getItemCount() > 0) {
            // The table's row limit is taken from the last page-size option, which is 1000.
            Object o = this.pageSizeCombo.getItemAt(this.pageSizeCombo.getItemCount() - 1);
            if (o instanceof Integer) {
                this.applyMaxRows((Integer)o);
            }
        }
        this.clearButton.setVisible(false);
        // While the flag is false, loadEntries returns at once, so selecting the default level and
        // page size here loads nothing. No logger exists yet in any case.
        this.loadEnabled = false;
        this.levelCombo.setSelectedIndex(0);
        this.pageSizeCombo.setSelectedIndex(3);
        this.loadEnabled = true;
    }

    /** Other names of appendRow used by the backup listeners: level, message, time. */
    public final void addLog(Integer level, String message, String time) { appendRow(level, message, time); }
    public final void addEntry(Integer level, String message, String time) { appendRow(level, message, time); }

    public final void appendRow(Integer level, String time, String message) {
        this.tablePane.addRow(level, time, message);
    }

    public final void clearLog() {
        this.tablePane.clearRows();
    }

    public final void applyMaxRows(int maxRows) {
        this.tablePane.setMaxRows(maxRows);
    }

    public final void setLogger(JobLogger logger) {
        // A new logger is shown from page one right away. Passing null keeps the current rows,
        // because reloadPages then returns.
        this.jobLogger = logger;
        this.reloadPages();
    }

    /**
     * Returns without loading while loading is switched off or no logger is set.
     */
    protected final void loadEntries(int row, int maxRows, String level) {
        if (!this.loadEnabled) {
            return;
        }
        if (this.jobLogger == null) {
            return;
        }
        try {
            Vector<String> v = new Vector<String>();
            // Reads up to maxRows entries of the given level, starting at row. The table is
            // cleared and refilled only if the read succeeds, and on any exception the current
            // rows stay.
            this.jobLogger.readEntries(v, row, maxRows, level);
            this.tablePane.clearRows();
            this.tablePane.addEntries(v);
        }
        catch (Exception ex) {
            // ignored
        }
    }

    protected final void reloadPages() {
        int pageSize;
        if (this.jobLogger == null) {
            return;
        }
        int pages = 0;
        int lastPageSize = 0;
        int maxRows = this.getPageSize();
        String level = this.getLevel();
        // With no page size selected, getPageSize gives 0 and nothing is reloaded.
        if (maxRows <= 0 || level == null) {
            return;
        }
        try {
            Vector<String> v = new Vector<String>();
            // The returned count is used as the total number of matching entries, while v receives
            // the first page.
            int count = this.jobLogger.readEntries(v, 0, maxRows, level);
            // Loading stays off while the page combo is emptied, refilled and reselected, so item
            // events raised meanwhile cannot reach loadEntries.
            this.loadEnabled = false;
            this.pageCombo.removeAllItems();
            // For example, 1234 entries at 500 per page give 2 full pages with 234 left over, so 3
            // pages labelled "1 / 3" to "3 / 3". Zero entries give an empty combo.
            pages = count / maxRows;
            lastPageSize = count % maxRows;
            if (lastPageSize > 0) {
                ++pages;
            }
            String lastPageString = Integer.toString(pages);
            for (pageSize = 1; pageSize <= pages; ++pageSize) {
                this.pageCombo.addItem(new CodeLabel(pageSize, Integer.toString(pageSize) + " / " + lastPageString));
            }
            if (this.pageCombo.getItemCount() > 0) {
                this.pageCombo.setSelectedIndex(0);
            }
            this.loadEnabled = true;
            // Page one is shown from the entries already read, without a second call to the
            // logger.
            this.tablePane.clearRows();
            this.tablePane.addEntries(v);
        }
        catch (Exception ex) {
            // ignored
        }
    }

    protected final int getPageSize() {
        Object o = this.pageSizeCombo.getSelectedItem();
        if (o instanceof Integer) {
            // Returns 0 when the selection is not an Integer, and reloadPages treats 0 as nothing
            // to load.
            return (Integer)o;
        }
        return 0;
    }

    protected final String getLevel() {
        Object o = this.levelCombo.getSelectedItem();
        if (o instanceof ComboOption) {
            return ((ComboOption)o).getValue();
        }
        return "";
    }

    public final void onPageChanged(ItemEvent e) {
        Object o = this.pageCombo.getSelectedItem();
        if (!(o instanceof CodeLabel)) {
            return;
        }
        // Page codes start at 1. For example, page 3 at 500 rows per page starts at row 1000.
        int page = ((CodeLabel)o).getCode();
        if (page < 1) {
            return;
        }
        int maxRows = this.getPageSize();
        this.loadEntries((page - 1) * maxRows, maxRows, this.getLevel());
    }

    public final void onClear(ActionEvent e) {
        this.clearLog();
    }

    public static final ImageIcon CLEAR_ICON = new ImageIcon(LogWriter.class.getResource("/image/cmdClear.gif"));
    public static final ImageIcon LOG_ICON = new ImageIcon(LogWriter.class.getResource("/image/nodeLog.gif"));
}
