/*
 * Builds a form showing the session user's login name, masked password, display name, quota, time
 * zone and contacts, and lets the user change them unless the custom config is read-only. The user
 * data is taken once from the session when the panel is created, and every load and edit method
 * does nothing when it is null. Contact edits go both to the user's contact list and to
 * contactCombo, where a single placeholder text stands in for an empty list. Button and combo
 * events arrive through ContactActionListener and CheckBoxListener, and the dialogs opened here
 * share contactManager.
 */
package unnamed;

import com.ixdaria.obm.ui.UIRes;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.util.ArrayList;
import java.util.Vector;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

/**
 * Panel that displays detailed information of the current user.
 */
public class UserInfoPanel extends JPanel {
    /**
     * Shared broadcaster handed to every dialog opened from this panel; ProfileTreeListener is
     * registered on it at the end of the constructor.
     */
    protected EventBroadcaster contactManager = new EventBroadcaster();
    /**
     * Read once as a field initializer, so it is already set when the constructor body calls the
     * load methods.
     */
    protected ServerResponse userInfo = Branding.getSession().getSession();
    JPanel topPanel = new JPanel();
    JPanel westPanel = new JPanel();
    JPanel centerPanel = new JPanel();
    JPanel userInfoPanel = new JPanel();
    JPanel fieldsPanel = new JPanel();
    JPanel labelsPanel = new JPanel();
    JLabel loginNameLabel = new JLabel();
    JLabel passwordLabel = new JLabel();
    JLabel displayNameLabel = new JLabel();
    JPanel valuesPanel = new JPanel();
    JLabel loginNameValue = new JLabel();
    JLabel passwordValue = new JLabel();
    JLabel displayNameValue = new JLabel();
    JPanel buttonsPanel = new JPanel();
    JLabel spacerLabel = new JLabel();
    JButton changePasswordButton = new JButton();
    JButton changeDisplayButton = new JButton();
    JPanel accountPanel = new JPanel();
    JPanel quotaPanel = new JPanel();
    JPanel quotaLabelsPanel = new JPanel();
    JLabel quotaLabel = new JLabel();
    JLabel timeZoneLabel = new JLabel();
    JPanel quotaValuesPanel = new JPanel();
    JLabel quotaValue = new JLabel();
    JComboBox timeZoneCombo = new JComboBox();
    JPanel contactPanel = new JPanel();
    JPanel contactNorthPanel = new JPanel();
    JComboBox contactCombo = new JComboBox();
    JPanel contactFieldsPanel = new JPanel();
    JPanel contactLabelsPanel = new JPanel();
    JLabel nameLabel = new JLabel();
    JLabel emailLabel = new JLabel();
    JPanel contactValuesPanel = new JPanel();
    JLabel nameValue = new JLabel();
    JLabel emailValue = new JLabel();
    JPanel contactButtonsPanel = new JPanel();
    JButton addButton = new JButton();
    JButton removeButton = new JButton();
    JButton propertiesButton = new JButton();

    /**
     * Placeholder item shown when there are no contacts; addContact recognizes it with equals and
     * removeContact puts it back when the combo empties.
     */
    public static final String noContactText = UIRes.OBM_UI_RES.getString("M_ERR_CONTACT");

    public UserInfoPanel() {
        // The layout nests BorderLayout panels, with user info, account and contacts stacked in
        // centerPanel, and each label, value and button column built as a one-column GridLayout so
        // the rows line up across columns.
        setLayout(new BorderLayout(0, 0));
        setSize(300, 300);
        topPanel.setLayout(new BorderLayout(0, 0));
        add(topPanel, "North");
        westPanel.setLayout(new BorderLayout(0, 0));
        topPanel.add(westPanel, "West");
        centerPanel.setLayout(new BorderLayout(0, 5));
        westPanel.add(centerPanel, "Center");
        userInfoPanel.setLayout(new BorderLayout(0, 0));
        centerPanel.add(userInfoPanel, "North");
        fieldsPanel.setLayout(new BorderLayout(5, 0));
        userInfoPanel.add(fieldsPanel, "Center");
        labelsPanel.setLayout(new GridLayout(0, 1, 0, 2));
        fieldsPanel.add(labelsPanel, "West");
        loginNameLabel.setText("Login Name:");
        labelsPanel.add(loginNameLabel);
        passwordLabel.setText("Password:");
        labelsPanel.add(passwordLabel);
        displayNameLabel.setText("Display Name:");
        labelsPanel.add(displayNameLabel);
        valuesPanel.setLayout(new GridLayout(0, 1, 0, 2));
        fieldsPanel.add(valuesPanel, "Center");
        valuesPanel.add(loginNameValue);
        passwordValue.setText("******");
        valuesPanel.add(passwordValue);
        valuesPanel.add(displayNameValue);
        buttonsPanel.setLayout(new GridLayout(0, 1, 0, 2));
        fieldsPanel.add(buttonsPanel, "East");
        // The spacer fills the first button row so the two Change buttons sit beside the password
        // and display name rows.
        buttonsPanel.add(spacerLabel);
        changePasswordButton.setText("Change");
        changePasswordButton.setActionCommand("Change");
        buttonsPanel.add(changePasswordButton);
        changeDisplayButton.setText("Change");
        changeDisplayButton.setActionCommand("Change");
        buttonsPanel.add(changeDisplayButton);
        accountPanel.setLayout(new BorderLayout(0, 0));
        centerPanel.add(accountPanel, "Center");
        quotaPanel.setLayout(new BorderLayout(5, 0));
        accountPanel.add(quotaPanel, "West");
        quotaLabelsPanel.setLayout(new GridLayout(0, 1, 0, 0));
        quotaPanel.add(quotaLabelsPanel, "West");
        quotaLabel.setText("Quota:");
        quotaLabelsPanel.add(quotaLabel);
        timeZoneLabel.setText("Time Zone:");
        quotaLabelsPanel.add(timeZoneLabel);
        quotaValuesPanel.setLayout(new GridLayout(0, 1, 0, 0));
        quotaPanel.add(quotaValuesPanel, "Center");
        quotaValuesPanel.add(quotaValue);
        quotaValuesPanel.add(timeZoneCombo);
        contactPanel.setLayout(new BorderLayout(0, 0));
        centerPanel.add(contactPanel, "South");
        contactNorthPanel.setLayout(new BorderLayout(0, 0));
        contactPanel.add(contactNorthPanel, "North");
        contactNorthPanel.add(contactCombo, "Center");
        contactFieldsPanel.setLayout(new BorderLayout(5, 0));
        contactPanel.add(contactFieldsPanel, "Center");
        contactLabelsPanel.setLayout(new GridLayout(0, 1, 0, 5));
        contactFieldsPanel.add(contactLabelsPanel, "West");
        nameLabel.setText("Name:");
        contactLabelsPanel.add(nameLabel);
        emailLabel.setText("Email:");
        contactLabelsPanel.add(emailLabel);
        contactValuesPanel.setLayout(new GridLayout(0, 1, 0, 5));
        contactFieldsPanel.add(contactValuesPanel, "Center");
        contactValuesPanel.add(nameValue);
        contactValuesPanel.add(emailValue);
        contactButtonsPanel.setLayout(new FlowLayout(FlowLayout.RIGHT, 5, 5));
        contactPanel.add(contactButtonsPanel, "South");
        addButton.setText("Add");
        addButton.setActionCommand("Add");
        contactButtonsPanel.add(addButton);
        removeButton.setText("Remove");
        removeButton.setActionCommand("Remove");
        contactButtonsPanel.add(removeButton);
        propertiesButton.setText("Properties");
        propertiesButton.setActionCommand("Properties");
        contactButtonsPanel.add(propertiesButton);
        // Called after all components are added, so the styling reaches the full component
        // tree.
        ComponentStyler.register(this);
        // These localized texts replace the English texts set above.
        loginNameLabel.setText(UIRes.OBM_UI_RES.getString("F_LNAME"));
        passwordLabel.setText(UIRes.OBM_UI_RES.getString("F_PASSWORD"));
        displayNameLabel.setText(UIRes.OBM_UI_RES.format("P_COLON", UIRes.OBM_UI_RES.getString("DISPLAY_NAME")));
        changePasswordButton.setText(UIRes.OBM_UI_RES.getString("B_CHANGE"));
        changeDisplayButton.setText(UIRes.OBM_UI_RES.getString("B_CHANGE"));
        quotaLabel.setText(UIRes.OBM_UI_RES.getString("F_QUOTA"));
        timeZoneLabel.setText(UIRes.OBM_UI_RES.getString("F_TZONE"));
        nameLabel.setText(UIRes.OBM_UI_RES.getString("F_CNAME"));
        emailLabel.setText(UIRes.OBM_UI_RES.format("P_COLON", UIRes.OBM_UI_RES.getString("EMAIL")));
        addButton.setText(UIRes.OBM_UI_RES.getString("B_ADD"));
        removeButton.setText(UIRes.OBM_UI_RES.getString("B_DEL"));
        propertiesButton.setText(UIRes.OBM_UI_RES.getString("B_PROPERTIES"));
        centerPanel.setBorder(new EmptyBorder(5, 5, 5, 5));
        JComponent filler = new JLabel();
        // BorderLayout gives westPanel the width of its widest child, so this 1-pixel-high filler
        // keeps the column at least 300 pixels wide.
        filler.setPreferredSize(new Dimension(300, 1));
        westPanel.add(filler, "South");
        userInfoPanel.setBorder(BackupSetController.createTitledBorder(UIRes.OBM_UI_RES.getString("T_INFO_USER")));
        accountPanel.setBorder(BackupSetController.createTitledBorder(UIRes.OBM_UI_RES.getString("T_INFO_ACC")));
        contactPanel.setBorder(BackupSetController.createTitledBorder(UIRes.OBM_UI_RES.getString("T_CONTACT")));
        fieldsPanel.setBorder(new EmptyBorder(0, 8, 5, 5));
        quotaPanel.setBorder(new EmptyBorder(0, 8, 5, 5));
        contactNorthPanel.setBorder(new EmptyBorder(5, 5, 5, 5));
        contactFieldsPanel.setBorder(new EmptyBorder(5, 8, 5, 8));
        // loadTimeZone fills the quota value; the time zone itself is chosen in the combo below.
        loadLoginName();
        loadDisplayName();
        loadTimeZone();
        final Vector items = new Vector(DateUtil.listZoneLabels());
        timeZoneCombo.setModel(new DefaultComboBoxModel(items));
        if (userInfo != null) {
            // On a non-editable JComboBox, a stored zone that is not among the listed labels
            // leaves the selection unchanged.
            timeZoneCombo.setSelectedItem(userInfo.getTimeZone());
            ArrayList contacts = userInfo.getContacts();
            Object[] dataArray = {noContactText};
            // An empty contact list shows the placeholder alone; otherwise the contacts themselves
            // become the combo items.
            if (contacts.size() > 0) {
                dataArray = contacts.toArray();
            }
            contactCombo.setModel(new DefaultComboBoxModel(dataArray));
        }
        // Also runs when userInfo is null, in which case the combo has no selection and the name
        // and email values are blanked.
        updateContactDetails();
        // A read-only custom config hides the change buttons and the contact buttons and disables
        // the time zone combo, so the panel only displays data.
        if (Branding.getSession().getCustomConfig().isReadOnly()) {
            changePasswordButton.setVisible(false);
            changeDisplayButton.setVisible(false);
            timeZoneCombo.setEnabled(false);
            contactButtonsPanel.setVisible(false);
        }
        // Listeners are attached only after the combos are filled and selected, so the setup above
        // does not fire them.
        final ContactActionListener actionListener = new ContactActionListener(this);
        addButton.addActionListener(actionListener);
        removeButton.addActionListener(actionListener);
        propertiesButton.addActionListener(actionListener);
        changePasswordButton.addActionListener(actionListener);
        changeDisplayButton.addActionListener(actionListener);
        final CheckBoxListener itemListener = new CheckBoxListener(this);
        timeZoneCombo.addItemListener(itemListener);
        contactCombo.addItemListener(itemListener);
        contactManager.addListener(new ProfileTreeListener(this));
    }

    protected final void loadLoginName() {
        if (userInfo == null) {
            return;
        }
        loginNameValue.setText(userInfo.getLoginName());
    }

    protected final void loadDisplayName() {
        if (userInfo == null) {
            return;
        }
        displayNameValue.setText(userInfo.getDisplayName());
    }

    protected final void loadTimeZone() {
        if (userInfo == null) {
            return;
        }
        quotaValue.setText(DataUtil.formatSize(userInfo.getQuota(), 1));
    }

    protected final void addContact(final Object value) {
        // When the only item is the placeholder it is cleared first, so a real contact never sits
        // next to it; the new item is then selected, e.g. three contacts plus one gives four items
        // and selects index 3.
        if (contactCombo.getItemCount() == 1 && contactCombo.getItemAt(0).equals(UserInfoPanel.noContactText)) {
            contactCombo.removeAllItems();
        }
        contactCombo.addItem(value);
        contactCombo.setSelectedIndex(contactCombo.getItemCount() - 1);
    }

    protected final void removeContact(final Object value) {
        // removeItem matches with equals; emptying the combo re-adds the placeholder, otherwise
        // the details refresh for whichever item is now selected.
        contactCombo.removeItem(value);
        if (contactCombo.getItemCount() == 0) {
            contactCombo.addItem(UserInfoPanel.noContactText);
        } else {
            this.updateContactDetails();
        }
    }

    protected final void updateContactDetails() {
        final Object selected = contactCombo.getSelectedItem();
        // Only a ConfigEntry has details: its name goes to the name value and its label to the
        // email value; the placeholder or no selection blanks both.
        if (selected instanceof ConfigEntry) {
            nameValue.setText(((ConfigEntry)selected).getName());
            emailValue.setText(((ConfigEntry)selected).getLabel());
        } else {
            nameValue.setText("");
            emailValue.setText("");
        }
    }

    protected final void addContactToUser(final ConfigEntry entry) {
        if (userInfo == null) {
            return;
        }
        // The session's contact list is updated before the combo so both hold the entry; with no
        // user neither changes.
        userInfo.getContacts().add(entry);
        addContact(entry);
    }

    protected final void removeContactFromUser(final ConfigEntry entry) {
        if (this.userInfo == null) {
            return;
        }
        userInfo.getContacts().remove(entry);
        removeContact(entry);
    }

    final void onAdd(final ActionEvent event) {
        // The dialog's owner must be the enclosing Frame or Dialog; if the panel is in neither,
        // such as before it is added to a window, no dialog opens.
        final Container parent = getTopLevelAncestor();
        if (parent instanceof Frame) {
            new EntityDialog((Frame)parent, contactManager).setVisible(true);
        } else if (parent instanceof Dialog) {
            new EntityDialog((Dialog)parent, contactManager).setVisible(true);
        }
    }

    final void onRemove(final ActionEvent event) {
        final Object selected = contactCombo.getSelectedItem();
        // The placeholder or no selection means there is nothing to remove.
        if (!(selected instanceof ConfigEntry)) {
            return;
        }
        // The confirmation names the contact by its label, the same value shown in the email
        // field.
        final int answer = BackupSetController.confirmAction(UIRes.OBM_UI_RES.format("M_INF_CONFIRM_DEL", ((ConfigEntry)selected).getLabel()), UIRes.OBM_UI_RES.format("T_CONFIRM_DEL", UIRes.OBM_UI_RES.getString("T_CONTACT")));
        // Only Yes goes on to delete; any other answer or a closed dialog keeps the contact.
        if (answer != JOptionPane.YES_OPTION) {
            return;
        }
        removeContactFromUser((ConfigEntry)selected);
    }

    final void onEdit(final ActionEvent event) {
        final Object selected = contactCombo.getSelectedItem();
        if (!(selected instanceof ConfigEntry)) {
            return;
        }
        final Container parent = this.getTopLevelAncestor();
        if (parent instanceof Frame) {
            // Same owner rule as onAdd; the selected entry is passed so the dialog works on it.
            new EntityDialog((Frame)parent, contactManager, (ConfigEntry)selected).setVisible(true);
        } else if (parent instanceof Dialog) {
            new EntityDialog((Dialog)parent, contactManager, (ConfigEntry)selected).setVisible(true);
        }
    }

    final void onChangePassword(final ActionEvent event) {
        // Unlike the other dialogs here, this one gets Branding.getController as its first
        // argument rather than this panel's window.
        new ChangePasswordDialog(Branding.getController(), contactManager).setVisible(true);
    }

    final void onProperties(final ActionEvent event) {
        final Container parent = this.getTopLevelAncestor();
        if (parent instanceof Frame) {
            // Opens NameChangeDialog, owned by the enclosing Frame or Dialog under the same rule
            // as onAdd.
            new NameChangeDialog((Frame)parent, contactManager).setVisible(true);
        } else if (parent instanceof Dialog) {
            new NameChangeDialog((Dialog)parent, contactManager).setVisible(true);
        }
    }

    final void onTimeZoneChanged(final ItemEvent itemEvent) {
        // A combo selection change fires DESELECTED for the old item and SELECTED for the new one;
        // only the new item is stored, as its toString, in the session user.
        if (itemEvent.getStateChange() != ItemEvent.SELECTED) {
            return;
        }
        final Object value = itemEvent.getItem();
        if (value == null) {
            return;
        }
        if (this.userInfo == null) {
            return;
        }
        this.userInfo.setTimeZone(value.toString());
    }

    final void onContactChanged(final ItemEvent itemEvent) {
        // The paired DESELECTED event would refresh with the old item.
        if (itemEvent.getStateChange() != ItemEvent.SELECTED) {
            return;
        }
        this.updateContactDetails();
    }
}
