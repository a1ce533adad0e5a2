package unnamed;

import com.ixdaria.obc.core.ObcRes;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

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
public class JSelectMSExchangeTypeDialog extends JDialog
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
	public JSelectMSExchangeTypeDialog(BackupSource backupSource)
	{
		backupSet = backupSource;

		this.setTitle(messages.getMessage("UI_T_BACKUP") + " " + backupSource.getName());
		this.setResizable(false);
		this.setModal(true);
		// The window close box does nothing by itself; the listener below routes it through
		// closeDialog, which leaves backupType null.
		this.setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
		this.getContentPane().setLayout(new BorderLayout(0, 0));
		this.setSize(300, 400);
		// Hidden until the caller shows it; as a modal dialog, showing blocks until hideDialog
		// runs.
		this.setVisible(false);

		northPanel.setLayout(new BorderLayout(0, 5));
		this.getContentPane().add("North", northPanel);

		// These literals are replaced by localized messages below; only the action commands keep
		// the English text.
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
		logRadio.setText(messages.getMessage("UI_V_BACKUP_TL"));

		okButton.setText(messages.getMessage("UI_B_OK"));
		cancelButton.setText(messages.getMessage("UI_B_CANCEL"));

		northPanel.setBorder(new EmptyBorder(5, 5, 5, 5));

		typePanel.setBorder(createTitledBorder(messages.getMessage("UI_T_BACKUP")));
		optionsPanel.setBorder(new EmptyBorder(0, 5, 5, 5));

		// The spacer's preferred width of 300 keeps the packed dialog at least that wide.
		spacer.setPreferredSize(new Dimension(300, 1));

		buttonPanel.setBorder(new EmptyBorder(0, 0, 0, 0));

		// group the radio buttons.
		ButtonGroup group = new ButtonGroup();
		group.add(fullRadio);
		group.add(logRadio);

		// The button group keeps exactly one button selected, so applySelection always sets a type
		// on OK.
		fullRadio.setSelected(true);

		// register an action listener
		this.addWindowListener(new WindowAdapter()
		{
			public final void windowClosing(final WindowEvent wevent)
			{
				// Only closing of this dialog itself is handled, so events from other sources are
				// ignored.
				if (wevent.getSource() == JSelectMSExchangeTypeDialog.this)
				{
					closeDialog(JSelectMSExchangeTypeDialog.this);
				}
			}
		});
		okButton.addActionListener(new ActionListener()
		{
			public final void actionPerformed(final ActionEvent e)
			{
				confirmSelection(JSelectMSExchangeTypeDialog.this);
			}
		});
		cancelButton.addActionListener(new ActionListener()
		{
			public final void actionPerformed(final ActionEvent e)
			{
				// Cancel hides without setting a type, so getBackupType returns null afterwards,
				// or the previous choice if OK was pressed before.
				closeDialog(JSelectMSExchangeTypeDialog.this);
			}
		});

		// pack overrides the earlier setSize, so centering must run after it to use the final
		// size.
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
			// These exact strings are what getBackupType returns to callers, so changing them
			// changes the contract.
			backupType = "DATABASE";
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

		// Integer halving; a 300x120 dialog on a 1024x768 screen is placed at (362, 324).
		this.setLocation((desktopDim.width - dialogDim.width) / 2,
				(desktopDim.height - dialogDim.height) / 2);
	}

	/**
	 * Closes this Database dialog.
	 * 
	 * @param dialog Dialog object
	 */
	public static final void closeDialog(JSelectMSExchangeTypeDialog dialog)
	{
		dialog.hideDialog();
	}

	/**
	 * Confirm the database selection.
	 * 
	 * @param dialog Dialog object
	 */
	public static final void confirmSelection(JSelectMSExchangeTypeDialog dialog)
	{
		dialog.applySelection();
	}
}
