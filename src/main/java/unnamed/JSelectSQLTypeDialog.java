package unnamed;

import com.ixdaria.obc.core.ObcRes;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridLayout;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.border.EmptyBorder;
import javax.swing.border.TitledBorder;

/*
 * GUI dialog used to select a different backup type of source like SQL or Oracle.
 * 
 */
public class JSelectSQLTypeDialog extends JDialog
{
	/**
	 * The default font used by this GUI component.
	 */
	public static final Font DEFAULT_FONT = new Font("Dialog", Font.PLAIN, 12);

	/**
	 * Resources used to retrieve localized messages.
	 */
	private static ObcRes messages = AppConfigContext.getResources();

	/**
	 * The backup set of this dialog.
	 */
	private BackupSource backupSet = null;

	/**
	 * The selected backup type in this dialog.
	 */
	private String backupType = null;

	/**
	 * The north panel.
	 */
	JPanel northPanel = new JPanel();

	/**
	 * The prompt label in the north panel.
	 */
	JLabel promptLabel = new JLabel();

	/**
	 * The type panel.
	 */
	JPanel typePanel = new JPanel();

	/**
	 * The option panel.
	 */
	JPanel optionsPanel = new JPanel();

	/**
	 * The full backup radio button.
	 */
	JRadioButton fullRadio = new JRadioButton();

	/**
	 * The differential backup radio button.
	 */
	JRadioButton differentialRadio = new JRadioButton();

	/**
	 * The transactional log radio button.
	 */
	JRadioButton logRadio = new JRadioButton();

	/**
	 * The label In the center, used as spacer.
	 */
	JLabel spacer = new JLabel();

	/**
	 * The button panel.
	 */
	JPanel buttonPanel = new JPanel();

	/**
	 * The OK button.
	 */
	JButton okButton = new JButton();

	/**
	 * The Cancel button.
	 */
	JButton cancelButton = new JButton();

	/**
	 * Constructor to initialize the backup type dialog.
	 * 
	 * @param backupSource source BackupSet
	 */
	public JSelectSQLTypeDialog(BackupSource backupSource)
	{
		backupSet = backupSource;

		this.setTitle(messages.getMessage("UI_T_BACKUP") + " " + backupSource.getName());
		this.setResizable(false);
		this.setModal(true);
		// The window close box does nothing by itself; SqlTypeDialogCloseListener decides what
		// closing does.
		this.setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
		this.getContentPane().setLayout(new BorderLayout(0, 0));
		this.setSize(300, 400);
		// Hidden until the caller shows it; being modal, showing blocks until hideDialog runs.
		this.setVisible(false);

		northPanel.setLayout(new BorderLayout(0, 5));
		this.getContentPane().add("North", northPanel);

		// Replaced by localized text below; only the action commands keep these English strings.
		promptLabel.setText("Please select the backup type."); // NOI18N
		northPanel.add("North", promptLabel);

		promptLabel.setForeground(Color.black);
		promptLabel.setFont(new Font("Dialog", Font.PLAIN, 12));

		typePanel.setLayout(new BorderLayout(0, 0));
		northPanel.add("Center", typePanel);

		optionsPanel.setLayout(new GridLayout(0, 1, 0, 0));
		typePanel.add("Center", optionsPanel);

		fullRadio.setText("Database - complete");
		fullRadio.setActionCommand("Database - complete");
		optionsPanel.add(fullRadio);

		fullRadio.setFont(new Font("Dialog", Font.PLAIN, 12));

		differentialRadio.setText("Database - differential");
		differentialRadio.setActionCommand("Database - differential");
		optionsPanel.add(differentialRadio);

		differentialRadio.setFont(new Font("Dialog", Font.PLAIN, 12));

		logRadio.setText("Transaction log");
		logRadio.setActionCommand("Transaction log");
		optionsPanel.add(logRadio);

		logRadio.setFont(new Font("Dialog", Font.PLAIN, 12));

		this.getContentPane().add("Center", spacer);

		buttonPanel.setLayout(new FlowLayout(FlowLayout.RIGHT, 5, 5));
		this.getContentPane().add("South", buttonPanel);

		okButton.setText("OK");
		okButton.setActionCommand("OK");
		buttonPanel.add(okButton);

		okButton.setFont(new Font("Dialog", Font.PLAIN, 12));

		cancelButton.setText("Cancel");
		cancelButton.setActionCommand("Cancel");
		buttonPanel.add(cancelButton);

		cancelButton.setFont(new Font("Dialog", Font.PLAIN, 12));

		// Resources
		promptLabel.setText(messages.getMessage("UI_M_INF_SELECTTYPE"));

		fullRadio.setText(messages.getMessage("UI_V_BACKUP_DBFULL"));
		differentialRadio.setText(messages.getMessage("UI_V_BACKUP_DBDIFF"));
		logRadio.setText(messages.getMessage("UI_V_BACKUP_TL"));

		okButton.setText(messages.getMessage("UI_B_OK"));
		cancelButton.setText(messages.getMessage("UI_B_CANCEL"));

		northPanel.setBorder(new EmptyBorder(5, 5, 5, 5));

		typePanel.setBorder(createTitledBorder(messages.getMessage("UI_T_BACKUP")));
		optionsPanel.setBorder(new EmptyBorder(0, 5, 5, 5));

		// The spacer's preferred width of 300 sets the minimum width that pack keeps.
		spacer.setPreferredSize(new Dimension(300, 1));

		buttonPanel.setBorder(new EmptyBorder(0, 0, 0, 0));

		// group the radio buttons.
		ButtonGroup group = new ButtonGroup();
		group.add(fullRadio);
		group.add(differentialRadio);
		group.add(logRadio);

		// The group holds three buttons and exactly one is always selected, so OK always sets one
		// of the three types.
		fullRadio.setSelected(true);

		// register an action listener
		this.addWindowListener(new SqlTypeDialogCloseListener(this));
		okButton.addActionListener(new DialogActionAdapter(this));
		cancelButton.addActionListener(new SqlTypeDialogAction(this));

		// pack overrides the earlier 300x400 size; centering follows so it uses the packed size.
		this.pack();

		// show centered dialog on screen
		centerOnScreen();
	}

	/**
	 * Returns the selected type.
	 * 
	 * @return the selected type as String
	 */
	public final String getBackupType()
	{
		return backupType;
	}

	/**
	 * Apply the selection.
	 */
	private final void applySelection()
	{
		// set backup type.
		if (fullRadio.isSelected())
		{
			backupType = "DATABASE";
		}
		else if (differentialRadio.isSelected())
		{
			// DIFFERENTIAL exists only in this dialog; callers must accept it alongside DATABASE
			// and LOG.
			backupType = "DIFFERENTIAL";
		}
		else if (logRadio.isSelected())
		{
			backupType = "LOG";
		}
		hideDialog();
	}

	/**
	 * Closes this dialog.
	 */
	private final void hideDialog()
	{
		this.setVisible(false);
	}

	/**
	 * Creates a titled border for the dialog component.
	 * 
	 * @param title the border title
	 */
	private static final TitledBorder createTitledBorder(String title)
	{
		TitledBorder titledBorder = new TitledBorder(title);
		titledBorder.setTitleFont(DEFAULT_FONT);

		return titledBorder;
	}

	/**
	 * Show centered dialog on screen.
	 */
	private final void centerOnScreen()
	{
		Dimension dialogDim = this.getSize();
		Dimension desktopDim = this.getToolkit().getScreenSize();

		// Integer halving; a 300x140 dialog on a 1024x768 screen is placed at (362, 314).
		this.setLocation((desktopDim.width - dialogDim.width) / 2,
				(desktopDim.height - dialogDim.height) / 2);
	}

	/**
	 * Closes this Database dialog.
	 * 
	 * @param dialog Dialog object
	 */
	static final void closeDialog(JSelectSQLTypeDialog dialog)
	{
		dialog.hideDialog();
	}

	/**
	 * Confirm the database selection.
	 * 
	 * @param dialog Dialog object
	 */
	static final void confirmSelection(JSelectSQLTypeDialog dialog)
	{
		dialog.applySelection();
	}
}
