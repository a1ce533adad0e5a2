/*
 * A modal dialog walks the user through creating one new file backup set in numbered steps: name,
 * source selection, schedule, encryption, summary and finish. The constructor collects the names
 * of existing sets, builds a default BackupSource through initBackupSet, lays out the panels and
 * buttons, and opens step 1. showStep(n) swaps the centre panel, sets the border title and hint
 * text, and writes the neighbouring step numbers into the buttons' action commands. Every step
 * panel is built around the same backupSet object, so edits made on any page end up in that one
 * object, which step 5 hands to BackupSetController.addBackupSet.
 */
package unnamed;

import com.ixdaria.obm.ui.UIRes;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Rectangle;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.border.EmptyBorder;
import javax.swing.border.TitledBorder;

public class BackupSetWizard extends JDialog
{

    public BackupSetWizard(Frame frame)
    {
        // The dialog title is the T_ADD message formatted with the C_NEW_BSET text.
        super(frame, UIRes.OBM_UI_RES.formatMessage("T_ADD", UIRes.OBM_UI_RES.getMessage("C_NEW_BSET")));
        // The other wizard types put their own texts into these shared fields after this
        // constructor, so the file texts are put back for a file wizard opened after one of them.
        sourceHint = UIRes.OBM_UI_RES.formatMessage("M_INF_NEW_BSET2", UIRes.OBM_UI_RES.getMessage("V_FileOrAndDir"));
        sourceErrorMessage = UIRes.OBM_UI_RES.formatMessage("M_ERR_SOURCE", UIRes.OBM_UI_RES.getMessage("V_FileOrAndDir"));
        firstPage = true;
        // Filled just below from NameListUtil.listItems, and read only by initBackupSet to pick a
        // default name that is not taken.
        existingNames = new ArrayList();
        backupSet = null;
        namePanel = null;
        nameInputPanel = null;
        sourcePanel = null;
        schedulePanel = null;
        encryptPanel = null;
        currentPanel = null;
        // saved is set by saveBackupSet and saveRequested from outside through setSaveRequested;
        // finish uses both so that the set is added at most once.
        saveRequested = false;
        saved = false;
        mainPanel = new JPanel();
        contentPanel = new JPanel();
        buttonPanel = new JPanel();
        navigationPanel = new JPanel();
        previousButton = new JButton();
        nextButton = new JButton();
        cancelButton = new JButton();
        messageArea = new NonFocusManagingTextArea(this);
        titledBorder = new TitledBorder(BorderFactory.createEtchedBorder(Color.white, new Color(148, 145, 140)), "");
        // Each listed item is cast to BackupSource, so a list holding any other type throws
        // ClassCastException here and no dialog is built.
        ArrayList backupSets = NameListUtil.listItems();
        for(int i = 0; i < backupSets.size(); i++)
        {
            BackupSource source = (BackupSource)backupSets.get(i);
            existingNames.add(source.getName());
        }

        // Must run after existingNames is filled; if the session lookup throws, the error is
        // passed on and no wizard is built.
        initBackupSet();
        setResizable(false);
        setModal(true);
        // The window close button only reaches the registered WindowCloseListener.
        setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);
        getContentPane().setLayout(new BorderLayout(0, 5));
        setSize(400, 200);
        setVisible(false);
        mainPanel.setLayout(new BorderLayout(0, 0));
        mainPanel.setBorder(new EmptyBorder(5, 5, 0, 5));
        getContentPane().add("Center", mainPanel);
        contentPanel.setLayout(new BorderLayout(0, 5));
        contentPanel.setBorder(BorderFactory.createCompoundBorder(titledBorder, BorderFactory.createEmptyBorder(0, 5, 5, 5)));
        mainPanel.add("Center", contentPanel);
        buttonPanel.setLayout(new BorderLayout(0, 0));
        buttonPanel.setBorder(new EmptyBorder(5, 7, 5, 2));
        getContentPane().add("South", buttonPanel);
        navigationPanel.setLayout(new FlowLayout(FlowLayout.RIGHT, 5, 0));
        buttonPanel.add("Center", navigationPanel);
        // These English button and hint texts are overwritten with resource messages after
        // ComponentStyler.applyStyle has run.
        previousButton.setText("< Previous");
        previousButton.setActionCommand("Previous");
        navigationPanel.add(previousButton);
        nextButton.setText("Next >");
        nextButton.setActionCommand("Next");
        navigationPanel.add(nextButton);
        cancelButton.setText("Cancel");
        cancelButton.setActionCommand("Cancel");
        buttonPanel.add("West", cancelButton);
        messageArea.setText("Please type a name for this new Backup Set.");
        messageArea.setLineWrap(true);
        messageArea.setWrapStyleWord(true);
        messageArea.setOpaque(false);
        messageArea.setEditable(false);
        contentPanel.add("North", messageArea);
        ComponentStyler.applyStyle(this);
        titledBorder.setTitleFont(Fonts.TITLE_FONT);
        messageArea.setText(UIRes.OBM_UI_RES.getMessage("M_INF_NEW_BSET1"));
        previousButton.setText(UIRes.OBM_UI_RES.getMessage("B_PREVIOUS"));
        nextButton.setText(UIRes.OBM_UI_RES.getMessage("B_NEXT"));
        cancelButton.setText(UIRes.OBM_UI_RES.getMessage("B_CANCEL"));
        addListeners();
        // Step 1 is shown before pack so that the packed size includes the name panel.
        showStep(1);
        // The overridden pack raises the packed size to at least 400 by 400.
        pack();
        if(frame == null)
            return;
        // Center the dialog over its owner frame
        Rectangle ownerBounds = frame.getBounds();
        Rectangle dialogBounds = getBounds();
        int x = ownerBounds.x;
        int y = ownerBounds.y;
        // For an owner 800 wide at x = 100 and a dialog 400 wide, x = 100 + (800 - 400) / 2 = 300;
        // a dialog 900 wide gets x = 110 instead. The height is handled the same way.
        if(dialogBounds.width >= ownerBounds.width)
            x += 10;
        else
            x += (ownerBounds.width - dialogBounds.width) / 2;
        if(dialogBounds.height >= ownerBounds.height)
            y += 10;
        else
            y += (ownerBounds.height - dialogBounds.height) / 2;
        setLocation(x, y);
    }

    /**
     * Same wizard, but the new set takes the given backup set ID.
     */
    public BackupSetWizard(Frame frame, String id)
    {
        this(frame);
        // backupSet has already been built by initBackupSet inside this(frame), so it is not null
        // here, and this id replaces the timestamp id set there.
        backupSet.setSessionId(id);
    }

    /**
     * For example, a packed size of 350 by 520 becomes 400 by 520; a dimension that is already
     * larger is kept.
     */
    public final void pack()
    {
        super.pack();
        Dimension dimension = getSize();
        if(dimension.height < 400)
            dimension.height = 400;
        if(dimension.width < 400)
            dimension.width = 400;
        setSize(dimension);
    }

    /**
     * Called once by the constructor; each further call would attach another full set of listeners
     * to the window and buttons.
     */
    public final void addListeners()
    {
        addWindowListener(new WindowCloseListener(this));
        previousButton.addActionListener(new ActionCommandListener(this));
        nextButton.addActionListener(new MenuChoiceListener(this));
        cancelButton.addActionListener(new PanelActionListener(this));
    }

    /**
     * Fills a new FILE backup set with defaults; any exception while building it is passed on to
     * the caller.
     */
    protected void initBackupSet()
    {
        try
        {
            backupSet = new BackupSource(Branding.getSession());
        }
        catch(Exception exception)
        {
            throw new RuntimeException(exception);
        }
        backupSet.setBackupType("FILE");
        // The default session id is the current time in milliseconds as a decimal string; the
        // two-argument constructor overwrites it.
        backupSet.setSessionId(Long.toString(System.currentTimeMillis()));
        String namePrefix = UIRes.OBM_UI_RES.getMessage("V_FILE") + UIRes.OBM_UI_RES.getMessage("V_BSet") + "-";
        // Pick the first default name not used by an existing backup set
        int i;
        // Finds the lowest free number. With prefix-1 and prefix-2 already taken, i ends at 3. If
        // only prefix-2 is taken, i stays at 1, so gaps are filled first.
        for(i = 1; existingNames.contains(namePrefix + Integer.toString(i)); i++);
        backupSet.setName(namePrefix + Integer.toString(i));
        backupSet.setFilterSet(new RetentionPolicy());
        // 0x20000 is 131072 bytes.
        backupSet.setBlockSize(0x20000L);
        String scheduleName = UIRes.OBM_UI_RES.getMessage("V_Schedule") + "-1";
        // The default schedule entry is added to getIncludedFiles, which validateSchedule counts,
        // so that check passes unless this entry is removed.
        backupSet.getIncludedFiles().add(new ScheduledJob(scheduleName, "21", "0", "-1"));
        backupSet.setSkipLocked(false);
        backupSet.setStartHour(1);
        backupSet.setStartMinute(0);
        backupSet.setVerifyEnabled(false);
        backupSet.setLogEnabled(true);
        String active = "Y";
        boolean splitEnabled = true;
        // Result: active is "N" on Windows and "Y" elsewhere; splitting is on only for Windows
        // versions other than 9x, NT and 2000.
        if(SystemInfo.isWindows)
        {
            active = "N";
            if(SystemInfo.isWindows9x || SystemInfo.isWindowsNt || SystemInfo.isWindows2000)
                splitEnabled = false;
        } else
        {
            splitEnabled = false;
        }
        backupSet.setActive(active);
        backupSet.setSplitEnabled(splitEnabled);
        backupSet.setEncrypted(true);
        backupSet.setDayPattern("I");
    }

    /**
     * The wrapper panel is reused, but every visit builds a fresh BasePanel through
     * createNamePanel, so returning to step 1 reloads the fields from backupSet and replaces the
     * nameInputPanel that validateName uses.
     */
    protected final Component getNamePanel()
    {
        if(namePanel == null)
            namePanel = new JPanel(new BorderLayout(0, 0));
        else
            namePanel.removeAll();
        namePanel.add("North", createNamePanel());
        return namePanel;
    }

    /**
     * Overridable, so a subclass can supply its own name panel; it must still assign
     * nameInputPanel, or validateName fails with a NullPointerException.
     */
    protected Component createNamePanel()
    {
        nameInputPanel = new BasePanel(backupSet);
        nameInputPanel.setBorder(new EmptyBorder(0, 0, 0, 0));
        nameInputPanel.setCredentialsVisible(false);
        return nameInputPanel;
    }

    /**
     * Built only once, so going back and forth keeps the user's selections. selectFastRoots runs
     * only on that first build, and only when the options panel is a FileSystemTree.
     */
    protected Component getSourcePanel()
    {
        if(sourcePanel == null)
        {
            sourcePanel = new TempDirectoryPanel(backupSet);
            TreeSelectionPanel treePanel = ((TempDirectoryPanel)sourcePanel).getBackupOptions();
            if(treePanel != null && (treePanel instanceof FileSystemTree))
                ((FileSystemTree)treePanel).selectFastRoots();
        }
        return sourcePanel;
    }

    /**
     * Like the source panel, this panel is built once and reused on later visits.
     */
    protected Component getSchedulePanel()
    {
        if(schedulePanel == null)
            schedulePanel = new SchedulePanel(backupSet);
        return schedulePanel;
    }

    protected final Component getEncryptPanel()
    {
        if(encryptPanel == null)
        {
            encryptPanel = new EncryptionPanel(backupSet);
            encryptPanel.setBorder(new EmptyBorder(0, 5, 5, 5));
        }
        return encryptPanel;
    }

    protected final Component createSummaryPanel()
    {
        return new JPanel();
    }

    /**
     * Step numbers outside 1 to 6 change nothing except the contentPanel refresh at the end. Steps
     * 3 and 4 leave previousButton enabled as step 2 left it.
     */
    public final void showStep(int i)
    {
        switch(i)
        {
        case 1:
            titledBorder.setTitle(UIRes.OBM_UI_RES.getMessage("C_BSET"));
            messageArea.setText(newSetHint);
            // An empty hint hides the text area so it takes no space above the step panel.
            if("".equals(newSetHint))
                messageArea.setVisible(false);
            else
                messageArea.setVisible(true);
            setStepPanel(getNamePanel());
            previousButton.setEnabled(false);
            nextButton.setActionCommand(Integer.toString(2));
            break;

        case 2:
            titledBorder.setTitle(UIRes.OBM_UI_RES.getMessage("T_SOURCE"));
            messageArea.setText(sourceHint);
            if("".equals(sourceHint))
                messageArea.setVisible(false);
            else
                messageArea.setVisible(true);
            setStepPanel(getSourcePanel());
            previousButton.setEnabled(true);
            previousButton.setActionCommand(Integer.toString(1));
            nextButton.setActionCommand(Integer.toString(3));
            break;

        case 3:
            titledBorder.setTitle(UIRes.OBM_UI_RES.getMessage("T_SCHEDULE"));
            messageArea.setText(scheduleHint);
            if("".equals(scheduleHint))
                messageArea.setVisible(false);
            else
                messageArea.setVisible(true);
            setStepPanel(getSchedulePanel());
            previousButton.setActionCommand(Integer.toString(2));
            nextButton.setActionCommand(Integer.toString(4));
            break;

        case 4:
            titledBorder.setTitle(UIRes.OBM_UI_RES.getMessage("T_SETTING_ENCRYPT"));
            messageArea.setText(encryptHint);
            if("".equals(encryptHint))
                messageArea.setVisible(false);
            else
                messageArea.setVisible(true);
            setStepPanel(getEncryptPanel());
            previousButton.setActionCommand(Integer.toString(3));
            nextButton.setText(UIRes.OBM_UI_RES.getMessage("B_NEXT"));
            nextButton.setActionCommand(Integer.toString(5));
            break;

        case 5:
            // The set is saved as soon as the summary step opens. After that, Previous and Cancel
            // are disabled and only Next, now labelled Finish, can be used; its command 6 leads to
            // finish().
            saveBackupSet();
            titledBorder.setTitle(UIRes.OBM_UI_RES.getMessage("T_SUMMARY"));
            messageArea.setText(summaryHint);
            setStepPanel(createSummaryPanel());
            previousButton.setEnabled(false);
            nextButton.setText(UIRes.OBM_UI_RES.getMessage("B_FINISH"));
            nextButton.setActionCommand(Integer.toString(6));
            cancelButton.setEnabled(false);
            break;

        case 6:
            // Once step 5 has run, saved is true, so finish only disposes of the dialog.
            finish();
            break;
        }
        // Refreshes the content panel so that the changed border title and hint text are drawn.
        contentPanel.updateUI();
    }

    protected final void saveBackupSet()
    {
        // saved is set before addBackupSet, so if adding throws, finish will not try again.
        saved = true;
        // The encryption chosen on step 4 is stored with the other per-set keys.
        if(encryptPanel != null)
            encryptPanel.saveEncryptionSettings();
        BackupSetController.addBackupSet(backupSet);
    }

    /**
     * A null component is ignored and the current panel stays. Otherwise the old panel is removed
     * first, because the Center slot of a BorderLayout shows only the last component added.
     */
    public final void setStepPanel(Component component)
    {
        if(component == null)
            return;
        if(currentPanel != null)
            contentPanel.remove(currentPanel);
        currentPanel = component;
        contentPanel.add("Center", component);
        contentPanel.validate();
        contentPanel.repaint();
        component.requestFocus();
    }

    /**
     * Needs nameInputPanel, which exists once step 1 has been shown. Only input that passes
     * validation is copied into backupSet.
     */
    public final boolean validateName()
    {
        if(!nameInputPanel.validateInput())
        {
            return false;
        } else
        {
            nameInputPanel.updateBackupSource();
            return true;
        }
    }

    public final boolean validateSource()
    {
        // These two backup types pass without a path check; this wizard itself creates only "FILE"
        // sets.
        if("Microsoft Exchange Server".equals(backupSet.getBackupType()) || "System State".equals(backupSet.getBackupType()))
            return true;
        // With no selected paths, sourceErrorMessage is shown and the user stays on the step.
        if(backupSet.getSelectedPaths().size() == 0)
        {
            BackupSetController.showErrorDialog(this, sourceErrorMessage);
            return false;
        } else
        {
            return true;
        }
    }

    public final boolean validateSchedule()
    {
        int i = 0;
        // Sums the sizes of the four lists; only a total of 0 leads to the confirmation below.
        i += backupSet.getIncludedFiles().size();
        i += backupSet.getIncludedDirs().size();
        i += backupSet.getExcludedFiles().size();
        i += backupSet.getExcludedDirs().size();
        if(i == 0)
        {
            // The user is asked to confirm an empty selection; any answer other than No keeps them
            // on the step.
            int j = BackupSetController.showConfirm(this, UIRes.OBM_UI_RES.getMessage("M_ERR_SCHEDULE"), UIRes.OBM_UI_RES.getMessage("V_INFO"));
            if(j != JOptionPane.NO_OPTION)
                return false;
        }
        return true;
    }

    public final void setSaveRequested(boolean saveRequested)
    {
        this.saveRequested = saveRequested;
    }

    /**
     * Saves only when a save was requested and step 5 has not already saved; the dialog is
     * disposed in both cases.
     */
    public final void finish()
    {
        if(saveRequested && !saved)
            saveBackupSet();
        dispose();
    }

    protected boolean firstPage;
    protected ArrayList existingNames;
    protected BackupSource backupSet;
    protected JPanel namePanel;
    protected BasePanel nameInputPanel;
    /**
     * Built as a TempDirectoryPanel in getSourcePanel; the field keeps only the JPanel type.
     */
    protected JPanel sourcePanel;
    protected JPanel schedulePanel;
    protected EncryptionPanel encryptPanel;
    protected Component currentPanel;
    protected boolean saveRequested;
    protected boolean saved;
    JPanel mainPanel;
    JPanel contentPanel;
    JPanel buttonPanel;
    JPanel navigationPanel;
    JButton previousButton;
    JButton nextButton;
    JButton cancelButton;
    JTextArea messageArea;
    TitledBorder titledBorder;
    static final String newSetHint = UIRes.OBM_UI_RES.getMessage("M_INF_NEW_BSET1");
    /**
     * Not final: set in the static block and set again by every constructor call.
     */
    static String sourceHint;
    static final String scheduleHint = UIRes.OBM_UI_RES.getMessage("M_INF_NEW_BSET3");
    static final String encryptHint = UIRes.OBM_UI_RES.getMessage("M_INF_NEW_BSET4");
    static final String summaryHint = UIRes.OBM_UI_RES.getMessage("M_INF_NEW_BSET5");
    static String sourceErrorMessage;

    /**
     * Runs once when the class loads, before any constructor runs.
     */
    static 
    {
        sourceHint = UIRes.OBM_UI_RES.formatMessage("M_INF_NEW_BSET2", UIRes.OBM_UI_RES.getMessage("V_FileOrAndDir"));
        sourceErrorMessage = UIRes.OBM_UI_RES.formatMessage("M_ERR_SOURCE", UIRes.OBM_UI_RES.getMessage("V_FileOrAndDir"));
    }
}
