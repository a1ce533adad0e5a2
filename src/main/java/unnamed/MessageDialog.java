package unnamed;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingConstants;
import javax.swing.UIManager;

/**
 * This class represents a dialog that can display a message in a scrolling
 * pane and has a single button to dismiss it.
 */
public class MessageDialog extends AutoSizeDialog {
	/**
	 * The content panel holds all the components of this panel.
	 */
	JPanel contentPanel = new JPanel();

	/**
	 * The button panel holds buttons of this panel.
	 */
	JPanel buttonPanel = new JPanel();

	/**
	 * The dismissing button.
	 */
	JButton okButton = new JButton();

	/**
	 * The message icon.
	 */
	JLabel iconLabel = new JLabel();

	/**
	 * The main layout of the dialog's content pane.
	 */
	BorderLayout mainLayout = new BorderLayout();

	/**
	 * The content layout holds the icon, message area and button panel.
	 */
	BorderLayout contentLayout = new BorderLayout();

	/**
	 * The button layout holds the OK button.
	 */
	FlowLayout buttonLayout = new FlowLayout();

	/**
	 * The message text area. This component is read only.
	 */
	JTextArea messageArea = new JTextArea();

	/**
	 * The scroll pane for the message area.
	 */
	JScrollPane messageScroll = new JScrollPane();

	/**
	 * The message type: error, information, warning or question, numbered as in JOptionPane.
	 */
	protected int messageType = JOptionPane.INFORMATION_MESSAGE;

	/**
	 * Create a dialog to display the specified message.
	 * @param dialog <b>Dialog</b> The owning dialog of this dialog.
	 * @param msg <b>String</b> The message to display.
	 * @param msgType <b>int</b> The type of message to display.
	 */
	public MessageDialog(Dialog dialog, String msg, int msgType) {
		// Construct the base dialog with the specified dialog as its owner
		super(dialog);
		// Initialize this message dialog
		messageType = msgType;
		// The type must be set before initDialog, which picks the title and icon from it.
		initDialog();
		// Initialize the dialog the message
		messageArea.setText(msg);
	}

	/**
	 * Create a dialog to display the specified message.
	 * @param frame <b>Frame</b> The owning frame of this dialog.
	 * @param msg <b>String</b> The message to display.
	 * @param msgType <b>int</b> The type of message to display.
	 */
	public MessageDialog(Frame frame, String msg, int msgType) {
		// Construct the base dialog with the specified frame as owner
		super(frame);
		// Initialize this message dialog
		messageType = msgType;
		initDialog();
		// Initialize the dialog with the message
		messageArea.setText(msg);
	}

	/**
	 * Create an information dialog without a message.
	 */
	protected MessageDialog() {
		// Leaves messageType at its default, so the title and icon are the information ones.
		initDialog();
	}

	/**
	 * Initialize the display dialog.
	 * <p>
	 * Initializes and lays out all the components of this dialog.
	 */
	private final void initDialog() {
		// Catch any exception while creating and displaying the dialog
		try {
			// Layout the component of this dialog
			layoutComponents();
			// Finish the initialization of the dialog component
			finishSetup();
		}
		catch (Exception e) {
			// Print any errors during initialization.
			e.printStackTrace();
		}
	}

	/**
	 * Layout the components of the dialog.
	 * <p>
	 * Layout the components of this dialog within it's content pane.
	 */
	private final void layoutComponents() {
		//
		// Assemble the dialog
		//
		// Assign the main layout to this dialog.
		getContentPane().setLayout(mainLayout);
		// Assign padding on the edges of the content panel
		contentPanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		// Assign a parting value so that components in the content panel do NOT
		// overlap and create a visible gap.
		contentLayout.setHgap(10);
		contentLayout.setVgap(10);
		// Assign the layout to the content panel
		contentPanel.setLayout(contentLayout);
		//
		// Assemble the icon label
		//
		// Align the icon vertically
		iconLabel.setVerticalAlignment(SwingConstants.TOP);
		//
		// Assemble the OK button
		//
		// Add the action listener to the OK button to dismiss this dialog.
		okButton.addActionListener(new MessageDialogOkListener(this));
		//
		// Assemble the content panel
		//
		// Add the icon to the content panel.
		contentPanel.add(iconLabel, BorderLayout.WEST);
		//
		// Assemble the message area
		//
		// Make the message area read only
		messageArea.setEditable(false);
		// Assign the message area to wrap on full lines and words.
		messageArea.setLineWrap(true);
		messageArea.setWrapStyleWord(true);
		// Assign the scroll pane to only have a vertical scroll that is always
		// shown. As a result the message area will flow within the panel.
		messageScroll.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);
		// Assign the message area to a viewport in the scrollpane.
		messageScroll.getViewport().add(messageArea);
		// Add the scroll pane to the content panel.
		contentPanel.add(messageScroll, BorderLayout.CENTER);
		//
		// Assemble the button panel
		//
		// Assign the OK button text from the resources.
		okButton.setText(com.ixdaria.obm.ui.UIRes.OBM_UI_RES.getString("B_OK"));
		// Assign no horizontal or vertical gap between buttons in the button
		// panel.
		buttonLayout.setHgap(0);
		buttonLayout.setVgap(0);
		// Assign the button layout to the button panel.
		buttonPanel.setLayout(buttonLayout);
		// Add the OK button to the button panel
		buttonPanel.add(okButton);
		// Add the button panel to the content panel
		contentPanel.add(buttonPanel, BorderLayout.SOUTH);
		// Add the content panel to the content pane of this dialog.
		getContentPane().add(contentPanel, BorderLayout.CENTER);
	}

	/**
	 * Finish initialization of display dialog.
	 * <p>
	 * Other initialization is done here. This includes setting the size of the
	 * dialog, setting the title text of the dialog and setting the icon for the
	 * dialog.
	 */
	private final void finishSetup() {
		// Assign the size of the dialog
		setMinimumDialogSize(new Dimension(350, 200));
		// Styling is applied after the size is set and before the title and icon are assigned.
		ComponentStyler.applyStyle(this);
		// Assign the title of this dialog to the message type
		setTitle(getTitleText());
		// Assign the icon for the message dialog
		iconLabel.setIcon(getIconForType());
	}

	/**
	 * Get the dialog's title text. This text is based on the message type.
	 * @return <b>String</b> The title of the dialog.
	 */
	protected final String getTitleText() {
		// Assign the title of the dialog to the default information message
		String title = com.ixdaria.obm.ui.UIRes.OBM_UI_RES.getString("V_INFO");
		// Assign the correct message title if different
		switch (messageType) {
		case JOptionPane.ERROR_MESSAGE:
			// Assign the error message title
			title = com.ixdaria.obm.ui.UIRes.OBM_UI_RES.getString("V_ERRO");
			break;
		case JOptionPane.WARNING_MESSAGE:
			// Assign the warning message type
			title = com.ixdaria.obm.ui.UIRes.OBM_UI_RES.getString("V_WARN");
			break;
		case JOptionPane.QUESTION_MESSAGE:
			// Assign the question message type
			title = com.ixdaria.obm.ui.UIRes.OBM_UI_RES.getString("V_QUESTION");
			break;
		}
		return title;
	}

	/**
	 * Get the dialog icon for the current message type.
	 * @return <b>Icon</b> The icon for the message type.
	 */
	protected final Icon getIconForType() {
		// Use the L&F icon for the message type, falling back to a bundled
		// image when the L&F has none.
		Icon defaultIcon = null;
		// An unknown type falls to the default branch and gets the information icon, matching
		// getTitleText.
		switch (messageType) {
		case JOptionPane.ERROR_MESSAGE:
			// Query the L&F for the default icon
			defaultIcon = UIManager.getIcon("OptionPane.errorIcon");
			if (defaultIcon == null) {
				defaultIcon = new ImageIcon(MessageDialog.class
						.getResource("/image/icon32Error.gif"));
			}
			break;
		case JOptionPane.WARNING_MESSAGE:
			// Query the L&F for the default icon
			defaultIcon = UIManager.getIcon("OptionPane.warningIcon");
			if (defaultIcon == null) {
				defaultIcon = new ImageIcon(MessageDialog.class
						.getResource("/image/icon32Warning.gif"));
			}
			break;
		case JOptionPane.QUESTION_MESSAGE:
			// Query the L&F for the default icon
			defaultIcon = UIManager.getIcon("OptionPane.questionIcon");
			if (defaultIcon == null) {
				defaultIcon = new ImageIcon(MessageDialog.class
						.getResource("/image/icon32Question.gif"));
			}
			break;
		case JOptionPane.INFORMATION_MESSAGE:
		default:
			// Query the L&F for the default icon
			defaultIcon = UIManager.getIcon("OptionPane.informationIcon");
			if (defaultIcon == null) {
				defaultIcon = new ImageIcon(MessageDialog.class
						.getResource("/image/icon32Information.gif"));
			}
			break;
		}
		return defaultIcon;
	}

	/**
	 * Dismiss the dialog when the OK button is pressed.
	 * @param e <b>ActionEvent</b> The action event that activated this handler.
	 */
	public final void onOkAction(ActionEvent e) {
		// Close this dialog.
		closeDialog();
	}
}
