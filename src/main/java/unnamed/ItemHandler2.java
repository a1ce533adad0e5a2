package unnamed;

import com.ixdaria.obm.ui.UIRes;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

/**
 * Modal dialog shown before a backup set is started: it asks whether to back up to the backup
 * server (offsite) or to a local destination and, for the offsite backup, which in-file delta type
 * to use. Read getResult after it hides: 1 offsite backup, 2 local backup (the caller opens
 * BackupDestinationDialog through RestoreTaskThread), 0 cancelled. getSelectedAction gives the
 * delta type "I", "D", "F", or "" for the set's own default.
 */
public class ItemHandler2 extends JDialog
{
	/** Delta types in the order of the combo box entries. */
	private static final String[] DELTA_TYPES = { "", "I", "D", "F" };

	private int result = 0;
	private String selectedAction = "";

	private JRadioButton backupButton = new JRadioButton();
	private JRadioButton restoreButton = new JRadioButton();
	private JComboBox deltaTypeBox = new JComboBox();
	private JLabel deltaTypeLabel = new JLabel();
	private JButton okButton = new JButton();
	private JButton cancelButton = new JButton();

	public ItemHandler2(Frame owner, BackupSource backupSet)
	{
		super(owner, UIRes.INSTANCE.getString("T_CONFIRM_START"), true);

		JPanel messagePanel = new JPanel(new GridLayout(0, 1));
		messagePanel.add(new JLabel(backupSet.getName()));
		messagePanel.add(new JLabel(UIRes.INSTANCE.getString("M_INF_CONFIRM_START")));

		backupButton.setText(UIRes.INSTANCE.format("T_BackupTo", UIRes.INSTANCE.getString("T_OffsiteBackup")));
		restoreButton.setText(UIRes.INSTANCE.format("T_BackupTo", UIRes.INSTANCE.getString("T_LocalBackup")));
		ButtonGroup group = new ButtonGroup();
		group.add(backupButton);
		group.add(restoreButton);
		backupButton.setSelected(true);

		deltaTypeLabel.setText(UIRes.INSTANCE.getString("DELTA_TYPE"));
		deltaTypeBox.addItem(UIRes.INSTANCE.getString("DEFAULT"));
		deltaTypeBox.addItem(UIRes.INSTANCE.getString("INCREMENTAL"));
		deltaTypeBox.addItem(UIRes.INSTANCE.getString("DIFFERENTIAL"));
		deltaTypeBox.addItem(UIRes.INSTANCE.getString("FULL"));

		JPanel deltaPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		deltaPanel.add(deltaTypeLabel);
		deltaPanel.add(deltaTypeBox);

		JPanel choicePanel = new JPanel(new GridLayout(0, 1));
		choicePanel.add(backupButton);
		choicePanel.add(deltaPanel);
		choicePanel.add(restoreButton);

		okButton.setText(UIRes.INSTANCE.getString("B_OK"));
		cancelButton.setText(UIRes.INSTANCE.getString("B_CANCEL"));
		JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		buttonPanel.add(okButton);
		buttonPanel.add(cancelButton);

		JPanel content = new JPanel(new BorderLayout(0, 8));
		content.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		content.add(messagePanel, BorderLayout.NORTH);
		content.add(choicePanel, BorderLayout.CENTER);
		content.add(buttonPanel, BorderLayout.SOUTH);
		setContentPane(content);

		ActionForwarder2 actionListener = new ActionForwarder2(this);
		okButton.addActionListener(actionListener);
		cancelButton.addActionListener(actionListener);
		CommandItemListener itemListener = new CommandItemListener(this);
		backupButton.addItemListener(itemListener);
		restoreButton.addItemListener(itemListener);

		// Closing the window counts as cancel.
		setDefaultCloseOperation(JDialog.HIDE_ON_CLOSE);
		getRootPane().setDefaultButton(okButton);
		pack();
		setResizable(false);
		setLocationRelativeTo(owner);
	}

	/**
	 * OK takes the chosen action, Cancel leaves the result at 0; both hide the dialog.
	 */
	final void handleAction(ActionEvent event)
	{
		if (event.getSource() == okButton)
		{
			if (restoreButton.isSelected())
			{
				result = 2;
				selectedAction = "";
			}
			else
			{
				result = 1;
				selectedAction = DELTA_TYPES[Math.max(0, deltaTypeBox.getSelectedIndex())];
			}
		}
		else
		{
			result = 0;
			selectedAction = "";
		}
		setVisible(false);
	}

	/**
	 * The delta type applies to the offsite backup only.
	 */
	final void handleItemEvent(ItemEvent event)
	{
		boolean backup = backupButton.isSelected();
		deltaTypeLabel.setEnabled(backup);
		deltaTypeBox.setEnabled(backup);
	}

	public final int getResult()
	{
		return result;
	}

	public final String getSelectedAction()
	{
		return selectedAction;
	}
}
