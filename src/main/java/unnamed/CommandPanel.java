/*
 * Lists either the pre-backup or the post-backup commands of a BackupSource in a combo box and
 * shows the selected command's details in two labels. Add, Remove and Properties buttons act on
 * the list. The combo mirrors the items list index for index. While the list is empty, the combo
 * holds the single errorCmdText entry and Remove and Properties are disabled. The public methods
 * bring the combo back in step after the list changes: a full reload, an append, a rename or a
 * removal.
 */
package unnamed;

import com.ixdaria.obm.ui.UIRes;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.util.ArrayList;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

public class CommandPanel extends JPanel
{
    /**
     * 0 selects the pre-backup command list; any other value selects the post-backup list.
     */
    protected int mode;
    /**
     * The list returned by the source; removeSelected removes entries from it directly.
     */
    protected ArrayList items;
    protected CommandListenerList listeners = new CommandListenerList();

    JPanel mainPanel = new JPanel();
    JPanel leftPanel = new JPanel();
    JPanel commandPanel = new JPanel();
    JPanel commandBorderPanel = new JPanel();
    JComboBox commandCombo = new JComboBox();
    JPanel detailPanel = new JPanel();
    JPanel labelPanel = new JPanel();
    JLabel commandLabel = new JLabel();
    JLabel workDirLabel = new JLabel();
    JPanel valuePanel = new JPanel();
    JLabel commandValue = new JLabel();
    JLabel workDirValue = new JLabel();
    JLabel descriptionLabel = new JLabel();
    JPanel buttonPanel = new JPanel();
    JButton addButton = new JButton();
    JButton removeButton = new JButton();
    JButton propertiesButton = new JButton();

    // placeholder entry shown while no command is defined
    public static final String errorCmdText = UIRes.OBM_UI_RES.getString("M_ERR_CMD");

    public CommandPanel(BackupSource backupSource, final int mode)
    {
        super();
        this.mode = mode;
        if (mode == 0) {
            items = backupSource.getPreCommands();
        } else {
            items = backupSource.getPostCommands();
        }
        setLayout(new BorderLayout(0, 0));
        setSize(300, 270);
        mainPanel.setLayout(new BorderLayout(0, 0));
        add("North", mainPanel);
        leftPanel.setLayout(new BorderLayout(0, 0));
        mainPanel.add("West", leftPanel);
        commandPanel.setLayout(new BorderLayout(0, 5));
        leftPanel.add("North", commandPanel);
        commandBorderPanel.setLayout(new BorderLayout(0, 0));
        commandPanel.add("North", commandBorderPanel);
        commandBorderPanel.add("Center", commandCombo);
        detailPanel.setLayout(new BorderLayout(5, 0));
        commandPanel.add("Center", detailPanel);
        labelPanel.setLayout(new GridLayout(0, 1, 0, 5));
        detailPanel.add("West", labelPanel);
        commandLabel.setText("Command:");
        labelPanel.add(commandLabel);
        workDirLabel.setText("Working Directory:");
        labelPanel.add(workDirLabel);
        valuePanel.setLayout(new GridLayout(0, 1, 0, 5));
        detailPanel.add("Center", valuePanel);
        valuePanel.add(commandValue);
        valuePanel.add(workDirValue);
        leftPanel.add("Center", descriptionLabel);
        buttonPanel.setLayout(new FlowLayout(FlowLayout.RIGHT, 5, 5));
        leftPanel.add("South", buttonPanel);
        addButton.setText("Add");
        addButton.setActionCommand("Add");
        buttonPanel.add(addButton);
        removeButton.setText("Remove");
        removeButton.setActionCommand("Remove");
        removeButton.setEnabled(false);
        buttonPanel.add(removeButton);
        propertiesButton.setText("Properties");
        propertiesButton.setActionCommand("Properties");
        propertiesButton.setEnabled(false);
        buttonPanel.add(propertiesButton);
        ComponentStyler.applyStyle(this);
        // The localized UIRes texts replace the literal English texts set while building the
        // layout.
        commandLabel.setText(UIRes.OBM_UI_RES.getString("F_CMD"));
        workDirLabel.setText(UIRes.OBM_UI_RES.getString("F_WORKDIR"));
        addButton.setText(UIRes.OBM_UI_RES.getString("B_ADD"));
        removeButton.setText(UIRes.OBM_UI_RES.getString("B_DEL"));
        propertiesButton.setText(UIRes.OBM_UI_RES.getString("B_PROPERTIES"));
        commandPanel.setBorder(new EmptyBorder(5, 5, 5, 5));
        // A preferred height of 1 keeps the description label from claiming vertical space while
        // it still asks for a width of 300.
        descriptionLabel.setPreferredSize(new Dimension(300, 1));
        commandBorderPanel.setBorder(new EmptyBorder(5, 5, 0, 5));
        detailPanel.setBorder(new EmptyBorder(0, 5, 0, 5));
        buttonPanel.setBorder(new EmptyBorder(0, 5, 0, 5));
        DefaultComboBoxModel comboBoxModel = new DefaultComboBoxModel();
        commandCombo.setModel(comboBoxModel);
        // The combo starts with the errorCmdText entry so it is never empty; loadItems replaces it
        // when the list has entries.
        comboBoxModel.addElement(errorCmdText);
        addButton.addActionListener(new OpenWindowAction(this));
        propertiesButton.addActionListener(new OpenSelectedListener(this));
        removeButton.addActionListener(new RemoveCommandAction(this));
        commandCombo.addItemListener(new ItemChangeListener8(this));
        listeners.addListener(new ValueChangeListener(this));
        // Runs after the listeners are attached, so the selection made by loadItems reaches the
        // combo's item listener.
        loadItems();
    }

    /**
     * Rebuilds the combo from the item names in list order, selects the first one and enables
     * Remove and Properties. An empty list returns early and leaves the errorCmdText entry and the
     * disabled buttons in place.
     */
    public final void loadItems()
    {
        int count = items.size();
        if (count <= 0)
            return;
        DefaultComboBoxModel model = (DefaultComboBoxModel)commandCombo.getModel();
        model.removeAllElements();
        for (int i = 0; i < count; i++) {
            model.addElement(((CommandRecord)items.get(i)).getName());
        }
        commandCombo.setSelectedIndex(0);
        propertiesButton.setEnabled(true);
        removeButton.setEnabled(true);
        return;
    }

    /**
     * Puts the selected record's getCommand and getArgs into the command and working-directory
     * labels. The errorCmdText entry at index 0 clears both labels. An index outside the list
     * leaves them unchanged.
     */
    public final void showSelected()
    {
        int index = commandCombo.getSelectedIndex();
        if (index < 0)
            return;
        if (index == 0 && commandCombo.getItemAt(0).equals(errorCmdText)) {
            commandValue.setText("");
            workDirValue.setText("");
            return;
        }
        if (index >= items.size())
            return;
        CommandRecord record = (CommandRecord)items.get(index);
        commandValue.setText(record.getCommand());
        workDirValue.setText(record.getArgs());
    }

    /**
     * Appends the newest list entry only when the list is exactly one ahead of the combo. Two
     * cases qualify: the combo holds only errorCmdText and the list holds one item, or the combo
     * has 3 entries and the list has 4. Any other mismatch is ignored.
     */
    public final void onCommandAdded()
    {
        int count = items.size();
        int itemsInCombo = commandCombo.getItemCount();
        if (itemsInCombo == 1 && commandCombo.getItemAt(0).equals(errorCmdText)) {
            if (count != 1)
                return;
        } else if (count - 1 != itemsInCombo) {
            return;
        }
        addCommandItem(((CommandRecord)items.get(count - 1)).getName());
    }

    /**
     * The first real entry replaces errorCmdText and re-enables Remove and Properties. The added
     * entry then becomes the selection.
     */
    private final void addCommandItem(String name)
    {
        if (commandCombo.getItemCount() == 1 && commandCombo.getItemAt(0).equals(errorCmdText)) {
            commandCombo.removeAllItems();
            propertiesButton.setEnabled(true);
            removeButton.setEnabled(true);
        }
        commandCombo.addItem(name);
        commandCombo.setSelectedIndex(commandCombo.getItemCount() - 1);
    }

    /**
     * Removes and reinserts the name at the selected index, then selects it again, so a renamed
     * record shows its new name without a full reload.
     */
    public final void updateSelected()
    {
        int index = commandCombo.getSelectedIndex();
        if (index < 0 || index >= items.size())
            return;
        CommandRecord record = (CommandRecord)items.get(index);
        commandCombo.removeItemAt(index);
        commandCombo.insertItemAt(record.getName(), index);
        commandCombo.setSelectedIndex(index);
    }

    /**
     * Removes the selected record only after the user confirms with Yes, then drops the same index
     * from the combo.
     */
    public final void removeSelected()
    {
        int index = commandCombo.getSelectedIndex();
        if (index < 0 || index >= items.size())
            return;
        CommandRecord record = (CommandRecord)items.get(index);
        String confirmMsg = UIRes.OBM_UI_RES.getFormatted("M_INF_CONFIRM_DEL", record.getName());
        String title = UIRes.OBM_UI_RES.getFormatted("T_CONFIRM_DEL", UIRes.OBM_UI_RES.getString("T_CMDTOOL"));
        // Any answer other than Yes cancels the removal.
        if (BackupSetController.confirmAction(confirmMsg, title) != JOptionPane.YES_OPTION)
            return;
        // The list changes first and the combo second, at the same index, which keeps the two
        // aligned.
        items.remove(index);
        removeItemAndRefresh(index);
    }

    /**
     * When the combo becomes empty, the errorCmdText entry returns and both buttons are disabled.
     * Otherwise the detail labels are refreshed for whatever entry is now selected.
     */
    private final void removeItemAndRefresh(int index)
    {
        if (index < 0 || index >= commandCombo.getItemCount())
            return;
        commandCombo.removeItemAt(index);
        if (commandCombo.getItemCount() == 0) {
            // The combo is empty here, so addCommandItem only adds and selects errorCmdText; the
            // buttons are disabled after that.
            addCommandItem(errorCmdText);
            propertiesButton.setEnabled(false);
            removeButton.setEnabled(false);
            return;
        } else {
            showSelected();
            return;
        }
    }
}
