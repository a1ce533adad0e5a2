/*
 * Shows a backup set tree on the left and, on the right, a vertical split: the top holds the view
 * chosen for one backup set and the bottom holds that set's log table. A NavigationViewHandler
 * built with this panel listens on the EventBroadcaster2 the tree was given. Each showXxxView call
 * looks the set up by name and returns if it is unknown. It swaps in a new panel only when the
 * name or the viewMode code differs from the current one. Log tables and database view panels are
 * cached per name, while the other views are built anew on each switch.
 */
package unnamed;

import com.ixdaria.obm.ui.UIRes;

import java.awt.BorderLayout;
import java.awt.Component;
import java.util.ArrayList;
import java.util.Hashtable;

import javax.swing.JPanel;
import javax.swing.JSplitPane;
import javax.swing.border.EmptyBorder;

public class DatabaseNavigationPanel extends JPanel {
    /**
     * Shared by the tree and the NavigationViewHandler, so the constructor creates it before the
     * tree.
     */
    protected EventBroadcaster2 treeModel;
    protected BackupSetTreePanel tree;
    /**
     * SourcePanel instances keyed by backup set name. Only showDatabaseView fills this map, and
     * this class never clears it.
     */
    protected Hashtable tableCards = new Hashtable();
    /**
     * LogWriter tables keyed by name; getLogTable adds one the first time a known set is asked
     * for.
     */
    protected Hashtable logTableCards = new Hashtable();
    protected BorderlessSplitPane bottomSplitPane = null;
    protected BorderlessSplitPane mainSplitPane = null;
    protected ProfilePanel emptyPanel = null;
    protected ArrayList backupSetList;
    protected String selectedName = "";
    protected int selectedIndex = -1;
    /**
     * Name last passed to showView. It starts empty, so the first request for any real name counts
     * as a change.
     */
    protected String selectedKey = "";
    /**
     * Code of the view now on top: -1 before anything is shown, 0 for the empty panel, and 100 to
     * 605 for the per-set views. Each show method compares against its own code.
     */
    protected int viewMode = -1;

    public DatabaseNavigationPanel() {
        this.treeModel = new EventBroadcaster2();
        this.tree = new BackupSetTreePanel(this.treeModel);
        this.backupSetList = NameListUtil.listItems();
        // Layout must come before initBottomView, because showEmpty writes into bottomSplitPane.
        this.buildLayout();
        this.addListeners();
        this.initBottomView();
    }

    private final void buildLayout() {
        this.bottomSplitPane = new BorderlessSplitPane(JSplitPane.VERTICAL_SPLIT, 0.7);
        this.mainSplitPane = new BorderlessSplitPane(JSplitPane.HORIZONTAL_SPLIT, this.tree, this.bottomSplitPane, 0.3);
        // Sets the tree side to 200 pixels wide at start.
        this.mainSplitPane.setDividerLocation(200);
        this.setBorder(new EmptyBorder(2, 2, 2, 2));
        this.setLayout(new BorderLayout());
        this.add(this.mainSplitPane, "Center");
    }

    private final void initBottomView() {
        this.showEmpty();
        this.bottomSplitPane.setDividerSize(0);
    }

    private final void addListeners() {
        this.treeModel.addListener(new NavigationViewHandler(this));
        this.addFocusListener(new PanelFocusHandler(this));
    }

    public final LogWriter getLogTable(String name) {
        // A null name yields null, and so does a name with no backup set. In that case nothing is
        // cached, so a later call repeats the lookup.
        if (name == null) {
            return null;
        } else {
            LogWriter logTable = (LogWriter)this.logTableCards.get(name);
            if (logTable == null) {
                BackupSource backupSource = NameListUtil.findItem(name);
                if (backupSource == null) {
                    return null;
                }

                // The title is the T_LOGTABLE resource text followed by the set's name in
                // parentheses. For example, resource "Log" and set "Daily" give "Log (Daily)".
                logTable = new LogWriter(UIRes.instance.getString("T_LOGTABLE") + " (" + backupSource.getName() + ")", LogWriter.MODE_SIMPLE);
                this.logTableCards.put(name, logTable);
            }

            return logTable;
        }
    }

    public final void updateTree(String name) {
        if (this.tree != null) {
            this.tree.selectSourceNode(name);
        }

    }

    public final void showEmpty() {
        // Does nothing while the empty panel is already shown; the first call, with viewMode -1,
        // does the full switch.
        if (this.viewMode != 0) {
            this.viewMode = 0;
            if (this.emptyPanel == null) {
                this.emptyPanel = new ProfilePanel();
            }

            this.bottomSplitPane.setTopComponent(this.emptyPanel);
            // Removing the log table and zeroing the divider leave only the empty panel visible.
            Component bottomComponent = this.bottomSplitPane.getBottomComponent();
            if (bottomComponent != null) {
                this.bottomSplitPane.remove(bottomComponent);
            }

            this.bottomSplitPane.setDividerSize(0);
        }
    }

    public final boolean isEmptyShown() {
        return this.viewMode == 0 ? true : false;
    }

    /**
     * Callers set viewMode before calling; this method replaces the top component and records the
     * name as selectedKey afterwards.
     */
    protected final void showView(String name, Component topComponent) {
        this.bottomSplitPane.setTopComponent(topComponent);
        // The log table is loaded when the bottom is empty, or when name is not the same String
        // instance as selectedKey. Otherwise the current table stays.
        if (name != this.selectedKey || this.bottomSplitPane.getBottomComponent() == null) {
            this.showBottom(name);
        }

        this.selectedKey = name;
    }

    protected final void showBottom(String name) {
        LogWriter logTable = this.getLogTable(name);
        // With no log table, whatever bottom component is present is left in place.
        if (logTable == null) {
            return;
        }

        this.bottomSplitPane.setBottomComponent(logTable);
        // A 3-pixel divider shows the split once a log table is in, undoing the 0 that showEmpty
        // set.
        this.bottomSplitPane.setDividerSize(3);
    }

    public final void showInfoView(String name) {
        BackupSource backupSet = NameListUtil.findItem(name);
        if (backupSet == null) {
            return;
        }

        // Rebuilds only when another set is chosen or another view was showing. For example,
        // calling showInfoView("A") twice in a row creates one panel.
        if (!this.selectedKey.equals(name) || this.viewMode != 100) {
            this.viewMode = 100;
            BackupSetPanel2 panel = new BackupSetPanel2(backupSet);
            this.showView(name, panel);
        }

    }

    public final void showDatabaseView(String name) {
        BackupSource backupSet = NameListUtil.findItem(name);
        if (backupSet == null) {
            return;
        }

        if (!this.selectedKey.equals(name) || this.viewMode != 200) {
            // A reused panel is refreshed only for backup type "Microsoft SQL Server"; a newly
            // built one is not refreshed here.
            SourcePanel panel = (SourcePanel)this.tableCards.get(name);
            if (panel == null) {
                panel = new SourcePanel(backupSet);
                this.tableCards.put(name, panel);
            } else if ("Microsoft SQL Server".equals(backupSet.getBackupType())) {
                panel.refresh();
            }

            this.viewMode = 200;
            this.showView(name, panel);
        }

    }

    public final void showSchedulePanelView(String name) {
        BackupSource backupSet = NameListUtil.findItem(name);
        if (backupSet == null) {
            return;
        }

        if (!this.selectedKey.equals(name) || this.viewMode != 300) {
            this.viewMode = 300;
            SchedulePanel panel = new SchedulePanel(backupSet);
            this.showView(name, panel);
        }

    }

    public final void showSummaryView(String name) {
        BackupSource backupSet = NameListUtil.findItem(name);
        if (backupSet == null) {
            return;
        }

        if (!this.selectedKey.equals(name) || this.viewMode != 400) {
            this.viewMode = 400;
            FolderIcons panel = new FolderIcons(backupSet);
            this.showView(name, panel);
        }

    }

    public final void showHistoryView(String name) {
        BackupSource backupSet = NameListUtil.findItem(name);
        if (backupSet == null) {
            return;
        }

        if (!this.selectedKey.equals(name) || this.viewMode != 500) {
            this.viewMode = 500;
            CommandToolPanel panel = new CommandToolPanel(backupSet);
            this.showView(name, panel);
        }

    }

    public final void showScheduleView(String name) {
        BackupSource backupSet = NameListUtil.findItem(name);
        if (backupSet == null) {
            return;
        }

        if (!this.selectedKey.equals(name) || this.viewMode != 600) {
            this.viewMode = 600;
            SettingPanel panel = new SettingPanel(backupSet);
            this.showView(name, panel);
        }

    }

    public final void showFilesView(String name) {
        BackupSource backupSet = NameListUtil.findItem(name);
        if (backupSet == null) {
            return;
        }

        if (!this.selectedKey.equals(name) || this.viewMode != 601) {
            this.viewMode = 601;
            MailIcons panel = new MailIcons(backupSet);
            this.showView(name, panel);
        }

    }

    public final void showTaskView(String name) {
        BackupSource backupSet = NameListUtil.findItem(name);
        if (backupSet == null) {
            return;
        }

        if (!this.selectedKey.equals(name) || this.viewMode != 602) {
            this.viewMode = 602;
            SqlIcons panel = new SqlIcons(backupSet);
            this.showView(name, panel);
        }

    }

    public final void showOptionsView(String name) {
        BackupSource backupSet = NameListUtil.findItem(name);
        if (backupSet == null) {
            return;
        }

        if (!this.selectedKey.equals(name) || this.viewMode != 603) {
            this.viewMode = 603;
            DeltaPanel panel = new DeltaPanel(backupSet);
            this.showView(name, panel);
        }

    }

    public final void showSettingsView(String name) {
        BackupSource backupSet = NameListUtil.findItem(name);
        if (backupSet == null) {
            return;
        }

        if (!this.selectedKey.equals(name) || this.viewMode != 604) {
            this.viewMode = 604;
            StateIcons panel = new StateIcons(backupSet);
            this.showView(name, panel);
        }

    }

    public final void showDetailView(String name) {
        BackupSource backupSet = NameListUtil.findItem(name);
        if (backupSet == null) {
            return;
        }

        if (!this.selectedKey.equals(name) || this.viewMode != 605) {
            this.viewMode = 605;
            // Codes 600 to 605 differ from one another, so moving between these views for the same
            // set always builds a new panel.
            RetentionSettingNode detailPanel = new RetentionSettingNode(backupSet);
            this.showView(name, detailPanel);
        }

    }
}
