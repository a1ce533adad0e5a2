/*
 * A three-step modal wizard. It picks a folder, then a backup set found in that folder, then
 * restore sources, and finally opens a DecryptDialog with the chosen JobOptions. showPage swaps
 * each step's page into bodyPanel. The Next and Previous buttons carry the number of the target
 * step as their action command, and onNextClicked and onPreviousClicked read that command to
 * dispatch. lastPath records the folder the backup-set list was built from, so the list and the
 * source panel are rebuilt only when the path text changes. The selected button in bsetGroup holds
 * the chosen backup-set id, which getSourcePage passes on.
 */
package unnamed;

import com.ixdaria.obm.ui.UIRes;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.WindowEvent;
import java.io.File;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.ButtonModel;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.border.Border;
import javax.swing.border.TitledBorder;

public class DecryptWizardDialog extends JDialog {
    /**
     * Folder the backup-set list was last built from. Starting at "" means an empty path field
     * never triggers a scan. getSourcePage reuses its panel only while this value still matches.
     */
    String lastPath = "";
    /**
     * Known backup-set ids. createBsetButton treats a null list the same as an unknown id.
     */
    ArrayList bsetNames = NameListUtil.getIds();
    ButtonActionDispatcher actionHandler = new ButtonActionDispatcher(this);
    static final JFileChooser fileChooser = new JFileChooser();
    BorderLayout rootLayout = new BorderLayout();
    JPanel bodyPanel = new JPanel();
    Border etchedBorder = BorderFactory.createEtchedBorder(Color.white, new Color(148, 145, 140));
    Border titledBorder = new TitledBorder(this.etchedBorder, "");
    /**
     * Title border plus 5 pixels of padding on the left, right and bottom around the current page.
     */
    Border outerBorder = BorderFactory.createCompoundBorder(this.titledBorder, BorderFactory.createEmptyBorder(0, 5, 5, 5));
    JPanel buttonPanel = new JPanel();
    BorderLayout buttonLayout = new BorderLayout();
    JButton cancelButton = new JButton(UIRes.OBM_UI_RES.getMessage("B_CANCEL"));
    JPanel navPanel = new JPanel();
    FlowLayout navLayout = new FlowLayout(FlowLayout.LEFT, 5, 0);
    JButton nextButton = new JButton(UIRes.OBM_UI_RES.getMessage("B_NEXT"));
    JButton prevButton = new JButton(UIRes.OBM_UI_RES.getMessage("B_PREVIOUS"));
    BorderLayout bodyLayout = new BorderLayout();
    JPanel pathPage = new JPanel();
    BorderLayout pathPageLayout = new BorderLayout();
    JPanel pathHeaderPanel = new JPanel();
    BorderLayout pathHeaderLayout = new BorderLayout(0, 5);
    JLabel locationLabel = new JLabel(UIRes.OBM_UI_RES.getMessage("DECRYPTMSG_LOCATION"));
    JPanel pathFieldPanel = new JPanel();
    GridBagLayout pathFieldLayout = new GridBagLayout();
    JTextField pathField = new JTextField();
    JButton browseButton = new JButton(UIRes.OBM_UI_RES.getMessage("B_BROWSE"));
    JPanel bsetPage = new JPanel();
    BorderLayout bsetPageLayout = new BorderLayout(0, 5);
    JLabel bsetLabel = new JLabel(UIRes.OBM_UI_RES.getMessage("DECRYPTMSG_BSET"));
    JScrollPane bsetScroll = new JScrollPane();
    JPanel sourcePage = new JPanel();
    BorderLayout sourcePageLayout = new BorderLayout();
    JPanel bsetListPanel = new JPanel();
    GridLayout bsetListLayout = new GridLayout(0, 1);
    /**
     * Replaced on every rebuild in getBsetPage, so buttons from an earlier path never stay in the
     * selection group.
     */
    ButtonGroup bsetGroup = new ButtonGroup();
    JLabel noEntriesLabel = new JLabel(UIRes.OBM_UI_RES.getMessage("MSG_INFO_NOENTRIES"));
    JPanel sourceListPanel = new JPanel();
    BorderLayout sourceListLayout = new BorderLayout();
    JPanel confirmPage = new JPanel();
    BorderLayout confirmPageLayout = new BorderLayout();

    public DecryptWizardDialog(Frame parent) {
        super(parent, UIRes.OBM_UI_RES.getMessage("DECRYP_WIZARD"));
        // A failure while building is only printed; the path step is shown regardless.
        try {
            buildUi();
            configure();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        showPathStep();
    }

    private final void buildUi() {
        this.outerBorder = BorderFactory.createCompoundBorder(this.titledBorder, BorderFactory.createEmptyBorder(0, 5, 5, 5));
        getContentPane().setLayout(this.rootLayout);
        // Modal, so showing the dialog blocks the caller until close() hides it.
        setModal(true);
        addWindowListener(new WindowCloseAdapter(this));
        this.bodyPanel.setBorder(this.outerBorder);
        this.bodyPanel.setLayout(this.bodyLayout);
        this.buttonPanel.setLayout(this.buttonLayout);
        this.navPanel.setLayout(this.navLayout);
        this.buttonPanel.setBorder(BorderFactory.createEmptyBorder(5, 7, 5, 2));
        this.bsetListPanel.setLayout(this.bsetListLayout);
        this.sourcePage.setLayout(this.sourcePageLayout);
        this.bsetListPanel.setBorder(BorderFactory.createEmptyBorder(0, 5, 0, 5));
        this.bsetListPanel.setOpaque(false);
        this.sourcePage.setBackground(Color.white);
        this.pathPage.setLayout(this.pathPageLayout);
        this.pathHeaderPanel.setLayout(this.pathHeaderLayout);
        this.pathFieldPanel.setLayout(this.pathFieldLayout);
        this.pathField.setText("");
        this.pathField.addKeyListener(new KeyReleaseListener3(this));
        this.bsetPage.setLayout(this.bsetPageLayout);
        this.sourceListPanel.setLayout(this.sourceListLayout);
        this.confirmPage.setLayout(this.confirmPageLayout);
        this.confirmPage.setBorder(BorderFactory.createEmptyBorder(5, 5, 0, 5));
        this.navLayout.setAlignment(FlowLayout.RIGHT);
        getContentPane().add(this.buttonPanel, "South");
        this.cancelButton.addActionListener(this.actionHandler);
        this.buttonPanel.add(this.navPanel, "Center");
        this.prevButton.addActionListener(this.actionHandler);
        this.navPanel.add(this.prevButton);
        this.nextButton.addActionListener(this.actionHandler);
        this.navPanel.add(this.nextButton);
        this.pathPage.add(this.pathHeaderPanel, "North");
        this.pathHeaderPanel.add(this.pathFieldPanel, "Center");
        this.pathHeaderPanel.add(this.locationLabel, "North");
        // Weight 1.0 gives the text field all spare width. The browse button in column 1 keeps its
        // preferred width plus a 5-pixel left gap.
        this.pathFieldPanel.add(this.pathField, new GridBagConstraints(0, 0, 1, 1, 1.0d, 0.0d, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
        this.browseButton.addActionListener(this.actionHandler);
        this.pathFieldPanel.add(this.browseButton, new GridBagConstraints(1, 0, 1, 1, 0.0d, 0.0d, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(0, 5, 0, 0), 0, 0));
        // sourcePage is the scroll view, so a long list of backup sets scrolls instead of
        // stretching the dialog.
        this.bsetScroll.getViewport().add(this.sourcePage);
        this.sourcePage.add(this.bsetListPanel, "North");
        // Shown until getBsetPage first builds a list.
        this.bsetListPanel.add(this.noEntriesLabel);
        this.bsetPage.add(this.bsetLabel, "North");
        this.bsetPage.add(this.bsetScroll, "Center");
        // Starts with one SourceItemPanel for an empty path, so the index-0 lookups in
        // getSourcePage and onNextClicked find a component on first use.
        this.sourceListPanel.add(new SourceItemPanel(""), "Center");
        // confirmPage wraps bodyPanel, whose single child is the current step's page as set by
        // showPage.
        this.confirmPage.add(this.bodyPanel, "Center");
        getContentPane().add(this.confirmPage, "Center");
        this.buttonPanel.add(this.cancelButton, "West");
    }

    private final void configure() {
        // Fixed size of 600 by 500, then centred on screen.
        setSize(600, 500);
        // Both the dialog and the path page are styled.
        ComponentStyler.register(this);
        ComponentStyler.register(this.pathPage);
        ((TitledBorder) this.titledBorder).setTitleFont(Fonts.TITLE_FONT);
        WindowCenterer.centerOnScreen(this);
    }

    protected final JRadioButton createBsetButton(String bsetId) {
        // A null id gives no button.
        if (bsetId == null) {
            return null;
        }
        String name = "";
        // Ids missing from the known list get a formatted unknown-name label; for example, folder
        // 1234 becomes the UNKNOWN_BSET_NAME message with 1234. Known ids use the name of the item
        // that NameListUtil finds.
        if (this.bsetNames == null || !this.bsetNames.contains(bsetId)) {
            name = UIRes.OBM_UI_RES.formatMessage("UNKNOWN_BSET_NAME", bsetId);
        } else {
            BackupSource item = NameListUtil.findItem(bsetId);
            name = item.getName();
        }
        JRadioButton bsetButton = new JRadioButton(name);
        // The id travels as the action command, which getSourcePage reads back from the group's
        // selected model.
        bsetButton.setActionCommand(bsetId);
        bsetButton.setOpaque(false);
        return bsetButton;
    }

    protected final JComponent getPathPage() {
        return this.pathPage;
    }

    protected final JComponent getBsetPage() {
        String newPath = this.pathField.getText();
        // Rebuild only when the path text differs from the one last scanned; otherwise the old
        // buttons and their selection are kept.
        if (!this.lastPath.equals(newPath)) {
            this.lastPath = newPath;
            ArrayList<String> bsetIds = new ArrayList<>();
            if (!"".equals(newPath)) {
                File directory = new File(newPath);
                // A missing path, a plain file or a folder that cannot be listed (listFiles gives
                // null) leaves the list empty and shows the no-entries label.
                if (directory.isDirectory()) {
                    // listFiles gives no fixed order, so the buttons appear in whatever order the
                    // file system returns.
                    File[] entries = directory.listFiles();
                    for (int i = 0; entries != null && i < entries.length; i++) {
                        if (entries[i].isDirectory()) {
                            String directoryName = entries[i].getName();
                            try {
                                // only folders with a numeric name are taken as backup sets
                                Long.valueOf(directoryName);
                                bsetIds.add(directoryName);
                            } catch (Exception e) {
                            }
                        }
                    }
                }
            }
            // Clearing also removes the no-entries label if it was showing.
            this.bsetListPanel.removeAll();
            this.bsetGroup = new ButtonGroup();
            if (bsetIds.size() > 0) {
                for (int i = 0; i < bsetIds.size(); i++) {
                    JRadioButton bsetButton = createBsetButton(bsetIds.get(i));
                    this.bsetGroup.add(bsetButton);
                    this.bsetListPanel.add(bsetButton);
                }
                // The first button is preselected so Next always has a backup set to pass on.
                Component firstButton = this.bsetListPanel.getComponent(0);
                if (firstButton != null && (firstButton instanceof JRadioButton)) {
                    ((JRadioButton) firstButton).setSelected(true);
                }
            } else {
                // An empty scan leaves bsetGroup with no buttons, which showBsetStep uses to
                // disable Next.
                this.bsetListPanel.add(this.noEntriesLabel);
            }
        }
        return this.bsetPage;
    }

    protected final JComponent getSourcePage() {
        // No selection gives an empty id.
        ButtonModel selection = this.bsetGroup.getSelection();
        String bsetId = "";
        if (selection != null) {
            bsetId = selection.getActionCommand();
        }
        Component c = this.sourceListPanel.getComponent(0);
        if (c != null && (c instanceof SourceItemPanel)) {
            String itemPath = ((SourceItemPanel) c).getPath();
            // The existing panel is reused only if it was made for the same folder and already has
            // job options; its selected name is then updated just when the backup set changed.
            if (this.lastPath.equals(itemPath)) {
                JobOptions jobOptions = ((SourceItemPanel) c).getJobOptions();
                if (jobOptions != null) {
                    if (!bsetId.equals(jobOptions.getDescription())) {
                        ((SourceItemPanel) c).setSelectedName(bsetId);
                    }
                    return this.sourceListPanel;
                }
            }
        }
        // Otherwise it is replaced with a fresh panel for lastPath and the selected id, which
        // keeps exactly one child at index 0.
        this.sourceListPanel.removeAll();
        this.sourceListPanel.add(new SourceItemPanel(this.lastPath, bsetId), "Center");
        return this.sourceListPanel;
    }

    protected final void showPage(JComponent target) {
        this.bodyPanel.removeAll();
        this.bodyPanel.add(target, "Center");
        // validate lays out the new child and repaint clears the old one; without them a swapped
        // page may not appear until the next resize.
        this.bodyPanel.validate();
        this.bodyPanel.repaint();
    }

    private final void close() {
        setVisible(false);
        dispose();
    }

    protected final void showPathStep() {
        ((TitledBorder) this.titledBorder).setTitle(UIRes.OBM_UI_RES.getMessage("DECRYPTTITLE_LOCATION"));
        showPage(getPathPage());
        // Previous has no target on the first step, and Next points at step 2.
        this.prevButton.setActionCommand("");
        this.prevButton.setEnabled(false);
        this.nextButton.setActionCommand("2");
        // Next starts enabled only if the field already has text, for example when coming back
        // from step 2.
        if ("".equals(this.pathField.getText())) {
            this.nextButton.setEnabled(false);
        } else {
            this.nextButton.setEnabled(true);
        }
        // Restores the label that showRestoreDialog changes to Exit; the other step methods do the
        // same.
        this.cancelButton.setText(UIRes.OBM_UI_RES.getMessage("B_CANCEL"));
    }

    protected final void showBsetStep() {
        ((TitledBorder) this.titledBorder).setTitle(UIRes.OBM_UI_RES.getMessage("DECRYPTTITLE_BSET"));
        showPage(getBsetPage());
        this.prevButton.setActionCommand("1");
        this.prevButton.setEnabled(true);
        this.nextButton.setActionCommand("3");
        // With no backup sets found, Next stays disabled so the wizard cannot reach the source
        // step.
        if (this.bsetGroup.getButtonCount() > 0) {
            this.nextButton.setEnabled(true);
        } else {
            this.nextButton.setEnabled(false);
        }
        this.cancelButton.setText(UIRes.OBM_UI_RES.getMessage("B_CANCEL"));
    }

    protected final void showSourceStep() {
        ((TitledBorder) this.titledBorder).setTitle(UIRes.OBM_UI_RES.getMessage("DECRYPTTITLE_SRC"));
        showPage(getSourcePage());
        this.prevButton.setActionCommand("2");
        this.prevButton.setEnabled(true);
        this.nextButton.setActionCommand("4");
        // Always enabled here; the restore-source check happens in onNextClicked.
        this.nextButton.setEnabled(true);
        this.cancelButton.setText(UIRes.OBM_UI_RES.getMessage("B_CANCEL"));
    }

    protected final void showRestoreDialog(JobOptions aJobOptions) {
        // Cancel becomes Exit once a restore dialog has been opened; going back to any step resets
        // it.
        this.cancelButton.setText(UIRes.OBM_UI_RES.getMessage("C_EXIT"));
        DecryptDialog d = new DecryptDialog(this, aJobOptions);
        d.setVisible(true);
    }

    public final void onNextClicked(ActionEvent ev) {
        String action = this.nextButton.getActionCommand();
        if ("2".equals(action)) {
            String pathValue = this.pathField.getText();
            // exists() accepts plain files too, so such a path passes here and then yields an
            // empty backup-set list.
            if (!new File(pathValue).exists()) {
                String errMsg = UIRes.OBM_UI_RES.formatMessage("MSG_ERR_PATH_NOT_EXIST", pathValue);
                BackupSetController.showErrorDialog(this, errMsg);
                return;
            }
            showBsetStep();
        } else if ("3".equals(action)) {
            showSourceStep();
        } else if ("4".equals(action)) {
            // Step 4 reads the job options from the source panel. Without restore sources, a
            // warning is shown and the wizard stays on this step.
            Component c = this.sourceListPanel.getComponent(0);
            if (c == null || !(c instanceof SourceItemPanel)) {
                return;
            }
            JobOptions jobOptions = ((SourceItemPanel) c).getJobOptions();
            if (jobOptions != null && jobOptions.getRestoreSources().size() > 0) {
                showRestoreDialog(jobOptions);
            } else {
                JOptionPane.showMessageDialog(this, UIRes.OBM_UI_RES.getMessage("M_ERR_RESTORESOURCE"), UIRes.OBM_UI_RES.getMessage("V_WARN"), JOptionPane.WARNING_MESSAGE);
            }
        }
    }

    public final void onPreviousClicked(ActionEvent ev) {
        String action = this.prevButton.getActionCommand();
        // An empty command, as set on the first step, matches nothing and is ignored.
        if ("1".equals(action)) {
            showPathStep();
        } else if ("2".equals(action)) {
            showBsetStep();
        }
    }

    public final void onBrowseClicked(ActionEvent ev) {
        String path = this.pathField.getText();
        // The chooser is prepared from the current text. Cancelling leaves the field and Next
        // untouched.
        JFileChooser chooser = BackupSetController.chooserForPath(path);
        if (chooser.showDialog(this, UIRes.OBM_UI_RES.getMessage("B_OK")) == JFileChooser.APPROVE_OPTION) {
            File file = chooser.getSelectedFile();
            this.pathField.setText(file.getAbsolutePath());
            this.nextButton.setEnabled(true);
        }
    }

    public final void onCancelClicked(ActionEvent ev) {
        // Hides and then disposes, which ends the modal wait and frees the window.
        close();
    }

    public final void onWindowClosing(WindowEvent ev) {
        close();
    }

    public final void onPathKeyReleased(KeyEvent ev) {
        // Tracks the path field while typing, so Next is enabled exactly when the text is
        // non-empty.
        if ("".equals(this.pathField.getText())) {
            this.nextButton.setEnabled(false);
        } else {
            this.nextButton.setEnabled(true);
        }
    }
}
