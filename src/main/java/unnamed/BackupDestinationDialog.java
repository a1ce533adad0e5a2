/*
 * Builds a modal dialog that runs a local backup of one BackupSource into a folder the user picks,
 * and shows the job's messages in a log table. The constructor lays out the widgets, fills the
 * header through refreshBackupInfo, centres the dialog on its parent and attaches listener objects
 * to the buttons, window and path field. The listeners call onBrowse, onStart and onStop, which
 * pass control to startBackup or confirmStop. The backupEvent field links the two: startBackup
 * creates a fresh event and hands it to the task, and confirmStop fires the interruption through
 * that same event, so Stop does nothing until a job has been started.
 */
package unnamed;

import com.ixdaria.obc.core.bset.event.BackupSetEvent;
import com.ixdaria.obm.ui.UIRes;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.io.File;
import java.util.Calendar;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JTextField;
import javax.swing.WindowConstants;
import javax.swing.border.EmptyBorder;

/**
 * This class represents a dialog containing controls and information for starting a local backup
 * of a particular {@link BackupSource} with a given backup type.
 * <p>
 * The dialog allows the user to select a destination directory for the backup. Once a directory is
 * entered, the user can start or stop a backup job for the {@link BackupSource}. Messages from the
 * backup job are displayed in the {@link #logPanel} of this dialog.
 * 
 * @see BackupSource
 */
public class BackupDestinationDialog extends JDialog
{
	/**
	 * A reference to the {@link BackupSource}, for which this dialog is being launched.
	 * <p>
	 * The {@link #backupSetItem} contains the information that is to be backed up by this dialog.
	 * 
	 * @see BackupSource
	 */
	protected BackupSource backupSetItem = null;

	/**
	 * The backup type of the {@link #backupSetItem} being backed up, e.g. "DATABASE" for a full
	 * backup, "DIFFERENTIAL" for a differential backup or "LOG" for a log backup.
	 */
	protected String backupType = "";

	/**
	 * The {@link BackupSetEvent} to monitor the progress of backup job or to interrupt the backup
	 * job.
	 */
	protected BackupSetEvent backupEvent = null;

	/**
	 * A JFileChooser dialog for selecting the destination directory.
	 */
	protected JFileChooser fileChooser = new JFileChooser();

	/**
	 * A panel to show progress information.
	 * 
	 * @see LogTablePanel
	 */
	LogTablePanel logPanel = new LogTablePanel();

	/**
	 * A panel in the Center region of the {@link #getContentPane()}.
	 */
	JPanel contentPanel = new JPanel();

	/**
	 * A panel in the North region of the {@link #contentPanel}.
	 */
	JPanel topPanel = new JPanel();

	/**
	 * The {@link #headerPanel} shows the selected {@link BackupSource} and the selected
	 * {@link #backupType}.
	 * 
	 * @see BackupSource
	 */
	JPanel headerPanel = new JPanel();

	/**
	 * The {@link #labelPanel} shows the labels for "Backup Set:" and "Backup Type: ".
	 */
	JPanel labelPanel = new JPanel();

	/**
	 * A label to show the string "Backup Set:".
	 */
	JLabel backupSetLabel = new JLabel();

	/**
	 * A label to show the string "Backup Type:".
	 */
	JLabel backupTypeLabel = new JLabel();

	/**
	 * The {@link #valuePanel} shows the Backup Set and Backup Type values.
	 */
	JPanel valuePanel = new JPanel();

	/**
	 * The label uses to show the Backup Set name matched the {@link #backupSetItem} variable.
	 */
	JLabel backupSetValue = new JLabel();

	/**
	 * The label uses to show the Backup Type matched the {@link #backupType} variable.
	 */
	JLabel backupTypeLabel_0 = new JLabel();

	/**
	 * "Browse Folder" group panel.
	 */
	JPanel browsePanel = new JPanel();

	/**
	 * panel within group
	 */
	JPanel pathPanel = new JPanel();

	/**
	 * contains path field
	 */
	JPanel pathFieldPanel = new JPanel();

	/**
	 * to enter destination path
	 */
	JTextField pathField = new JTextField();

	/**
	 * to invoke the file chooser
	 */
	JButton browseButton = new JButton();

	/**
	 * the Table panel placed at Center position of the contentPanel.
	 */
	JPanel logContainer = new JPanel();

	/**
	 * The bottomPanel consists of the statusLabel, progressBar and buttonContainer.
	 */
	JPanel bottomPanel = new JPanel();

	/**
	 * The statusLabel shows the status of the backup job.
	 */
	JLabel statusLabel = new JLabel();

	/**
	 * The progressBar shows the progress of the backup job.
	 */
	JProgressBar progressBar = new JProgressBar();

	/**
	 * A panel holding the messageLabel and the {@link #closePanel}.
	 */
	JPanel buttonContainer = new JPanel();

	/**
	 * The messageLabel displays messages about the current status of the backup job.
	 */
	JLabel messageLabel = new JLabel();

	/**
	 * actionPanel - contains form buttons
	 */
	JPanel actionPanel = new JPanel();

	/**
	 * Start button
	 */
	JButton startButton = new JButton();

	/**
	 * Stop button
	 */
	JButton stopButton = new JButton();

	/**
	 * Sits at the left of closePanel, with the Start and Stop buttons of actionPanel to its right.
	 */
	JButton closeButton = new JButton();

	/**
	 * Holds closeButton in its WEST region and actionPanel in its CENTER, and forms the bottom row
	 * of buttonContainer.
	 */
	JPanel closePanel = new JPanel();

	/**
	 * Layout used only by closePanel, kept as a field so the panel and its constraints share one
	 * instance.
	 */
	BorderLayout closeLayout = new BorderLayout();

	/**
	 * A {@link BackupDestinationDialog} constructor. It constructs a {@link BackupDestinationDialog}
	 * for {@link BackupSource} which has a given backup type.
	 * 
	 * @param parent The parent frame.
	 * @param backupSetItem The {@link BackupSource} to be used for the backup job.
	 * @param backupType The {@link #backupType} of the backup job.
	 */
	public BackupDestinationDialog(Frame parent, BackupSource backupSetItem, String backupType)
	{
		super(parent);
		setTitle(UIRes.OBM_UI_RES.format("T_BackupTo", UIRes.OBM_UI_RES.getString("T_LocalBackup"))); //$NON-NLS-1$ //$NON-NLS-2$
		this.backupSetItem = backupSetItem;
		this.backupType = backupType;
		setModal(true);
		// The title-bar close button does nothing by itself; window events go only to the
		// WindowCloseAdapter6 registered near the end of this constructor.
		setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
		getContentPane().setLayout(new BorderLayout(0, 0));
		setSize(405, 305);
		setVisible(false);
		contentPanel.setLayout(new BorderLayout(0, 10));
		getContentPane().add(BorderLayout.CENTER, contentPanel);
		topPanel.setLayout(new BorderLayout(0, 5));
		contentPanel.add(BorderLayout.NORTH, topPanel);
		headerPanel.setLayout(new BorderLayout(5, 0));
		topPanel.add(BorderLayout.NORTH, headerPanel);
		labelPanel.setLayout(new GridLayout(0, 1, 0, 2));
		headerPanel.add(BorderLayout.WEST, labelPanel);
		backupSetLabel.setText("Backup Set:");
		labelPanel.add(backupSetLabel);
		backupTypeLabel.setText("Backup Type:");
		labelPanel.add(backupTypeLabel);
		valuePanel.setLayout(new GridLayout(0, 1, 0, 2));
		headerPanel.add(BorderLayout.CENTER, valuePanel);
		valuePanel.add(backupSetValue);
		valuePanel.add(backupTypeLabel_0);
		browsePanel.setLayout(new BorderLayout(0, 0));
		topPanel.add(BorderLayout.CENTER, browsePanel);
		pathPanel.setLayout(new BorderLayout(5, 0));
		browsePanel.add(BorderLayout.CENTER, pathPanel);
		pathFieldPanel.setLayout(new BorderLayout(0, 0));
		pathPanel.add(BorderLayout.CENTER, pathFieldPanel);
		pathFieldPanel.add(BorderLayout.SOUTH, pathField);
		browseButton.setText("Browse");
		browseButton.setActionCommand("Browse");
		pathPanel.add(BorderLayout.EAST, browseButton);
		logContainer.setLayout(new BorderLayout(0, 0));
		contentPanel.add(BorderLayout.CENTER, logContainer);
		// pack() later sizes the dialog from preferred sizes, so this 600x200 hint, rather than
		// the earlier setSize call, largely decides the final dimensions.
		logPanel.setPreferredSize(new Dimension(600, 200));
		logContainer.add(BorderLayout.CENTER, logPanel);
		bottomPanel.setLayout(new BorderLayout(0, 0));
		contentPanel.add(BorderLayout.SOUTH, bottomPanel);
		statusLabel.setText(" ");
		bottomPanel.add(BorderLayout.NORTH, statusLabel);
		statusLabel.setForeground(Color.black);
		bottomPanel.add(BorderLayout.CENTER, progressBar);
		progressBar.setBackground(Color.white);
		progressBar.setForeground(new Color(0, 34, 102));
		buttonContainer.setLayout(new BorderLayout(5, 0));
		bottomPanel.add(BorderLayout.SOUTH, buttonContainer);
		buttonContainer.add(BorderLayout.CENTER, messageLabel);
		messageLabel.setForeground(Color.black);
		actionPanel.setLayout(new FlowLayout(FlowLayout.RIGHT, 5, 0));
		startButton.setText("Start");
		// Start stays disabled until a destination path exists; onBrowse re-evaluates it through
		// updateStartButton.
		startButton.setEnabled(false);
		actionPanel.add(startButton);
		stopButton.setText("Stop");
		stopButton.setEnabled(false);
		actionPanel.add(stopButton);
		closePanel.setLayout(closeLayout);
		closePanel.setBorder(new EmptyBorder(5, 0, 5, 0));
		closeButton.setText(UIRes.OBM_UI_RES.getString("CLOSE"));
		closePanel.add(closeButton, BorderLayout.WEST);
		closePanel.add(actionPanel, BorderLayout.CENTER);
		buttonContainer.add(BorderLayout.SOUTH, closePanel);
		ComponentStyler.register(this);
		// These localized texts replace the literal placeholder texts set on the labels and
		// buttons above.
		backupSetLabel.setText(UIRes.OBM_UI_RES.format("P_COLON", UIRes.OBM_UI_RES.getString("C_BSET"))); //$NON-NLS-1$ //$NON-NLS-2$
		backupTypeLabel.setText(UIRes.OBM_UI_RES.format("P_COLON", UIRes.OBM_UI_RES.getString("L_BackupType"))); //$NON-NLS-1$ //$NON-NLS-2$
		browseButton.setText(UIRes.OBM_UI_RES.getString("B_BROWSE")); //$NON-NLS-1$
		startButton.setText(UIRes.OBM_UI_RES.getString("T_START")); //$NON-NLS-1$
		stopButton.setText(UIRes.OBM_UI_RES.getString("T_STOP")); //$NON-NLS-1$
		contentPanel.setBorder(new EmptyBorder(5, 5, 5, 5));
		headerPanel.setBorder(new EmptyBorder(0, 5, 0, 5));
		browsePanel.setBorder(BackupSetController
				.createTitledBorder(UIRes.OBM_UI_RES.getString("DIR_DES"))); //$NON-NLS-1$
		pathPanel.setBorder(new EmptyBorder(0, 5, 5, 5));
		buttonContainer.setBorder(new EmptyBorder(10, 0, 0, 0));
		actionPanel.setBorder(new EmptyBorder(0, 0, 0, -5));
		// Must run before any job starts, because for some set types it rewrites backupType to
		// "DATABASE", and startBackup passes that field to the task.
		refreshBackupInfo();
		pack();
		// The dialog is centred on the parent. For example, a parent at (100, 50) of size 800x600
		// and a dialog of 620x400 give the location (190, 150); a dialog larger than its parent
		// gets a negative offset and is placed up or left of it.
		Rectangle dialogBounds = getBounds();
		Rectangle parentBounds = parent.getBounds();
		setLocation(
				parentBounds.x
						+ ((parentBounds.width - dialogBounds.width) / 2),
				parentBounds.y
						+ ((parentBounds.height - dialogBounds.height) / 2));
		// One listener instance is shared by all four buttons, so it must tell them apart from the
		// event it receives.
		ToolbarActionListener MyAL = new ToolbarActionListener(this);
		startButton.addActionListener(MyAL);
		stopButton.addActionListener(MyAL);
		browseButton.addActionListener(MyAL);
		closeButton.addActionListener(MyAL);
		addWindowListener(new WindowCloseAdapter6(this));
		pathField.addKeyListener(new KeyReleaseListener(this));
		// With directories only, the File that onBrowse reads is always a folder, never a plain
		// file.
		fileChooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
		fileChooser.setDialogTitle(UIRes.OBM_UI_RES.getString("T_SelectDir")); //$NON-NLS-1$
		ComponentStyler.register(fileChooser);

	}

	/**
	 * Refresh the info about backup set in this dialog.
	 */
	private final void refreshBackupInfo()
	{
		// Stays empty for any combination that no branch below fills in.
		String typeDispName = "";

		// The choice is made on the source's set type string; the requested backupType only picks
		// the variant inside each branch.
		String backupSetType = backupSetItem.getBackupType();
		if ("Lotus Domino".equals(backupSetType))
		{
			if ("DATABASE".equals(backupType))
			{
				typeDispName = UIRes.OBM_UI_RES.getString("V_DATABASE"); //$NON-NLS-1$
			}
			else if ("LOG".equals(backupType))
			{
				typeDispName = UIRes.OBM_UI_RES.getString("V_BACKUP_TL"); //$NON-NLS-1$
			}

			// The suffix is added even when backupType is neither DATABASE nor LOG, in which case
			// the label holds only the suffix in parentheses.
			typeDispName = typeDispName + " (Lotus Domino)";
		}
		else if ("Lotus Notes".equals(backupSetType))
		{
			typeDispName = UIRes.OBM_UI_RES.getString("V_DATABASE") + " ("
					+ "Lotus Notes" + ")"; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		}
		else if ("Microsoft Exchange Server".equals(backupSetType))
		{
			if ("LOG".equals(backupType))
			{
				typeDispName = UIRes.OBM_UI_RES.getString("TYPE_BACKUP_MSEXCHANGE_INCREMENTAL");
			}
			else
			{
				typeDispName = UIRes.OBM_UI_RES.getString("TYPE_BACKUP_MSEXCHANGE_FULL");
			}
		}
		else if ("Microsoft SQL Server".equals(backupSetType))
		{
			if ("DIFFERENTIAL".equals(backupType))
			{
				typeDispName = UIRes.OBM_UI_RES.getString("V_BACKUP_DBDIFF");
			}
			else if ("LOG".equals(backupType))
			{
				typeDispName = UIRes.OBM_UI_RES.getString("V_BACKUP_TL");
			}
			else
			{
				// Any value other than DIFFERENTIAL or LOG, including an empty string, is
				// normalized to DATABASE, so the task created later receives DATABASE as well.
				backupType = "DATABASE";
				typeDispName = UIRes.OBM_UI_RES.getString("V_BACKUP_DBFULL");
			}
			typeDispName = typeDispName + " (Microsoft SQL Server)";
		}
		else if ("Oracle Database Server".equals(backupSetType))
		{
			if ("LOG".equals(backupType))
			{
				typeDispName = UIRes.OBM_UI_RES.getString("T_ArchivedLog");
			}
			else
			{
				// default Oracle backup type is DATABASE
				backupType = "DATABASE";
				typeDispName = UIRes.OBM_UI_RES.getString("T_Database");
			}
			// The source's database name is shown inside the suffix, so two sources of this type
			// can be told apart.
			typeDispName = typeDispName + " (Oracle Database Server: "
					+ backupSetItem.getDatabaseName() + ")";
		}
		else if ("Microsoft Exchange Server".equals(backupSetType)
				|| "System State".equals(backupSetType))
		{
			// these backup does not specify backup type
			typeDispName = "";
		}
		else
		{
			// Every set type not listed above is shown with the generic file label.
			typeDispName = UIRes.OBM_UI_RES.getString("V_FILE"); //$NON-NLS-1$
		}

		backupSetValue.setText(backupSetItem.getName());
		backupTypeLabel_0.setText(typeDispName);

	}

	/**
	 * An event handler to handle actions of selection of a backup destination by using the
	 * {@link #fileChooser}.
	 * <p>
	 * The user can select a single directory in the {@link #fileChooser}. If a directory is chosen
	 * by the user, the {@link #pathField} is set to display the selected directory and the
	 * {@link #startButton} of {@link #actionPanel} is updated.
	 * 
	 * @param e The {@link ActionEvent} to be handled.
	 * 
	 * @see #pathField
	 * @see #startButton
	 * @see #actionPanel
	 */
	protected final void onBrowse(ActionEvent e)
	{
		// Show a File Chooser dialog for selecting single directory.
		int returnVal = fileChooser.showDialog(this, UIRes.OBM_UI_RES.getString("B_OK")); //$NON-NLS-1$
		// Cancel, or an error from the chooser, leaves the path field and the Start button as they
		// were.
		if (returnVal == JFileChooser.APPROVE_OPTION)
		{
			File file = fileChooser.getSelectedFile();
			// The absolute path is stored as text; startBackup later reads this field, not the
			// chooser.
			pathField.setText(file.getAbsolutePath());

			updateStartButton();
		}
	}

	/**
	 * An event handler to handle the start of the backup job of the {@link #backupSetItem} with the
	 * {@link #backupType}.
	 * <p>
	 * This event handler disables the {@link #pathField}, {@link #browseButton} and
	 * {@link #startButton}, enables the {@link #stopButton}, and then calls the
	 * {@link #startBackup()} method.
	 * 
	 * @param e The {@link ActionEvent} to be handled.
	 * 
	 * @see #pathField
	 * @see #browseButton
	 * @see #startButton
	 * @see #stopButton
	 * @see #startBackup()
	 */
	protected final void onStart(ActionEvent e)
	{
		// Disabling Start and enabling Stop before the job is created keeps the user from starting
		// a second job while this one runs.
		setControlsEnabled(false);
		startBackup();
	}

	/**
	 * An event handler to handle actions of interruption of the backup job started by the user or
	 * programmatically. This event handler calls the {@link #confirmStop()} method to stop the
	 * backup job.
	 * 
	 * @param e The {@link ActionEvent} to be handled.
	 */
	protected final void onStop(ActionEvent e)
	{
		confirmStop();
	}

	/**
	 * "Start" button is enabled only if a destination is entered.
	 */
	protected final void updateStartButton()
	{
		// The text is trimmed, so a field holding only spaces keeps Start disabled; startBackup
		// still receives the untrimmed text.
		if ("".equals(pathField.getText().trim())) //$NON-NLS-1$
			startButton.setEnabled(false);
		else
			startButton.setEnabled(true);
	}

	/**
	 * Enable or disable the controls of this dialog.
	 * <p>
	 * The {@link #pathField}, {@link #browseButton} and {@link #startButton} follow the given flag,
	 * while the {@link #stopButton} gets the opposite state.
	 * 
	 * @param enabled True for enabling the {@link #pathField}, {@link #browseButton} and
	 *          {@link #startButton} and disabling the {@link #stopButton}, false for the reverse.
	 */
	protected final void setControlsEnabled(boolean enabled)
	{
		pathField.setEnabled(enabled);
		browseButton.setEnabled(enabled);
		startButton.setEnabled(enabled);
		stopButton.setEnabled(!enabled);
	}

	/**
	 * Builds a local-time stamp in the form year-MM-dd HH:mm:ss; each two-digit part gets a
	 * leading zero below 10, so month 3, hour 9 and minute 7 give "-03-", "09" and ":07".
	 */
	protected final String getTimestamp()
	{
		Calendar cal = Calendar.getInstance();
		int year = cal.get(Calendar.YEAR);
		// Calendar.MONTH counts from 0, so 1 is added to get the usual 1 to 12 range.
		int month = cal.get(Calendar.MONTH) + 1;
		int day = cal.get(Calendar.DATE);
		int hour = cal.get(Calendar.HOUR_OF_DAY);
		int minute = cal.get(Calendar.MINUTE);
		int seconds = cal.get(Calendar.SECOND);

		StringBuffer buf = new StringBuffer();
		buf.append(Integer.toString(year));
		buf.append("-"); //$NON-NLS-1$
		buf.append(month < 10 ? "0" : ""); //$NON-NLS-1$ //$NON-NLS-2$
		buf.append(Integer.toString(month));
		buf.append("-"); //$NON-NLS-1$
		buf.append(day < 10 ? "0" : ""); //$NON-NLS-1$ //$NON-NLS-2$
		buf.append(Integer.toString(day));
		buf.append(" "); //$NON-NLS-1$
		buf.append(hour < 10 ? "0" : ""); //$NON-NLS-1$ //$NON-NLS-2$
		buf.append(Integer.toString(hour));
		buf.append(":"); //$NON-NLS-1$
		buf.append(minute < 10 ? "0" : ""); //$NON-NLS-1$ //$NON-NLS-2$
		buf.append(Integer.toString(minute));
		buf.append(":"); //$NON-NLS-1$
		buf.append(seconds < 10 ? "0" : ""); //$NON-NLS-1$ //$NON-NLS-2$
		buf.append(Integer.toString(seconds));
		return buf.toString();
	}

	/**
	 * Method to log message in {@link LogTablePanel}.
	 * 
	 * @param msg The message to be logged in the {@link LogTablePanel}.
	 */
	protected final void logMessage(String msg)
	{
		// Each row is stamped with the time it is logged, not the time the event happened in the
		// job.
		String now = getTimestamp();
		logPanel.addLogRow(now, msg);
	}

	/**
	 * Closing this dialog.
	 */
	protected final void closeDialog()
	{
		setVisible(false);
		dispose();
	}

	/**
	 * Start the backup job for the {@link #backupSetItem} and the {@link #backupType}.
	 * <p>
	 * This method creates a {@link BackupTask} matching the type of the backup set and runs it in a
	 * new thread. The {@link #backupEvent} is used to follow the progress of the job. If the job
	 * cannot be created, the error is logged and shown to the user.
	 */
	protected final void startBackup()
	{
		// A new event object is made for every run, and the status listener is attached before the
		// task exists, so the task cannot report anything the dialog misses.
		backupEvent = new BackupSetEvent();
		backupEvent.addListener(new StatusListener2(this));

		try
		{
			BackupTask backupSetTask = null;
			AppConfigContext session = Branding.getSession();
			String backupSetType = backupSetItem.getBackupType();
			// Each set type maps to its own task class. All of them receive the same session, the
			// source's session id, backupType and the raw path text, and all report through
			// backupEvent.
			if ("Lotus Domino".equals(backupSetType))
			{
				backupSetTask = new BackupSetRunner3(session, backupSetItem.getSessionId(),
						backupType, pathField.getText(), backupEvent);
			}
			else if ("Lotus Notes".equals(backupSetType))
			{
				backupSetTask = new BackupSetTask(session, backupSetItem.getSessionId(), backupType,
						pathField.getText(), backupEvent);
			}
			else if ("Microsoft Exchange Server".equals(backupSetType))
			{
				backupSetTask = new BackupSetRunner6(session, backupSetItem.getSessionId(), backupType,
						pathField.getText(), backupEvent);
			}
			else if ("Microsoft Exchange Mail".equals(backupSetType))
			{
				backupSetTask = new BackupSetRunner4(session, backupSetItem.getSessionId(), backupType,
						pathField.getText(), backupEvent);
			}
			else if ("Microsoft SQL Server".equals(backupSetType))
			{
				backupSetTask = new BackupSetWorker(session, backupSetItem.getSessionId(), backupType,
						pathField.getText(), backupEvent);
			}
			else if ("MySQL".equals(backupSetType))
			{
				backupSetTask = new BackupSetTask2(session, backupSetItem.getSessionId(), backupType,
						pathField.getText(), backupEvent);
			}
			else if ("Oracle Database Server".equals(backupSetType))
			{
				backupSetTask = new BackupSetTask5(session, backupSetItem.getSessionId(), backupType,
						pathField.getText(), backupEvent);
			}
			else if ("System State".equals(backupSetType))
			{
				backupSetTask = new BackupSetTask4(session, backupSetItem.getSessionId(), backupType,
						pathField.getText(), backupEvent);
			}
			else
			{
				// The fallback task is the only one built without backupType.
				ShadowCopyBackupJob shadowCopyBackupTask = new ShadowCopyBackupJob(session,
						backupSetItem.getSessionId(), pathField.getText(), backupEvent);
				backupSetTask = shadowCopyBackupTask;
			}

			if (backupSetTask == null)
			{
				return;
			}

			// Backup Task ready to run in a separate Thread

			BackupSetController.saveConfig();

			// The string compared here is the set type, not backupType.
			if ("FILE".equals(backupSetType))
			{
				// The thread name gets the current time in milliseconds appended, so threads from
				// repeated runs have different names.
				String threadName = "BackupClient_RunOFMBackup_" + Long.toString(System.currentTimeMillis()); //$NON-NLS-1$
				Thread backupThread = new Thread(backupSetTask, threadName);
				// The task thread is not started here; it is handed to a helper thread, and only
				// the helper is started.
				new WaitThread(this, backupThread).start();
			}
			else
			{
				Thread t = new Thread(backupSetTask);

				// Other set types use an unnamed thread and a different helper, but follow the
				// same hand-off.
				new JoinDialogThread(this, t).start();
			}

		}
		catch (Exception ex)
		{
			// Any exception from building the task, saving the configuration or starting the
			// helper is both logged in the table and shown in a modal error box.
			logMessage(ex.getMessage());
			setControlsEnabled(true);
			JOptionPane.showMessageDialog(this, ex.getMessage(), UIRes.OBM_UI_RES.getString("V_ERRO"), //$NON-NLS-1$
					JOptionPane.ERROR_MESSAGE);
		}
	}

	/**
	 * Stop the running backup job for the {@link #backupSetItem} after the user confirms it.
	 */
	protected final void confirmStop()
	{
		// Without a started job there is no event to fire, so Stop does nothing.
		if (backupEvent == null)
		{
			return;
		}

		// The confirmation box is parented to the main controller window, not to this dialog.
		int yesno = JOptionPane.showConfirmDialog(Branding.getController(), UIRes.OBM_UI_RES
				.format("M_INF_CONFIRM_STOP", backupSetItem.getName()), UIRes.OBM_UI_RES
				.getString("T_CONFIRM_STOP"), //$NON-NLS-1$
				JOptionPane.OK_CANCEL_OPTION);
		// For an OK_CANCEL box, OK returns OK_OPTION, which has the same value as YES_OPTION;
		// Cancel or closing the box aborts the stop.
		if (yesno != JOptionPane.YES_OPTION)
		{
			return;
		}

		// The stop is only signalled through the event; this method does not change the buttons,
		// so any reaction to the interruption reaches the dialog through the listener on the
		// event.
		backupEvent.fireInterruptedByUserEvent(UIRes.OBM_UI_RES.getString("M_Inf_UserInterrupted")); //$NON-NLS-1$
	}
}
