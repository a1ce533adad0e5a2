/*
 * Builds a Swing panel that shows a backup source's name, a description line, and a titled group
 * of domain, user name and password fields. Construction runs buildLayout, then configure, then
 * populateFields. The order matters because configure creates windowsUtil, which populateFields
 * uses to fill an empty domain or user name. When AppConfigContext.debug is false, the credential
 * group is greyed out and windowsUtil stays null. validateInput checks an edited name, and
 * updateBackupSource writes the fields back: domain to the cipher key, user name to the key hint,
 * and password to the encryption mode.
 */
package unnamed;

import com.ixdaria.afc.util.WindowsUtil;
import com.ixdaria.obm.ui.UIRes;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.GridLayout;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.UIManager;
import javax.swing.border.TitledBorder;

/**
 * Panel showing the name and type of a backup source together
 * with the domain, user name and password used to access it.
 */
public class BasePanel extends JPanel {
    /**
     * While null, populateFields and updateBackupSource do nothing and validateInput returns
     * false.
     */
    protected BackupSource backupSource = null;

    /**
     * Non-null only in debug mode and only if WindowsUtil could be constructed; it is never
     * recreated afterwards.
     */
    protected WindowsUtil windowsUtil = null;

    /**
     * Its title font and, outside debug mode, its disabled title colour are set later in
     * configure.
     */
    protected TitledBorder credentialsBorder =
        new TitledBorder(
            BorderFactory.createEtchedBorder(
                Color.white,
                new Color(148, 145, 140)),
            UIRes.OBM_UI_RES.getString("NRA"));

    BorderLayout mainLayout = new BorderLayout();
    JPanel topPanel = new JPanel();
    JPanel infoPanel = new JPanel();
    BorderLayout topLayout = new BorderLayout();
    /**
     * Holds nameField at index 0 and descriptionLabel at index 1, an order setValueComponent
     * depends on.
     */
    JPanel valueGridPanel = new JPanel();
    JPanel labelGridPanel = new JPanel();
    BorderLayout infoLayout = new BorderLayout();
    GridLayout labelGridLayout = new GridLayout();
    GridLayout valueGridLayout = new GridLayout();
    JLabel nameLabel = new JLabel();
    JLabel typeLabel = new JLabel();
    JLabel descriptionLabel = new JLabel();
    JPanel credentialsPanel = new JPanel();
    BorderLayout credentialsLayout = new BorderLayout();
    JPanel valuePanel = new JPanel();
    JPanel labelPanel = new JPanel();
    GridLayout valueLayout = new GridLayout();
    GridLayout labelLayout = new GridLayout();
    JLabel domainLabel = new JLabel();
    JLabel passwordLabel = new JLabel();
    JLabel usernameLabel = new JLabel();
    JTextField nameField = new JTextField();
    JTextField domainField = new JTextField();
    JTextField usernameField = new JTextField();
    JPasswordField passwordField = new JPasswordField();

    /**
     * Any exception from building or configuring is printed and swallowed, so the panel can end up
     * only partly laid out.
     */
    private BasePanel() {
        try {
            buildLayout();
            configure();
        }catch(Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Constructor.
     *
     * @param  backupSource  Backup source shown and edited by this panel.
     */
    public BasePanel(
            BackupSource backupSource) {
        this();
        this.backupSource = backupSource;
        populateFields();
    }

    /**
     * Builds GUI layout.
     *
     */
    private final void buildLayout() {
        this.setLayout(mainLayout);
        this.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
        topPanel.setLayout(topLayout);
        infoPanel.setLayout(infoLayout);
        labelGridPanel.setLayout(labelGridLayout);
        valueGridPanel.setLayout(valueGridLayout);
        nameLabel.setText(UIRes.OBM_UI_RES.getString("F_NAME"));
        typeLabel.setText(UIRes.OBM_UI_RES.getString("F_TYPE"));
        labelGridLayout.setColumns(1);
        // Zero rows with one column makes GridLayout add one row per component, however many are
        // added.
        labelGridLayout.setRows(0);
        valueGridLayout.setColumns(1);
        valueGridLayout.setRows(0);
        infoLayout.setHgap(5);
        // The etched titled border is outermost, with a 5-pixel inset inside it on the left,
        // bottom and right.
        credentialsPanel.setBorder(BorderFactory.createCompoundBorder(credentialsBorder, BorderFactory.createEmptyBorder(0, 5, 5, 5)));
        credentialsPanel.setLayout(credentialsLayout);
        topLayout.setVgap(5);
        valuePanel.setLayout(valueLayout);
        valueLayout.setColumns(1);
        valueLayout.setRows(0);
        valueLayout.setVgap(2);
        labelPanel.setLayout(labelLayout);
        labelLayout.setColumns(1);
        labelLayout.setRows(0);
        domainLabel.setText(UIRes.OBM_UI_RES.getFormattedString("P_COLON", UIRes.OBM_UI_RES.getString("NRA_DOMAIN")));
        passwordLabel.setText(UIRes.OBM_UI_RES.getFormattedString("P_COLON", UIRes.OBM_UI_RES.getString("NRA_PASSWORD")));
        usernameLabel.setText(UIRes.OBM_UI_RES.getFormattedString("P_COLON", UIRes.OBM_UI_RES.getString("NRA_USERNAME")));
        credentialsLayout.setHgap(5);
        nameField.setText("");
        domainField.setText("");
        usernameField.setText("");
        passwordField.setText("");
        // Adding in this order fixes the indices: nameField is 0 and descriptionLabel is 1.
        valueGridPanel.add(nameField);
        valueGridPanel.add(descriptionLabel);
        infoPanel.add(labelGridPanel, BorderLayout.WEST);
        labelGridPanel.add(nameLabel);
        labelGridPanel.add(typeLabel);
        infoPanel.add(valueGridPanel, BorderLayout.CENTER);
        topPanel.add(credentialsPanel, BorderLayout.CENTER);
        // Fields go in the same order as the labels added below (domain, user name, password), so
        // each label shares a grid row with its field.
        valuePanel.add(domainField);
        valuePanel.add(usernameField);
        valuePanel.add(passwordField);
        topPanel.add(infoPanel, BorderLayout.NORTH);
        credentialsPanel.add(labelPanel, BorderLayout.WEST);
        labelPanel.add(domainLabel);
        labelPanel.add(usernameLabel);
        labelPanel.add(passwordLabel);
        credentialsPanel.add(valuePanel, BorderLayout.CENTER);
        this.add(topPanel, BorderLayout.NORTH);
    }

    /**
     * Does some GUI configuration.
     *
     */
    private final void configure() {
        ComponentStyler.register(this);
        credentialsBorder.setTitleFont(Fonts.DEFAULT_FONT);
        try {
            // A failing WindowsUtil constructor is ignored, which leaves windowsUtil null so no
            // defaults are filled in.
            if(AppConfigContext.debug) windowsUtil = new WindowsUtil();
        }catch(Exception e) {}
        // Outside debug mode the credential labels and fields are disabled but still populated and
        // still read by updateBackupSource.
        if(AppConfigContext.debug == false) {
            credentialsBorder.setTitleColor(UIManager.getColor("Label.disabledForeground"));
            domainLabel.setEnabled(false);
            usernameLabel.setEnabled(false);
            passwordLabel.setEnabled(false);
            domainField.setEnabled(false);
            usernameField.setEnabled(false);
            passwordField.setEnabled(false);
        }
    }

    /**
     * Populates the input fields with values from the
     * assigned backup source.
     *
     */
    private final void populateFields() {
        if(backupSource == null) return;
        nameField.setText(backupSource.getName());
        descriptionLabel.setText(BackupSetPanel.describeBackupSet(backupSource));
        // The credential fields reuse the source's cipher key, key hint and encryption mode
        // properties, and updateBackupSource writes them back the same way.
        String domain = backupSource.getCipherKey();
        String username = backupSource.getKeyHint();
        String password = backupSource.getEncryptionMode();
        if (windowsUtil != null) {
            // Null or empty stored values are replaced by the current Windows domain or user name,
            // but only when windowsUtil exists. The password is never defaulted.
            if (domain == null || "".equals(domain)) {
                domain = windowsUtil.getDomainName();
            }
            if (username == null || "".equals(username)) {
                username = windowsUtil.getUsername();
            }
        }
        domainField.setText(domain);
        usernameField.setText(username);
        passwordField.setText(password);
    }

    /**
     * Replaces the second component of the value grid panel
     * with the specified component.
     *
     * @param  newComponent  Component to add.
     */
    protected final void setValueComponent(
            JComponent newComponent) {
        // Requires at least two components in the grid. Removing and reinserting at index 1 keeps
        // the new component on the second row, beside typeLabel.
        valueGridPanel.remove(1);
        valueGridPanel.add(newComponent, 1);
    }

    /**
     * Sets the visible state of the credentials panel.
     * Hiding it clears the credential fields.
     *
     * @param  visible  Whether it is visible.
     */
    public final void setCredentialsVisible(
            boolean visible) {
        credentialsPanel.setVisible(visible);
        // Clearing on hide means a later updateBackupSource stores empty credentials.
        if(visible == false) {
            domainField.setText("");
            usernameField.setText("");
            passwordField.setText("");
        }
    }

    /**
     * Validates the input.
     *
     * @return Whether the input is valid.
     */
    public final boolean validateInput() {
        if(backupSource == null) return false;
        String name = nameField.getText();
        // An unchanged name is accepted without further checks. For example, with the source named
        // "Daily", the field value "Daily" passes, while "Weekly" is checked for emptiness and
        // duplicates.
        if(name.equals(backupSource.getName()) == false) {
            if("".equals(name)) {
                BackupSetController.showErrorDialog(getTopLevelAncestor(),
                    UIRes.OBM_UI_RES.getFormattedString("MSG_ERR_INVALID", UIRes.OBM_UI_RES.getString("BSET_NAME")));
                return false;
            }
            try {
                if(NameListUtil.containsName(name)) {
                    BackupSetController.showErrorDialog(getTopLevelAncestor(),
                        UIRes.OBM_UI_RES.getFormattedString("M_ERR_EXISTS", UIRes.OBM_UI_RES.getString("BSET_NAME")));
                    return false;
                }
            }catch(Exception e) {
                // A failed duplicate lookup rejects the input without showing any dialog.
                return false;
            }
        }
        return true;
    }

    /**
     * Updates the assigned backup source with the
     * input value.
     *
     */
    public void updateBackupSource() {
        if(backupSource == null) return;
        backupSource.setName(nameField.getText());
        backupSource.setCipherKey(domainField.getText());
        backupSource.setKeyHint(usernameField.getText());
        // getPassword returns a char array, which is turned into a String for storage.
        backupSource.setEncryptionMode(new String(passwordField.getPassword()));
    }
}
