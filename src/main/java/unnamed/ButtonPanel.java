/*
 * Shows a modal form for adding or editing one CommandRecord in a list that is shared with the
 * caller and changed in place. The first constructor builds the form, records the names already in
 * use and proposes the first free numbered default name; the second reuses it and loads one record
 * for editing. onOk picks add or update from editIndex: adding rejects a duplicate name and
 * appends, updating replaces the record at that index. Both notify the listener with the phase and
 * then dispose of the dialog.
 */
package unnamed;

import com.ixdaria.obm.ui.UIRes;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.KeyAdapter;
import java.util.ArrayList;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.EmptyBorder;

/**
 * This dialog allows the user to add or update a {@link CommandRecord}.
 * 
 * A {@link CommandRecord} consists of a name, command(s) to execute and optionally the working
 * directory to execute the command from.
 */
public class ButtonPanel extends JDialog
{

	/**
	 * Notified after the shared list changes, with the phase boxed as an Integer.
	 */
	protected CommandListenerList listener;

	protected int phase;

	/**
	 * -1 means add mode; only the editing constructor changes it, and only for an index inside the
	 * list.
	 */
	protected int editIndex = -1;

	/**
	 * The caller's list, changed in place by addCommand and updateCommand.
	 */
	protected ArrayList commands;

	/**
	 * A copy of the names taken at construction, used for the default name and the duplicate
	 * check; later changes to the list are not seen.
	 */
	protected ArrayList existingNames;

	/**
	 * One instance serves both the name and command fields.
	 */
	KeyAdapter enterKeyListener = new EnterKeyListener(this);

	JPanel formPanel = new JPanel();

	JLabel spacerLabel = new JLabel();

	JPanel buttonPanel = new JPanel();

	JButton okButton = new JButton();

	JButton cancelButton = new JButton();

	JLabel nameLabel = new JLabel();

	JTextField nameField = new JTextField();

	JLabel commandLabel = new JLabel();

	JTextField commandField = new JTextField();

	JLabel workDirLabel = new JLabel();

	JTextField workDirField = new JTextField();

	JButton browseButton = new JButton();

	/**
	 * Construct a dialog for user to enter new user command.
	 * 
	 * @param listener the {@link CommandListenerList} of events
	 * @param commands a list of {@link CommandRecord} to add additional item to
	 * @param phase phase of the command, 0 for pre-backup, otherwise post-backup
	 */
	public ButtonPanel(CommandListenerList listener, ArrayList commands, int phase)
	{
		super(Branding.getController());
		if (phase == 0)
		{
			setTitle(UIRes.OBM_UI_RES.format("T_ADD", UIRes.OBM_UI_RES.getString("T_CMDTOOL_PRE")));
		}
		else
		{
			setTitle(UIRes.OBM_UI_RES.format("T_ADD", UIRes.OBM_UI_RES.getString("T_CMDTOOL_POST")));
		}

		this.listener = listener;
		this.phase = phase;
		this.commands = commands;

		// In edit mode this copy also holds the edited record's own name; updateCommand never
		// consults it.
		int size = commands.size();
		existingNames = new ArrayList(size);
		for (int i = 0; i < size; i++)
		{
			CommandRecord r = (CommandRecord) commands.get(i);
			existingNames.add(r.getName());
		}

		setResizable(false);
		setModal(true);
		getContentPane().setLayout(new BorderLayout(0, 0));
		setSize(300, 400);
		setVisible(false);
		formPanel.setLayout(new GridBagLayout());
		getContentPane().add(BorderLayout.NORTH, formPanel);
		getContentPane().add(BorderLayout.CENTER, spacerLabel);
		buttonPanel.setLayout(new FlowLayout(FlowLayout.RIGHT, 5, 5));
		getContentPane().add(BorderLayout.SOUTH, buttonPanel);
		okButton.setText("OK");
		okButton.setActionCommand("OK");
		// OK starts disabled; in add mode nothing in this constructor enables it.
		okButton.setEnabled(false);
		buttonPanel.add(okButton);
		cancelButton.setText("Cancel");
		cancelButton.setActionCommand("Cancel");
		buttonPanel.add(cancelButton);

		okButton.setText(UIRes.OBM_UI_RES.getString("B_OK")); //$NON-NLS-1$
		cancelButton.setText(UIRes.OBM_UI_RES.getString("B_CANCEL")); //$NON-NLS-1$

		GridBagLayout gridBagLayout1 = (GridBagLayout) formPanel.getLayout();

		// One constraints object is reused for every cell, so gridwidth, insets and weightx must
		// be reset before each field, or the previous field's values carry over.
		GridBagConstraints gbcHorizontally = new GridBagConstraints();
		gbcHorizontally.fill = GridBagConstraints.HORIZONTAL;

		gbcHorizontally.gridy = 0;
		nameLabel.setText(UIRes.OBM_UI_RES.getString("F_NAME")); //$NON-NLS-1$
		gbcHorizontally.gridx = 0;
		gbcHorizontally.insets = new Insets(0, 0, 2, 5);
		gridBagLayout1.setConstraints(nameLabel, gbcHorizontally);
		formPanel.add(nameLabel);
		gbcHorizontally.gridx = 1;
		// The text fields span columns 1 and 2, which lines them up with the work directory field
		// plus the browse button in the last row.
		gbcHorizontally.gridwidth = 2;
		gbcHorizontally.insets = new Insets(0, 0, 2, 0);
		gridBagLayout1.setConstraints(nameField, gbcHorizontally);
		formPanel.add(nameField);

		gbcHorizontally.gridy = 1;
		commandLabel.setText(UIRes.OBM_UI_RES.getString("F_CMD")); //$NON-NLS-1$
		gbcHorizontally.gridx = 0;
		gbcHorizontally.gridwidth = 1;
		gridBagLayout1.setConstraints(commandLabel, gbcHorizontally);
		formPanel.add(commandLabel);
		gbcHorizontally.gridx = 1;
		gbcHorizontally.gridwidth = 2;
		gridBagLayout1.setConstraints(commandField, gbcHorizontally);
		formPanel.add(commandField);

		gbcHorizontally.gridy = 2;
		workDirLabel.setText(UIRes.OBM_UI_RES.getString("F_WORKDIR")); //$NON-NLS-1$
		gbcHorizontally.gridx = 0;
		gbcHorizontally.gridwidth = 1;
		gbcHorizontally.insets = new Insets(0, 0, 0, 5);
		gridBagLayout1.setConstraints(workDirLabel, gbcHorizontally);
		formPanel.add(workDirLabel);

		gbcHorizontally.gridx = 1;
		gbcHorizontally.insets = new Insets(0, 0, 0, 0);
		// Only the work directory field takes extra width; weightx is set back to 0 for the browse
		// button.
		gbcHorizontally.weightx = 1;
		// The field cannot be typed into, so its value is set only through code.
		workDirField.setEditable(false);
		workDirField.setBackground(Color.white);
		gridBagLayout1.setConstraints(workDirField, gbcHorizontally);
		formPanel.add(workDirField);

		browseButton.setText(UIRes.OBM_UI_RES.getString("B_BROWSE")); //$NON-NLS-1$
		gbcHorizontally.gridx = 2;
		gbcHorizontally.insets = new Insets(0, 5, 0, 0);
		gbcHorizontally.weightx = 0;
		gridBagLayout1.setConstraints(browseButton, gbcHorizontally);
		formPanel.add(browseButton);

		formPanel.setBorder(new EmptyBorder(5, 5, 5, 5));
		spacerLabel.setPreferredSize(new Dimension(400, 1));
		buttonPanel.setBorder(new EmptyBorder(0, 0, 0, 0));

		addWindowListener(new WindowCloseAdapter4(this));
		browseButton.addActionListener(new BrowseFileListener(this));
		okButton.addActionListener(new ButtonActionListener8(this));
		cancelButton.addActionListener(new ActionDelegate2(this));

		nameField.addKeyListener(enterKeyListener);
		commandField.addKeyListener(enterKeyListener);

		// The dialog is centred on the controller window on each axis. When it is as large as or
		// larger than that window, it is offset by 10 instead; for example, a width of 400 inside
		// 800 adds 200, while a width of 900 adds 10.
		pack();
		Rectangle ownerBounds = Branding.getController().getBounds();
		Rectangle dialogBounds = getBounds();
		int x = ownerBounds.x;
		int y = ownerBounds.y;
		if (dialogBounds.width >= ownerBounds.width)
		{
			x += 10;
		}
		else
		{
			x += (ownerBounds.width - dialogBounds.width) / 2;
		}
		if (dialogBounds.height >= ownerBounds.height)
		{
			y += 10;
		}
		else
		{
			y += (ownerBounds.height - dialogBounds.height) / 2;
		}
		setLocation(x, y);

		int index = 1;
		String n;

		n = UIRes.OBM_UI_RES.getString("T_BACKUP_POST");
		if (phase == 0)
		{
			n = UIRes.OBM_UI_RES.getString("T_BACKUP_PRE");
		}
		// find the first numbered default name not already in use
		String defaultName = UIRes.OBM_UI_RES.format("N_Cmd", n) + "-";
		while (existingNames.contains(defaultName + Integer.toString(index++)));
		index--;
		defaultName = defaultName + Integer.toString(index);
		nameField.setText(defaultName);

		ComponentStyler.register(this);
	}

	/**
	 * For editing existing record.
	 * 
	 * @param listener the {@link CommandListenerList} of events
	 * @param commands a list of {@link CommandRecord} to add additional item to
	 * @param phase phase of the command, 0 for pre-backup, otherwise post-backup
	 * @param editIndex array index to {@link CommandRecord} in list to edit.
	 */
	public ButtonPanel(CommandListenerList listener, ArrayList commands, int phase, int editIndex)
	{
		this(listener, commands, phase);
		// An index outside the list leaves the dialog in add mode with the default name and the
		// add title.
		if ((editIndex >= 0) && (editIndex < commands.size()))
		{
			this.editIndex = editIndex;
			CommandRecord r = (CommandRecord) commands.get(editIndex);
			String title = UIRes.OBM_UI_RES.format("T_PROPERTIES", r.getName());
			setTitle(title);
			nameField.setText(r.getName());
			commandField.setText(r.getCommand());
			workDirField.setText(r.getArgs());
			// Fields loaded from an existing record are normally filled, so OK is re-evaluated
			// here instead of staying disabled.
			updateOkButton();
		}
	}

	/**
	 * Perform action when user click {@link #okButton}.
	 */
	public final void onOk()
	{
		String name = nameField.getText();
		String command = commandField.getText();
		String workDir = workDirField.getText();

		// The texts are used exactly as typed, without trimming.
		CommandRecord r = new CommandRecord(name, command, workDir);

		if (editIndex == -1)
		{
			addCommand(r);
		}
		else
		{
			updateCommand(r);
		}
	}

	/**
	 * Add {@link CommandRecord} to end of list.
	 * 
	 * @param r a {@link CommandRecord} instance.
	 */
	public final void addCommand(CommandRecord r)
	{
		// The check is an exact, case-sensitive string match; on a duplicate the error is shown
		// and the dialog stays open for a correction.
		if (existingNames.contains(r.getName()))
		{
			String name = UIRes.OBM_UI_RES.getString("T_CMD");
			String msg = UIRes.OBM_UI_RES.format("M_ERR_EXISTS", name);

			BackupSetController.showErrorDialog(this, msg);
		}
		else
		{
			commands.add(r);
			// The add path fires fireProgress while the update path fires fireStateChange, which
			// lets the listener tell an added record from a replaced one.
			listener.fireProgress(new Integer(phase));
			closeDialog();
		}
	}

	/**
	 * Update existing {@link CommandRecord} instance.
	 * 
	 * @param r a {@link CommandRecord} instance.
	 */
	public final void updateCommand(CommandRecord r)
	{
		CommandRecord old = (CommandRecord) commands.get(editIndex);

		// The record is replaced in place without a name check, so an edit can give it a name
		// another record already uses.
		commands.set(editIndex, r);
		listener.fireStateChange(new Integer(phase));
		closeDialog();
	}

	/**
	 * Closing this dialog.
	 */
	final void closeDialog()
	{
		dispose();
	}

	/**
	 * Update {@link #okButton} enable status.
	 */
	private final void updateOkButton()
	{
		// There is no trimming here, so a name or command made only of spaces enables OK.
		if (nameField.getText().equals("") || commandField.getText().equals(""))
		{
			okButton.setEnabled(false);
		}
		else
		{
			okButton.setEnabled(true);
		}
	}

	/**
	 * This method calls the private method {@link #updateOkButton()} of the given dialog, to
	 * disable or enable its {@link #okButton}.
	 * 
	 * @param buttonPanel The dialog whose {@link #okButton} is to be enabled or disabled.
	 */
	static final void refreshOkButton(ButtonPanel buttonPanel)
	{
		// A static entry point to the private updateOkButton, so other classes can re-evaluate OK
		// for a given dialog.
		buttonPanel.updateOkButton();
	}
}
