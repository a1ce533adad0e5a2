/*
 * Builds and runs the application's main window: a three-tab area for backup, restore and log, a
 * status panel, a toolbar, and a menu bar that is pruned by the session's ConfigLoader flags.
 * Build order matters. The constructor lays out the frame, tabs, menus and toolbar; populate then
 * places one panel in each tab and a StatusPanel2 in the status area; only after that can the
 * get*Panel accessors, refreshStatus and setStatusMessage safely read child 0 of those containers.
 * At run time, menuSelected rebuilds the per-set sub-menus just before they open, tagging each
 * item with a label-prefix-plus-session-id command. handleMenuAction matches such commands by
 * prefix, and tabChanged relabels and shows or hides the shared start and stop buttons for the
 * current tab.
 */
package unnamed;

import com.ixdaria.obm.ui.UIRes;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.FocusEvent;
import java.awt.event.WindowEvent;
import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;

import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.JTabbedPane;
import javax.swing.JToolBar;
import javax.swing.border.EmptyBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.MenuEvent;

public class MainFrame2 extends JFrame
  {
    /**
     * Keys for the two extra labels that createWelcomePanel registers on the StatusPanel2 with
     * empty text and that refreshStatus later fills; both methods must use the same key strings.
     */
    protected static String quotaKey = "sysval1";
    protected static String lastBackupKey = "sysval2";

    /**
     * Instance initialisers run before the constructor body, so these three listeners already
     * exist when buildMenus and buildToolbar register them; each is handed this frame.
     */
    ToolbarListener toolbarListener = new ToolbarListener(this);
    MenuListenerAdapter menuListener = new MenuListenerAdapter(this);

    ActionHandler3 menuActionListener = new ActionHandler3(this);

    // menu icons
    static final ImageIcon iconNewBackupSet           = new ImageIcon(MainFrame2.class.getResource("/image/cmdNewBSet.gif"));
    static final ImageIcon iconDeleteSet              = new ImageIcon(MainFrame2.class.getResource("/image/cmdDeleteSet.gif"));
    static final ImageIcon iconSave                   = new ImageIcon(MainFrame2.class.getResource("/image/cmdSave.gif"));
    static final ImageIcon iconExit                   = new ImageIcon(MainFrame2.class.getResource("/image/cmdExit.gif"));
    static final ImageIcon iconFile                   = new ImageIcon(MainFrame2.class.getResource("/image/nodeBSet_File.gif"));
    static final ImageIcon iconLotusDomino            = new ImageIcon(MainFrame2.class.getResource("/image/nodeBSet_LDomino.gif"));
    static final ImageIcon iconLotusNotes             = new ImageIcon(MainFrame2.class.getResource("/image/nodeBSet_LNotes.gif"));
    static final ImageIcon iconMsExchange             = new ImageIcon(MainFrame2.class.getResource("/image/nodeBSet_MSExchange.gif"));
    static final ImageIcon iconMsExMail               = new ImageIcon(MainFrame2.class.getResource("/image/node_BSet_MSExMail.gif"));
    static final ImageIcon iconMsSql                  = new ImageIcon(MainFrame2.class.getResource("/image/nodeBSet_MSSQL.gif"));
    static final ImageIcon iconMySql                  = new ImageIcon(MainFrame2.class.getResource("/image/nodeBSet_MySQL.gif"));
    static final ImageIcon iconOracle                 = new ImageIcon(MainFrame2.class.getResource("/image/nodeBSet_Oracle.gif"));
    static final ImageIcon iconSysState               = new ImageIcon(MainFrame2.class.getResource("/image/nodeBSet_SysState.gif"));
    static final ImageIcon iconSelectBackupSource     = new ImageIcon(MainFrame2.class.getResource("/image/cmdSelectBSrc.gif"));
    static final ImageIcon iconSource                 = new ImageIcon(MainFrame2.class.getResource("/image/nodeSource.gif"));
    static final ImageIcon iconSourceLotus            = new ImageIcon(MainFrame2.class.getResource("/image/nodeSource-Lotus.gif"));
    static final ImageIcon iconSourceExchange         = new ImageIcon(MainFrame2.class.getResource("/image/nodeSource-MSExchange.gif"));
    static final ImageIcon iconSourceExchangeAlt      = new ImageIcon(MainFrame2.class.getResource("/image/nodeSource-MSExchange.gif"));
    static final ImageIcon iconDbSource               = new ImageIcon(MainFrame2.class.getResource("/image/nodeDBSource.gif"));
    static final ImageIcon iconDbSourceAlt            = new ImageIcon(MainFrame2.class.getResource("/image/nodeDBSource.gif"));
    static final ImageIcon iconTablespace             = new ImageIcon(MainFrame2.class.getResource("/image/tablespace.gif"));
    static final ImageIcon iconExSs                   = new ImageIcon(MainFrame2.class.getResource("/image/node_ex_ss.gif"));
    static final ImageIcon iconStartBackup            = new ImageIcon(MainFrame2.class.getResource("/image/cmdStartBackup.gif"));
    static final ImageIcon iconStop                   = new ImageIcon(MainFrame2.class.getResource("/image/cmdStop.gif"));
    static final ImageIcon iconSelectRestoreSource    = new ImageIcon(MainFrame2.class.getResource("/image/cmdSelectRSrc.gif"));
    static final ImageIcon iconUnzip                  = new ImageIcon(MainFrame2.class.getResource("/image/cmdUnzip.gif"));
    static final ImageIcon iconDecrypt                = new ImageIcon(MainFrame2.class.getResource("/image/cmdDecrypt.gif"));

    /**
     * All of these icons are built while the class initialises, so every named resource must be on
     * the classpath; getResource gives null for a missing one, and the icon is then built from
     * that null.
     */
    static final ImageIcon iconProfile                = new ImageIcon(MainFrame2.class.getResource("/image/nodeProfile.gif"));
    static final ImageIcon iconBackupCtrl             = new ImageIcon(MainFrame2.class.getResource("/image/ctrlBackup.gif"));
    static final ImageIcon iconRestoreCtrl            = new ImageIcon(MainFrame2.class.getResource("/image/ctrlRestore.gif"));
    static final ImageIcon iconLogCtrl                = new ImageIcon(MainFrame2.class.getResource("/image/ctrlLog.gif"));
    static final ImageIcon iconHelp                   = new ImageIcon(MainFrame2.class.getResource("/image/cmdHelp.gif"));
    static final ImageIcon iconAbout                  = new ImageIcon(MainFrame2.class.getResource("/image/cmdAbout.gif"));
    // toolbar button labels
    static String saveLabel                           = UIRes.OBM_UI_RES.getString("C_SAVE");
    /**
     * These labels are more than display text: handleMenuAction compares action commands against
     * them, and menuSelected uses the start and stop labels as prefixes for the commands of
     * per-set items. Changing one string therefore changes both the menu text and the matching.
     */
    static String backupStartLabel                    = UIRes.OBM_UI_RES.getString("C_BACKUP_START");
    static String backupStopLabel                     = UIRes.OBM_UI_RES.getString("C_BACKUP_STOP");
    static String restoreLabel                        = UIRes.OBM_UI_RES.getString("RESTORE_FILES");

    /**
     * startButton serves two roles: on the restore tab, tabChanged relabels it with restoreLabel
     * and handleButtonAction then runs a restore instead of a backup.
     */
    IconButton saveButton = new IconButton(iconSave);
    IconButton startButton = new IconButton(iconStartBackup);
    IconButton stopButton = new IconButton(iconStop);

    /**
     * The three tab panels all use BorderLayout, and populate adds exactly one panel to each;
     * getBackupPanel, getRestorePanel and getLogPanel depend on that single child being at index
     * 0.
     */
    JPanel backupTab = new JPanel();
    JPanel restoreTab = new JPanel();
    JPanel logTab = new JPanel();
    JLabel statusLabel = new JLabel();
    JTabbedPane tabbedPane = new JTabbedPane();
    BorderLayout mainLayout = new BorderLayout();
    JToolBar toolBar = new JToolBar();
    /**
     * separatorTwo follows the start and stop buttons and is shown or hidden together with them in
     * tabChanged, while separatorMid always stays visible.
     */
    JSeparator separatorNorth = new JSeparator(JSeparator.HORIZONTAL);
    JSeparator separatorSouth = new JSeparator(JSeparator.HORIZONTAL);
    JSeparator separatorMid = new JSeparator(JSeparator.VERTICAL);
    JSeparator separatorTwo = new JSeparator(JSeparator.VERTICAL);
    JPanel toolPanel = new JPanel();
    BorderLayout toolPanelLayout = new BorderLayout();
    JPanel buttonPanel = new JPanel();
    FlowLayout buttonLayout = new FlowLayout();
    JMenuBar menuBar = new JMenuBar();
    JMenu bsetMenu       = new JMenu(UIRes.OBM_UI_RES.getString("C_BSET"));
    JMenu newMenu        = new JMenu(UIRes.OBM_UI_RES.getString("C_NEW"));
    JMenuItem newBsetItem      = new JMenuItem(UIRes.OBM_UI_RES.getString("C_NEW_BSET"));
    JMenuItem newSysStateItem  = new JMenuItem(UIRes.OBM_UI_RES.getString("BSET_SYS_STATE"));
    JMenuItem newLotusItem     = new JMenuItem(UIRes.OBM_UI_RES.getString("C_NEW_LOTUSBSET"));
    JMenuItem newExchangeItem  = new JMenuItem(UIRes.OBM_UI_RES.getString("C_NEW_EXCHANGEBSET"));
    JMenuItem newExMailItem    = new JMenuItem(UIRes.OBM_UI_RES.getString("C_NEW_EXMAILBSET"));
    JMenuItem newSqlItem       = new JMenuItem(UIRes.OBM_UI_RES.getString("C_NEW_SQLBSET"));
    /**
     * This text is built from two nested format calls instead of a single resource key;
     * handleMenuAction rebuilds the same expression to recognise the item, so both places must
     * stay identical.
     */
    JMenuItem newMySqlItem     = new JMenuItem(UIRes.OBM_UI_RES.format("NOUN_BSET" ,UIRes.OBM_UI_RES.format("SPACE_B", "MySQL")));
    JMenuItem newOracleItem    = new JMenuItem(UIRes.OBM_UI_RES.getString("C_NEW_ORACLEBSET"));

    JMenu deleteMenu           = new JMenu(UIRes.OBM_UI_RES.getString("B_DEL"));
    /**
     * The menu item and the toolbar save button share saveLabel; since no action command is set,
     * the item's command is its text, which handleMenuAction matches against saveLabel.
     */
    JMenuItem saveItem         = new JMenuItem(saveLabel);
    JMenuItem exitItem         = new JMenuItem(UIRes.OBM_UI_RES.getString("C_EXIT"));
    JMenu backupMenu           = new JMenu(UIRes.OBM_UI_RES.getString("C_BACKUP"));
    JMenu selectBackupSourceMenu = new JMenu(UIRes.OBM_UI_RES.getString("C_BSRC_SELECT"));
    /**
     * These are JMenus, not plain items, because menuSelected fills them with one entry per backup
     * set each time they open.
     */
    JMenu startBackupMenu      = new JMenu(backupStartLabel);
    JMenu stopBackupMenu       = new JMenu(backupStopLabel);
    JMenu restoreMenu          = new JMenu(UIRes.OBM_UI_RES.getString("C_RESTORE"));
    JMenu selectRestoreSourceMenu = new JMenu(UIRes.OBM_UI_RES.getString("C_RSRC_SELECT"));
    JMenuItem restoreItem      = new JMenuItem(restoreLabel);
    JMenu toolsMenu       = new JMenu(UIRes.OBM_UI_RES.getString("MI_TOOLS"));
    JMenuItem unzipItem = new JMenuItem(UIRes.OBM_UI_RES.getString("UNZIPLC"));
    JMenuItem decryptItem = new JMenuItem(UIRes.OBM_UI_RES.getString("DECRYP_WIZARD"));
    JMenu viewMenu = new JMenu(UIRes.OBM_UI_RES.getString("C_VIEW"));
    JMenuItem profileItem = new JMenuItem(UIRes.OBM_UI_RES.getString("C_PROFILE"));
    JMenuItem backupItem = new JMenuItem(UIRes.OBM_UI_RES.getString("C_BACKUP"));
    JMenuItem restoreViewItem = new JMenuItem(UIRes.OBM_UI_RES.getString("C_RESTORE"));
    JMenuItem logItem = new JMenuItem(UIRes.OBM_UI_RES.getString("C_LOG"));
    JMenu helpMenu = new JMenu(UIRes.OBM_UI_RES.getString("HELP"));
    JMenuItem helpTopicsItem = new JMenuItem(UIRes.OBM_UI_RES.getString("HELP_TOPICS"));
    JMenuItem aboutItem = new JMenuItem(UIRes.OBM_UI_RES.getString("ABOUT"));
    BorderLayout backupLayout = new BorderLayout();
    BorderLayout restoreLayout = new BorderLayout();
    BorderLayout logLayout = new BorderLayout();
    JPanel statusPanel = new JPanel();
    BorderLayout statusLayout = new BorderLayout();

    /**
     * Help files found under the session root's "bin" directory by populate; they stay null until
     * populate runs and are read by openHelp, which uses only the first match.
     */
    File[] bsetFiles = null;

    /**
     * Any exception thrown while building is only printed, so a caller can still receive a partly
     * built frame. setTitle comes last and replaces the title that initFrame set.
     */
    public MainFrame2()
      {
        try
          {
            initFrame();
            addTabs();
            buildMenus();
            buildToolbar();
            setTitle(Branding.getTitle(true));
          }
        catch (Exception ex)
          {
            ex.printStackTrace();
          }
      }

    /**
     * DO_NOTHING_ON_CLOSE keeps the window from closing on its own. In the code shown, the process
     * only ends in confirmExit, after the save question, and this depends on the forwarding window
     * listener added here.
     */
    private final void initFrame()
      {
        this.setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
        this.setIconImage(Branding.getLogo(true));
        this.setJMenuBar(menuBar);
        this.setTitle("Acme Data Keeper");
        this.addWindowListener(new ForwardingWindowListener(this));
        this.getContentPane().setLayout(mainLayout);
        setSize(800, 600);
        // Tabs sit at the bottom, and the pane does not take focus on click; the focus listener
        // below still fires, and tabFocusGained then passes focus to the panel inside the selected
        // tab.
        tabbedPane.setTabPlacement(JTabbedPane.BOTTOM);
        tabbedPane.setRequestFocusEnabled(false);

        tabbedPane.addFocusListener(new FocusGainedForwarder(this));
        tabbedPane.addChangeListener(new ChangeEventListener(this));

        backupTab.setLayout(backupLayout);
        restoreTab.setLayout(restoreLayout);
        logTab.setLayout(logLayout);
        statusPanel.setLayout(statusLayout);

        // assembly parts
        getContentPane().add(tabbedPane, BorderLayout.CENTER);
        getContentPane().add(statusPanel, BorderLayout.SOUTH);
        getContentPane().add(toolPanel, BorderLayout.NORTH);
      }

    /**
     * The backup tab is always added; the restore and log tabs are skipped when the configuration
     * hides them. Their panels still exist and are still filled by populate, so code that compares
     * against restoreTab or logTab keeps working, but those tabs can never be selected.
     */
    private final void addTabs()
      {
        ConfigLoader config = Branding.getSession().getConfig();
        tabbedPane.addTab(UIRes.OBM_UI_RES.getString("C_BACKUP"), iconBackupCtrl, backupTab);
        if (!config.isRestoreHidden())
          {
            tabbedPane.addTab(UIRes.OBM_UI_RES.getString("C_RESTORE"), iconRestoreCtrl, restoreTab);
          }
        if (!config.isLogHidden())
          {
            tabbedPane.addTab(UIRes.OBM_UI_RES.getString("C_LOG"), iconLogCtrl, logTab);
          }
      }

    /**
     * Add the "Backup Set", "Backup", "Restore", "Tools", "View" and "Help"
     * menus to <code>menuBar</code>, as far as the configuration allows them.
     * Sub-menus are added to these main menus also.
     */
    private final void buildMenus()
      {
        // Each menu is added only when at least one of its entries survives the configuration
        // flags. Exceptions: the "Backup Set" and "View" menus, which always appear because save,
        // exit, profile and backup view are unconditional.
        ConfigLoader config = Branding.getSession().getConfig();
        menuBar.setBorderPainted(false);

        // "Backup_Set" menu
        bsetMenu.addMenuListener(menuListener);
        menuBar.add(bsetMenu);
        // The "New" sub-menu appears if any one backup set type is visible. Inside it, each type
        // is added on its own flag, so a hidden type leaves no empty entry.
        if (!config.isFileBsetHidden()
          ||!config.isSysStateBsetHidden()
          ||!config.isLotusBsetHidden()
          ||!config.isExchangeBsetHidden()
          ||!config.isExMailBsetHidden()
          ||!config.isMsSqlBsetHidden()
          ||!config.isMySqlBsetHidden()
          ||!config.isOracleBsetHidden())
          {
            newMenu.setIcon(iconNewBackupSet);
            bsetMenu.add(newMenu);
            if (!config.isFileBsetHidden())
              {
                newBsetItem.addActionListener(menuActionListener);
                newBsetItem.setIcon(iconFile);
                newMenu.add(newBsetItem);
              }
            if (!config.isSysStateBsetHidden())
              {
                newSysStateItem.addActionListener(menuActionListener);
                newSysStateItem.setIcon(iconSysState);
                // On non-Windows systems the system state, Lotus, Exchange, Exchange mail and MS
                // SQL items are still shown but disabled. The MySQL and Oracle items have no such
                // check and stay enabled everywhere.
                if (!SystemInfo.isWindows)
                  {
                    newSysStateItem.setEnabled(false);
                  }
                newMenu.add(newSysStateItem);
              }
            if (!config.isLotusBsetHidden())
              {
                newLotusItem.addActionListener(menuActionListener);
                newLotusItem.setIcon(iconLotusDomino);
                if (!SystemInfo.isWindows)
                  {
                    newLotusItem.setEnabled(false);
                  }
                newMenu.add(newLotusItem);
              }
            if (!config.isExchangeBsetHidden())
              {
                newExchangeItem.addActionListener(menuActionListener);
                newExchangeItem.setIcon(iconMsExchange);
                if (!SystemInfo.isWindows)
                  {
                    newExchangeItem.setEnabled(false);
                  }
                newMenu.add(newExchangeItem);
              }
            if (!config.isExMailBsetHidden())
              {
                newExMailItem.addActionListener(menuActionListener);
                newExMailItem.setIcon(iconMsExMail);
                if (!SystemInfo.isWindows)
                  {
                    newExMailItem.setEnabled(false);
                  }
                newMenu.add(newExMailItem);
              }
            if (!config.isMsSqlBsetHidden())
              {
                newSqlItem.addActionListener(menuActionListener);
                newSqlItem.setIcon(iconMsSql);
                if (!SystemInfo.isWindows)
                  {
                    newSqlItem.setEnabled(false);
                  }
                newMenu.add(newSqlItem);
              }
            if (!config.isMySqlBsetHidden())
              {
                newMySqlItem.addActionListener(menuActionListener);
                newMySqlItem.setIcon(iconMySql);
                newMenu.add(newMySqlItem);
              }
            if (!config.isOracleBsetHidden())
              {
                newOracleItem.addActionListener(menuActionListener);
                newOracleItem.setIcon(iconOracle);
                newMenu.add(newOracleItem);
              }
          }
        if (!config.isDeleteBsetHidden())
          {
            deleteMenu.addMenuListener(menuListener);
            deleteMenu.setIcon(iconDeleteSet);
            bsetMenu.add(deleteMenu);
          }
        // The separator is added only when "New" or "Delete" was added above, so a menu holding
        // just save and exit does not start with a separator.
        if (bsetMenu.getMenuComponentCount() > 0)
          {
            bsetMenu.addSeparator();
          }
        saveItem.addActionListener(menuActionListener);
        saveItem.setIcon(iconSave);
        bsetMenu.add(saveItem);
        bsetMenu.addSeparator();
        exitItem.addActionListener(menuActionListener);
        exitItem.setIcon(iconExit);
        bsetMenu.add(exitItem);

        // "Backup" menu
        if (!config.isSourceHidden()
          ||!config.isBackupHidden())
          {
            backupMenu.addMenuListener(menuListener);
            menuBar.add(backupMenu);
            if (!config.isSourceHidden())
              {
                selectBackupSourceMenu.addMenuListener(menuListener);
                selectBackupSourceMenu.setIcon(iconSelectBackupSource);
                backupMenu.add(selectBackupSourceMenu);
              }
            // A separator goes between the source selector and start and stop only when both
            // groups are present. For example, with source hidden and backup shown, the count is 0
            // and no separator is added.
            if (backupMenu.getMenuComponentCount() > 0
              &&!config.isBackupHidden())
              {
                backupMenu.addSeparator();
              }
            if (!config.isBackupHidden())
              {
                startBackupMenu.addMenuListener(menuListener);
                startBackupMenu.setIcon(iconStartBackup);
                backupMenu.add(startBackupMenu);
                stopBackupMenu.addMenuListener(menuListener);
                stopBackupMenu.setIcon(iconStop);
                backupMenu.add(stopBackupMenu);
              }
          }

        // "Restore" menu
        if (!config.isRestoreHidden())
          {
            restoreMenu.addMenuListener(menuListener);
            menuBar.add(restoreMenu);
            selectRestoreSourceMenu.addMenuListener(menuListener);
            selectRestoreSourceMenu.setIcon(iconSelectRestoreSource);
            restoreMenu.add(selectRestoreSourceMenu);
            // The restore source selector is always present in this menu; the separator and the
            // "restore files" item follow only when restoring files is allowed.
            if (!config.isRestoreFilesHidden())
              {
                restoreMenu.addSeparator();
                restoreItem.addActionListener(menuActionListener);
                restoreItem.setIcon(iconStartBackup);
                restoreMenu.add(restoreItem);
              }
          }

        // "Tools" menu
        if (!config.isUnzipHidden()
          ||!config.isDecryptHidden())
          {
            menuBar.add(toolsMenu);
            if (!config.isUnzipHidden())
              {
                unzipItem.addActionListener(menuActionListener);
                unzipItem.setIcon(iconUnzip);
                toolsMenu.add(unzipItem);
              }
            if (!config.isDecryptHidden())
              {
                decryptItem.addActionListener(menuActionListener);
                decryptItem.setIcon(iconDecrypt);
                toolsMenu.add(decryptItem);
              }
          }

        // "View" menu
        viewMenu.addMenuListener(menuListener);
        menuBar.add(viewMenu);
        profileItem.addActionListener(menuActionListener);
        profileItem.setIcon(iconProfile);
        viewMenu.add(profileItem);
        viewMenu.addSeparator();
        backupItem.addActionListener(menuActionListener);
        backupItem.setIcon(iconBackupCtrl);
        viewMenu.add(backupItem);
        if (!config.isRestoreHidden())
          {
            restoreViewItem.addActionListener(menuActionListener);
            restoreViewItem.setIcon(iconRestoreCtrl);
            viewMenu.add(restoreViewItem);
          }
        if (!config.isLogHidden())
          {
            logItem.addActionListener(menuActionListener);
            logItem.setIcon(iconLogCtrl);
            viewMenu.add(logItem);
          }

        // "Help" menu
        if (!config.isHelpTopicsHidden()
          ||(!SystemInfo.isMac
          &&!config.isAboutHidden()))
          {
            menuBar.add(helpMenu);
            if (!config.isHelpTopicsHidden())
              {
                helpTopicsItem.addActionListener(menuActionListener);
                helpTopicsItem.setIcon(iconHelp);
                helpMenu.add(helpTopicsItem);
              }
            if (helpMenu.getMenuComponentCount() > 0
              &&!SystemInfo.isMac
              &&!config.isAboutHidden())
              {
                helpMenu.addSeparator();
              }
            if (!SystemInfo.isMac
              &&!config.isAboutHidden())
              {
                aboutItem.addActionListener(menuActionListener);
                aboutItem.setIcon(iconAbout);
                helpMenu.add(aboutItem);
              }
          }
      }

    /**
     * The toolbar order is save, separator, start, stop, separator; tabChanged later hides start,
     * stop and the second separator per tab without touching save or the first separator.
     */
    private final void buildToolbar()
      {
        // buttons added to button panel which in turn is added to tool panel
        buttonPanel.setLayout(buttonLayout);
        buttonLayout.setAlignment(FlowLayout.LEFT);
        buttonLayout.setHgap(2);
        buttonLayout.setVgap(0);
        saveButton.setText(saveLabel);
        saveButton.addActionListener(toolbarListener);
        startButton.setText(backupStartLabel);
        startButton.addActionListener(toolbarListener);
        stopButton.setText(backupStopLabel);
        stopButton.addActionListener(toolbarListener);

        // assembly parts
        getContentPane().add(toolPanel, BorderLayout.NORTH);
        buttonPanel.add(toolBar);
        toolBar.setDoubleBuffered(true);
        toolBar.setBorderPainted(false);
        toolBar.setFloatable(false);
        toolPanel.setLayout(toolPanelLayout);
        toolBar.add(saveButton);
        toolBar.add(separatorMid);
        toolBar.add(startButton);
        toolBar.add(stopButton);
        toolBar.add(separatorTwo);
        toolPanel.add(buttonPanel, BorderLayout.CENTER);
        toolPanel.add(separatorSouth, BorderLayout.SOUTH);
        toolPanel.add(separatorNorth, BorderLayout.NORTH);
      }

     /**
      * Add components to the tabbed panel, and the status panel.
      */
    private final void populate()
      {
        // After these additions, each tab panel and the status panel has its working component at
        // index 0. That is the state the get*Panel accessors and refreshStatus require, so
        // populate must run before either is used.
        backupTab.add(new DatabaseNavigationPanel(), BorderLayout.CENTER);
        restoreTab.add(new ListDetailPanel(), BorderLayout.CENTER);
        logTab.add(new LogBrowserPanel(), BorderLayout.CENTER);
        statusPanel.add(createWelcomePanel(), BorderLayout.CENTER);

        // initial status
        refreshStatus();

        // styling
        ComponentStyler.applyStyle(this);
        // These menu items get menuFont one by one, after the frame-wide styling call above. This
        // includes items that buildMenus left out of the bar because of configuration.
        newMenu.setFont(Fonts.menuFont);
        newBsetItem.setFont(Fonts.menuFont);
        newSysStateItem.setFont(Fonts.menuFont);
        newLotusItem.setFont(Fonts.menuFont);
        newExchangeItem.setFont(Fonts.menuFont);
        newExMailItem.setFont(Fonts.menuFont);
        newSqlItem.setFont(Fonts.menuFont);
        newMySqlItem.setFont(Fonts.menuFont);
        newOracleItem.setFont(Fonts.menuFont);
        deleteMenu.setFont(Fonts.menuFont);
        saveItem.setFont(Fonts.menuFont);
        exitItem.setFont(Fonts.menuFont);
        selectBackupSourceMenu.setFont(Fonts.menuFont);
        startBackupMenu.setFont(Fonts.menuFont);
        stopBackupMenu.setFont(Fonts.menuFont);
        selectRestoreSourceMenu.setFont(Fonts.menuFont);
        restoreItem.setFont(Fonts.menuFont);
        unzipItem.setFont(Fonts.menuFont);
        decryptItem.setFont(Fonts.menuFont);
        profileItem.setFont(Fonts.menuFont);
        backupItem.setFont(Fonts.menuFont);
        restoreViewItem.setFont(Fonts.menuFont);
        logItem.setFont(Fonts.menuFont);
        helpTopicsItem.setFont(Fonts.menuFont);
        aboutItem.setFont(Fonts.menuFont);

        // help file exist?
        bsetFiles = new File(Branding.getSession().getRootDir(), "bin").listFiles(new ObmHelpFilter(this));
        // The help item is enabled only on Windows or macOS and only when listFiles returned at
        // least one match. listFiles gives null when the directory is missing or cannot be read,
        // and that case is treated like no match.
        if (SystemInfo.isWindows
          ||SystemInfo.isMac)
          {
            if (bsetFiles != null
              &&bsetFiles.length > 0)
              {
                helpTopicsItem.setEnabled(true);
              }
            else
              {
                helpTopicsItem.setEnabled(false);
              }
          }
        else
          {
            helpTopicsItem.setEnabled(false);
          }
      }

    /**
     * Creates the status panel showing the welcome message, with empty quota
     * and last backup labels.
     *
     * @return The status panel.
     */
    private final Component createWelcomePanel()
      {
        // The quota and last backup labels start empty so refreshStatus can fill them by key; the
        // welcome text comes from the product name.
        StatusPanel2 statusBar = new StatusPanel2();
        StringBuffer buf = new StringBuffer();
        buf.append(UIRes.OBM_UI_RES.format("INFMSG_WELCOME", Branding.getProductName()));
        statusBar.setStatusText(buf.toString());
        statusBar.setBorder(new EmptyBorder(2, 0, 0, 0));
        statusBar.putLabel(quotaKey, "");
        statusBar.putLabel(lastBackupKey, "");
        return statusBar;
      }

    /**
     * Obtain the backup profile information and display the quota and last
     * backup time in the status panel in the bottom of the application window.
     */
    public final void refreshStatus()
      {
        // Both early returns leave the labels unchanged. That covers a status panel that does not
        // yet hold a StatusPanel2, and a session with no profile.
        StatusPanel2 statusBar = getStatusPanel();
        if (statusBar == null)
          {
            return;
          }
        BackupProfile profile = Branding.getSession().getProfile();
        if (profile == null)
          {
            return;
          }
        long total = profile.getTimestamp();
        long max = profile.getMaxSize();
        long min = profile.getMinSize();
        // The quota label shows two figures, both formatted by DataUtil.formatSizeShort. The first
        // is the profile's timestamp value minus its max and min sizes; the second is the
        // timestamp value itself. For example, 100, 30 and 20 give 50 over 100 before formatting.
        long available = total-max-min;

        String sMax = DataUtil.formatSizeShort(available)+" / "+ DataUtil.formatSizeShort(total);
        // quota
        statusBar.setLabelText(quotaKey, UIRes.OBM_UI_RES.format("V_QUOTA", sMax));

        String lastBackup;
        // A scheduled date at or before the epoch counts as "no backup yet" and shows " - ". Any
        // later date is written as year-month-day hour:minute in the default time zone.
        if (profile.getScheduledDate().getTime() > 0)
          {
            Calendar cal = Calendar.getInstance();
            cal.setTime(profile.getScheduledDate());
            StringBuffer buf = new StringBuffer();
            buf.append(cal.get(Calendar.YEAR));
            buf.append("-");
            // Calendar months run from zero, so one is added; the zero-based value 2 becomes "03".
            buf.append(twoDigits(cal.get(Calendar.MONTH)+1));
            buf.append("-");
            buf.append(twoDigits(cal.get(Calendar.DAY_OF_MONTH)));
            buf.append(" ");
            buf.append(twoDigits(cal.get(Calendar.HOUR_OF_DAY)));
            buf.append(":");
            buf.append(twoDigits(cal.get(Calendar.MINUTE)));
            lastBackup = buf.toString();
          }
        else
          {
            lastBackup = " - ";
          }
        // last backup date
        statusBar.setLabelText(lastBackupKey, UIRes.OBM_UI_RES.format("V_LASTBACKUP", lastBackup));
      }

    /**
     * Format supplied integer to two digit string. Used for date output.
     */
    public final String twoDigits(int i)
      {
        // Only single-character strings are padded, so 7 gives "07", 0 gives "00", and 12 stays
        // "12". A negative value such as -5 is already two characters and is returned unchanged.
        String str = Integer.toString(i);
        if (str.length() == 1)
          {
            str = "0" + str;
          }
        return str;
      }

    /**
     * Return component added to backup tab in tabbed panel. This is a backup
     * navigation panel and is always the first component in the panel.
     *
     * @return The backup navigation panel if successful, otherwise, null.
     */
    protected final DatabaseNavigationPanel getBackupPanel()
      {
        // Container.getComponent throws when the index is out of range, so this accessor, like the
        // three after it, may only be called once populate has added the child. The instanceof
        // test returns null if some other component sits at index 0.
        Component c = backupTab.getComponent(0);
        if ((c != null)
          &&(c instanceof DatabaseNavigationPanel))
          {
            return (DatabaseNavigationPanel)c;
          }
        return null;
      }

    /**
     * Return component added to restore tab in tabbed panel. This is a
     * list-detail panel and is always the first component in the panel.
     */
    protected final ListDetailPanel getRestorePanel()
      {
        Component c = restoreTab.getComponent(0);
        if ((c != null)
          &&(c instanceof ListDetailPanel))
          {
            return (ListDetailPanel)c;
          }
        return null;
      }

    /**
     * Return component added to log tab in tabbed panel. This is a log browser
     * panel and is always the first component in the panel.
     */
    protected final LogBrowserPanel getLogPanel()
      {
        Component c = logTab.getComponent(0);
        if ((c != null)
          &&(c instanceof LogBrowserPanel))
          {
            return (LogBrowserPanel)c;
          }
        return null;
      }

    /**
     * Return component added to status panel.
     */
    protected final StatusPanel2 getStatusPanel()
      {
        // refreshStatus and setStatusMessage both go through here, so they share the same
        // precondition: populate must already have put the StatusPanel2 in place.
        Component c = statusPanel.getComponent(0);
        if ((c != null)
          &&(c instanceof StatusPanel2))
          {
            return (StatusPanel2)c;
          }
        return null;
      }

    /**
     * Make the application window visible. If the window was not created yet
     * then create it, populate components and show a dialog for each backup
     * set that still has to be set up.
     */
    public static final void showMainFrame()
      {
        // Branding.controller holds the single window. A second call only shows the existing frame
        // again; it does not rebuild the frame or repeat the backup set prompts.
        if (Branding.controller != null)
          {
            Branding.controller.show();
            return;
          }
        Branding.controller = new MainFrame2();
        // populate must come before updateButtons and the first show, so the tab panels and status
        // bar exist before anything reads them. Assigning Branding.controller first means it is
        // already set while populate and updateButtons run.
        Branding.controller.populate();
        BackupSetController.updateButtons();
        WindowCenterer.centerOnScreen(Branding.controller);
        Branding.controller.show();

        // handle prompts for missing backup sets
        Branding.controller.promptNewBackupSets();
      }

    /**
     * Ask whether to save the configuration, then exit the application.
     */
    protected final void confirmExit()
      {
        // YES saves and then exits, NO exits without saving, and CANCEL or closing the dialog
        // leaves the application running.
        int answer = JOptionPane.showConfirmDialog(this, UIRes.OBM_UI_RES.getString("M_INF_SAVE"), Branding.getProductName(), JOptionPane.YES_NO_CANCEL_OPTION, JOptionPane.WARNING_MESSAGE);
        // closing the dialog counts as cancel
        if (answer == JOptionPane.CANCEL_OPTION
          || answer == JOptionPane.CLOSED_OPTION)
          {
            return;
          }
        if (answer == JOptionPane.YES_OPTION)
          {
            // false is passed here, while the Save command passes true through save(). The flag
            // goes straight to BackupSetController.confirmSave.
            try
              {
                // If the save throws, the error dialog is shown and the method returns, so the
                // application stays open and the user does not lose unsaved changes.
                BackupSetController.confirmSave(false);
              }
            catch (Exception ex)
              {
                BackupSetController.showErrorDialog(this, ex.getMessage());
                return;
              }
          }
        // Hiding and disposing before System.exit tears the window down before the JVM terminates.
        setVisible(false);
        dispose();
        System.exit(0);
      }

    /**
     * Open associated help file. Utility only implemented on Windows and Mac.
     */
    protected final void openHelp()
      {
        // Nothing happens when populate found no help file, or on systems other than Windows and
        // macOS. Only the first match is opened, and File.listFiles does not promise any order.
        if (bsetFiles != null
          &&bsetFiles.length > 0)
          {
            if (SystemInfo.isWindows)
              {
                openWithWindows(bsetFiles[0]);
              }
            else if (SystemInfo.isMac)
              {
                openWithMacOpen(bsetFiles[0]);
              }
          }
      }

    /**
     * Open specified file using Mac OS utility.
     *
     * @param fh The help file as a <code>File</code> instance.
     */
    public static final void openWithMacOpen(File fh)
      {
        try
          {
            // The path is passed as its own array element, so exec does not split it at spaces.
            // Any failure to start the process is ignored without notice.
            Runtime.getRuntime().exec(new String[]{"/usr/bin/open", fh.getCanonicalPath()});
          }
        catch (Exception ex)
          {
          }
      }

    /**
     * Open specified file using Windows utility.
     *
     * @param fh The help file as a <code>File</code> instance.
     */
    public static final void openWithWindows(File fh)
      {
        try
          {
            // The extension check ignores case, so ".CHM" files also go to hh.exe. Any other file
            // is handed to cmd.exe with /c, and launch errors are ignored.
            if (fh.getPath().toLowerCase().endsWith(".chm"))
              {
                Runtime.getRuntime().exec(new String[]{"hh.exe", fh.getPath()});
              }
            else
              {
                Runtime.getRuntime().exec(new String[]{"cmd.exe", "/c", fh.getPath()});
              }
          }
        catch (Exception ex)
          {
          }
      }

    /**
     * Show "unzip" tool dialog box.
     */
    protected final void showUnzipDialog()
      {
        // The dialog receives the backup source looked up by the currently selected set name; the
        // lookup result is passed on even if it is null.
        BackupSource source = NameListUtil.findItem(BackupSetController.getSelectedName());
        new UnzipDialog(this, source).setVisible(true);
      }

    /**
     * Show decryption dialog box.
     */
    protected final void showDecryptWizard()
      {
        new DecryptWizardDialog(this).setVisible(true);
      }

    /**
     * Perform restore operation from restore source panel.
     */
    protected final void restoreSelected()
      {
        ListDetailPanel panel = getRestorePanel();
        if (panel == null)
          {
            return;
          }
        BackupSet bset = panel.getSelectedRecord();
        // A warning is shown when no record is selected, or when the selected set has no include
        // paths; only a set with at least one path opens the restore dialog.
        if (bset == null
          || bset.getIncludePaths().size() <= 0)
          {
            JOptionPane.showMessageDialog(MainFrame2.this, UIRes.OBM_UI_RES.getString("M_ERR_RESTORESOURCE"), UIRes.OBM_UI_RES.getString("V_WARN"), JOptionPane.WARNING_MESSAGE);
          }
        else
          {
            // start dialog box for restore source
            RestoreDialog dlg = new RestoreDialog(Branding.getController(),panel.getSelectedRecord());
            dlg.setVisible(true);
          }
      }

    /**
     * For each backup set that has no entry in the backup set registry, show
     * the wizard to set it up.
     */
    protected final void promptNewBackupSets()
      {
        // Sets are matched by session id against the server configuration. Each id that has no
        // entry there gets its own wizard, one after another in list order. With no server
        // configuration, nothing is prompted.
        Credentials bsetFile = Branding.getSession().getServerConfig();
        if (bsetFile == null)
          {
            return;
          }

        ArrayList<BackupSource> items = NameListUtil.listItems();
        // The null check in the loop condition makes a null list behave like an empty one.
        for (int i = 0;(items != null)&&(i < items.size());++i)
          {
            String id = items.get(i).getSessionId();
            Object value = bsetFile.getBackupSet(id);
            if (value != null)
              {
                // already registered, so nothing to do
                continue;
              }
            // create with backup set ID
            BackupSetWizard wizard = new BackupSetWizard(this, id);
            wizard.setVisible(true);
          }
      }

    /**
     * The Save command and toolbar button pass true, while confirmExit calls confirmSave directly
     * with false.
     */
    protected final void save()
      {
        saveConfig(true);
      }

    /**
     * Perform configuration save, showing an error dialog on failure.
     */
    protected final void saveConfig(boolean result)
      {
        // Failures are reported in a dialog rather than thrown, so the caller continues either
        // way.
        try
          {
            BackupSetController.confirmSave(result);
          }
        catch (Exception ex)
          {
            BackupSetController.showErrorDialog(this, ex.getMessage());
          }
      }

    /**
     * Set message in status pane in application window. The existing message in
     * the status bar is replaced.
     */
    public final void setStatusMessage(String message)
      {
        // When no StatusPanel2 is in place yet, the message is dropped without notice.
        StatusPanel2 statusBar = getStatusPanel();
        if (statusBar != null)
          {
            statusBar.setStatusText(message);
          }
      }

    // called by the window listener when the frame is closing
    public final void windowClosing(WindowEvent event)
      {
      	confirmExit();
      }

    // called by the menu listener when a menu is selected
    public final void menuSelected(MenuEvent event)
      {
        // This runs just before a menu opens and works from the current backup set list. Sub-menus
        // that list sets are cleared and rebuilt each time, so they match the list at that moment,
        // and removeAll keeps earlier entries from piling up.
        Object source = event.getSource();
        ArrayList<BackupSource> items = NameListUtil.listItems();
        // The delete sub-menu is disabled when there are no backup sets. It is not hidden, so the
        // menu layout stays the same.
        if (source == bsetMenu)
          {
            if (items.size() <= 0)
              {
                deleteMenu.setEnabled(false);
              }
            else
              {
                deleteMenu.setEnabled(true);
              }
          }
        else if (source == newMenu)
         {
           // The system state item is enabled only on Windows 2000, XP or 2003 and disabled on
           // every other system.
           if (SystemInfo.isWindows2000
             ||SystemInfo.isWindowsXp
             ||SystemInfo.isWindows2003)
             {
               newSysStateItem.setEnabled(true);
             }
           else
             {
               newSysStateItem.setEnabled(false);
             }
         }
        else if (source == deleteMenu)
          {
            // delete menu holds list of backup sets
            deleteMenu.removeAll();
            for (int i = 0;i < items.size();i++)
              {
                BackupSource node = items.get(i);
                JMenuItem item = new JMenuItem(node.getName());
                item.addActionListener(menuActionListener);
                item.setFont(Fonts.menuFont);
                item.setIcon(BackupSetPanel2.getIcon(node));
                // Each item shows the set's name, but its action command is the delete label
                // followed by the session id. For example, prefix P and id "7" give "P7", and
                // handleMenuAction recognises the item by that prefix.
                String label = UIRes.OBM_UI_RES.getString("C_BSET_DEL") + node.getSessionId();
                item.setActionCommand(label);
                deleteMenu.add(item);
              }
          }
        else if (source == backupMenu)
          {
            if (items.size() <= 0)
              {
                selectBackupSourceMenu.setEnabled(false);
                startBackupMenu.setEnabled(false);
              }
            else
              {
                selectBackupSourceMenu.setEnabled(true);
                startBackupMenu.setEnabled(true);
              }
            // Stop is enabled only while at least one backup is running. Select and start are
            // enabled only when at least one set exists.
            if (BackupSetController.getRunningCount() > 0)
              {
                stopBackupMenu.setEnabled(true);
              }
            else
              {
                stopBackupMenu.setEnabled(false);
              }
          }
        else if (source == selectBackupSourceMenu)
          {
            // select menu holds list of backup sets
            selectBackupSourceMenu.removeAll();
            for (int i = 0;i < items.size();i++)
              {
                BackupSource node = items.get(i);
                JMenuItem item = new JMenuItem(node.getName());
                item.addActionListener(menuActionListener);
                item.setFont(Fonts.menuFont);
                item.setIcon(SourcePanel.getSourceIcon(node));
                String label = UIRes.OBM_UI_RES.getString("C_BSRC_SELECT") + node.getSessionId();
                item.setActionCommand(label);
                selectBackupSourceMenu.add(item);
              }
          }
        else if (source == startBackupMenu)
          {
            // start menu holds backup sets that are not running
            startBackupMenu.removeAll();
            // Start lists only sets that are not running, and stop lists only sets that are
            // running, so at any time each set appears in at most one of the two.
            for (int i = 0;i < items.size();i++)
              {
                BackupSource item = items.get(i);
                if (!BackupSetController.isRunning(item.getSessionId()))
                  {
                    JMenuItem menuItem = new JMenuItem(item.getName());
                    menuItem.addActionListener(menuActionListener);
                    menuItem.setFont(Fonts.menuFont);
                    menuItem.setIcon(BackupSetPanel2.getIcon(item));
                    String label = backupStartLabel + item.getSessionId();
                    menuItem.setActionCommand(label);
                    startBackupMenu.add(menuItem);
                  }
              }
          }
        else if (source == stopBackupMenu)
          {
            stopBackupMenu.removeAll();
            for (int i = 0;i < items.size();i++)
              {
                BackupSource item = items.get(i);
                if (BackupSetController.isRunning(item.getSessionId()))
                  {
                    JMenuItem menuItem = new JMenuItem(item.getName());
                    menuItem.addActionListener(menuActionListener);
                    menuItem.setFont(Fonts.menuFont);
                    menuItem.setIcon(BackupSetPanel2.getIcon(item));
                    String label = backupStopLabel + item.getSessionId();
                    menuItem.setActionCommand(label);
                    stopBackupMenu.add(menuItem);
                  }
              }
          }
        else if (source == restoreMenu)
          {
            // The restore item needs a restore panel with a selected record. Without a populated
            // panel, or with no selection, it is disabled.
            if (items.size() <= 0)
              {
                selectRestoreSourceMenu.setEnabled(false);
              }
            else
              {
                selectRestoreSourceMenu.setEnabled(true);
              }
            ListDetailPanel panel = getRestorePanel();
            if (panel == null)
              {
                restoreItem.setEnabled(false);
              }
            else
              {
                // restore is only possible with a selected record
                Object value = panel.getSelectedRecord();
                if (value == null)
                  {
                    restoreItem.setEnabled(false);
                  }
                else
                  {
                    restoreItem.setEnabled(true);
                  }
              }
          }
        else if (source == selectRestoreSourceMenu)
          {
            // select menu holds list of backup sets
            selectRestoreSourceMenu.removeAll();
            for (int i = 0;i < items.size();i++)
              {
                BackupSource node = items.get(i);
                JMenuItem item = new JMenuItem(node.getName());
                item.addActionListener(menuActionListener);
                item.setFont(Fonts.menuFont);
                item.setIcon(SourcePanel.getSourceIcon(node));
                String label = UIRes.OBM_UI_RES.getString("C_RSRC_SELECT") + node.getSessionId();
                item.setActionCommand(label);
                selectRestoreSourceMenu.add(item);
              }
          }
        else if (source == viewMenu)
          {
            // The profile item is always enabled off the backup tab. On the backup tab, it is
            // disabled only while the navigation panel shows its empty view; if that panel is
            // missing, the item is left as it was.
            if (backupTab != tabbedPane.getSelectedComponent())
              {
                profileItem.setEnabled(true);
                return;
              }
            DatabaseNavigationPanel panel = getBackupPanel();
            if (panel == null)
              {
                return;
              }
            if (panel.isEmptyShown())
              {
                profileItem.setEnabled(false);
              }
            else
              {
                profileItem.setEnabled(true);
              }
          }
      }

    /**
     * Perform menu action
     *
     * @param event The user initiated menu event.
     */
    public final void handleMenuAction(ActionEvent event)
      {
        // Fixed items are matched by exact equality with their text, and the dynamic per-set items
        // by the prefix tests at the end. Because the exact tests run first, a command is handled
        // as a per-set item only when it differs from every fixed label.
        if (!(event.getSource() instanceof JMenuItem))
          {
            // unexpected source object
            return;
          }
        String label = event.getActionCommand();

        // JMenus such as "New", "Delete", start and stop also carry their label as a command, so
        // these branches only take them out of the chain before the prefix tests are reached.
        if (label.equals(UIRes.OBM_UI_RES.getString("C_NEW")))
          {
            // sub-menu only, nothing to do
          }
        else if (label.equals(UIRes.OBM_UI_RES.getString("C_NEW_BSET")))
          {
            BackupSetController.showPrimaryDialog(false, true);
          }
        else if (label.equals(UIRes.OBM_UI_RES.getString("BSET_SYS_STATE")))
          {
            BackupSetController.showSecondaryDialog(false, true);
          }
        else if (label.equals(UIRes.OBM_UI_RES.getString("C_NEW_LOTUSBSET")))
          {
            BackupSetController.showOctonaryDialog(false, true);
          }
        else if (label.equals(UIRes.OBM_UI_RES.getString("C_NEW_EXCHANGEBSET")))
          {
            BackupSetController.showTertiaryDialog(false, true);
          }
        else if (label.equals(UIRes.OBM_UI_RES.getString("C_NEW_EXMAILBSET")))
          {
            BackupSetController.showQuaternaryDialog(false, true);
          }
        else if (label.equals(UIRes.OBM_UI_RES.getString("C_NEW_SQLBSET")))
          {
            BackupSetController.showQuinaryDialog(false, true);
          }
        else if (label.equals(UIRes.OBM_UI_RES.format("NOUN_BSET", UIRes.OBM_UI_RES.format("SPACE_B", "MySQL"))))
          {
            // The matched string is rebuilt in the same way as newMySqlItem's text.
            BackupSetController.showSenaryDialog(false, true);
          }
        else if (label.equals(UIRes.OBM_UI_RES.getString("C_NEW_ORACLEBSET")))
          {
            BackupSetController.showSeptenaryDialog(false, true);
          }
        else if (label.equals(UIRes.OBM_UI_RES.getString("B_DEL")))
          {
            // sub-menu only, nothing to do
          }
        else if (label.equals(saveLabel))
          {
            save();
          }
        else if (label.equals(UIRes.OBM_UI_RES.getString("C_EXIT")))
          {
          	confirmExit();
          }
        else if (label.equals(backupStartLabel))
          {
            // sub-menu only, nothing to do
          }
        else if (label.equals(backupStopLabel))
          {
            // sub-menu only, nothing to do
          }
        else if (label.equals(restoreLabel))
          {
            restoreSelected();
          }
        else if (label.equals(UIRes.OBM_UI_RES.getString("UNZIPLC")))
          {
            showUnzipDialog();
          }
        else if (label.equals(UIRes.OBM_UI_RES.getString("DECRYP_WIZARD")))
          {
            showDecryptWizard();
          }
        else if (label.equals(UIRes.OBM_UI_RES.getString("C_PROFILE")))
          {
            if (backupTab != tabbedPane.getSelectedComponent())
              {
                // if not already on this tab, then switch
                tabbedPane.setSelectedComponent(backupTab);
              }
            DatabaseNavigationPanel panel = getBackupPanel();
            if (panel == null)
              {
                return;
              }
            // refresh only if the empty view is not shown
            if (!panel.isEmptyShown())
              {
                // refresh panel
                BackupSetController.refreshView();
              }
          }
        else if (label.equals(UIRes.OBM_UI_RES.getString("C_BACKUP")))
          {
            tabbedPane.setSelectedComponent(backupTab);
            DatabaseNavigationPanel panel = getBackupPanel();
            if (panel != null)
              {
                panel.requestFocus();
              }
          }
        else if (label.equals(UIRes.OBM_UI_RES.getString("C_RESTORE")))
          {
            tabbedPane.setSelectedComponent(restoreTab);
            ListDetailPanel panel = getRestorePanel();
            if (panel != null)
              {
                panel.requestFocus();
              }
          }
        else if (label.equals(UIRes.OBM_UI_RES.getString("C_LOG")))
          {
            tabbedPane.setSelectedComponent(logTab);
            LogBrowserPanel panel = getLogPanel();
            if (panel != null)
              {
                panel.requestFocus();
              }
          }
        else if (label.equals(UIRes.OBM_UI_RES.getString("ABOUT")))
          {
            new AboutDialog(this).setVisible(true);
          }
        else if (label.equals(UIRes.OBM_UI_RES.getString("HELP_TOPICS")))
          {
            openHelp();
          }
        else if (label.startsWith(UIRes.OBM_UI_RES.getString("C_BSET_DEL")))
          {
            // The delete label, an empty replacement and a count of 1 go to replaceFirstN; the
            // result is passed to removeBackupSet as the key of the set to remove.
            label = StringUtil.replaceFirstN(label, UIRes.OBM_UI_RES.getString("C_BSET_DEL"), "", 1);
            BackupSetController.removeBackupSet(label);
          }
        else if (label.startsWith(UIRes.OBM_UI_RES.getString("C_BSRC_SELECT")))
          {
            // The backup tab is brought forward before the navigation tree is updated with the
            // text that is left after the label.
            tabbedPane.setSelectedComponent(backupTab);
            label = StringUtil.replaceFirstN(label, UIRes.OBM_UI_RES.getString("C_BSRC_SELECT"), "", 1);
            DatabaseNavigationPanel panel = getBackupPanel();
            if (panel != null)
              {
                panel.updateTree(label);
              }
          }
        else if (label.startsWith(backupStartLabel))
          {
            label = StringUtil.replaceFirstN(label, backupStartLabel, "", 1);
            DatabaseNavigationPanel panel = getBackupPanel();
            if (panel != null)
              {
                // The backup starts only when the navigation panel exists; the panel supplies the
                // log table for that set name.
                BackupSetController.startBackupByName(label, panel.getLogTable(label));
              }
          }
        else if (label.startsWith(backupStopLabel))
          {
            label = StringUtil.replaceFirstN(label, backupStopLabel, "", 1);
            BackupSetController.stopBackupSet(label);
          }
        else if (label.startsWith(UIRes.OBM_UI_RES.getString("C_RSRC_SELECT")))
          {
            tabbedPane.setSelectedComponent(restoreTab);
            // The restore tab is selected first, and the remaining text is applied as the list
            // filter.
            label = StringUtil.replaceFirstN(label, UIRes.OBM_UI_RES.getString("C_RSRC_SELECT"), "", 1);
            ListDetailPanel panel = getRestorePanel();
            if (panel != null)
              {
                panel.applyFilter(label);
              }
          }
      }

      /**
       * Handle button <code>ActionEvent</code> sent from tool bar or button.
       *
       * @param event The user initiated event.
       */
    public final void handleButtonAction(ActionEvent event)
      {
        // Buttons are told apart by identity, not by text, because startButton's text changes
        // between tabs.
        Object source = event.getSource();
        if (source == saveButton)
          {
            save();
          }
        else if (source == startButton)
          {
            // The start button means "back up the selected set" on the backup tab and "restore the
            // selected record" on the restore tab. On the log tab the button is hidden, and this
            // branch does nothing there.
            Component selectedTab = tabbedPane.getSelectedComponent();
            if (selectedTab == backupTab)
              {
                String name = BackupSetController.getSelectedName();
                DatabaseNavigationPanel panel = getBackupPanel();
                if (panel != null)
                  {
                    BackupSetController.startBackupByName(name, panel.getLogTable(name));
                  }
              }
            else if (selectedTab == restoreTab)
              {
                restoreSelected();
              }
          }
        else if (source == stopButton)
          {
            // Stop always targets the set selected in BackupSetController, whichever tab is
            // showing.
            BackupSetController.stopBackupSet(BackupSetController.getSelectedName());
          }
      }

    // called by the change listener of the tabbed panel
    public final void tabChanged(ChangeEvent event)
      {
        // Each tab disables the View menu entry that points at itself, enables the other two, and
        // sets the shared start and stop buttons for its role. The restore and log branches also
        // reload their panel's contents.
        ConfigLoader config = Branding.getSession().getConfig();
        Component selectedTab = tabbedPane.getSelectedComponent();

        if (selectedTab == backupTab)
          {
            backupItem.setEnabled(false);
            restoreViewItem.setEnabled(true);
            logItem.setEnabled(true);
            // hide when backup is not allowed
            if (!config.isBackupHidden())
              {
                startButton.setText(backupStartLabel);
                startButton.setVisible(true);
                stopButton.setText(backupStopLabel);
                stopButton.setVisible(true);
                separatorTwo.setVisible(true);
              }
            else
              {
                startButton.setVisible(false);
                stopButton.setVisible(false);
                separatorTwo.setVisible(false);
              }

            // always update buttons for this panel
            BackupSetController.updateButtons();
          }
        else if (selectedTab == restoreTab)
          {
            backupItem.setEnabled(true);
            restoreViewItem.setEnabled(false);
            logItem.setEnabled(true);
            // The stop button has no meaning for restore and is always hidden here.
            stopButton.setVisible(false);
            // hide when restoring files is not allowed
            if (!config.isRestoreFilesHidden())
              {
                // The button is re-enabled explicitly, because enabling on the backup tab is left
                // to BackupSetController.updateButtons and may have left it disabled.
                startButton.setEnabled(true);
                startButton.setText(restoreLabel);
                startButton.setVisible(true);
                separatorTwo.setVisible(true);
              }
            else
              {
                startButton.setVisible(false);
                separatorTwo.setVisible(false);
              }
            ListDetailPanel panel = getRestorePanel();
            if (panel != null)
              {
                panel.reloadList();
              }
          }
        else if (selectedTab == logTab)
          {
            backupItem.setEnabled(true);
            restoreViewItem.setEnabled(true);
            logItem.setEnabled(false);
            // The log tab has no action buttons, so start, stop and their separator are all
            // hidden.
            startButton.setVisible(false);
            stopButton.setVisible(false);
            separatorTwo.setVisible(false);
            LogBrowserPanel panel = getLogPanel();
            if (panel != null)
              {
                panel.refresh();
              }
          }
      }

      // called by the focus listener of the tabbed panel
    public final void tabFocusGained(FocusEvent event)
      {
        // Focus is passed to the first component of the selected tab. Nothing happens when no tab
        // is selected or the tab has no children yet, as is the case before populate.
        Component selectedTab = tabbedPane.getSelectedComponent();
        if ((selectedTab == null)
          ||!(selectedTab instanceof Container))
          {
            return;
          }
        Container container = (Container)selectedTab;
        if (container.getComponentCount() <= 0)
          {
            return;
          }
        container.getComponent(0).requestFocus();
      }
  }
