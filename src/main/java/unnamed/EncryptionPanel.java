/*
 * Builds a Swing panel where the user chooses between the login-password key, a custom cipher and
 * key, or no encryption for one backup source. It then checks and stores that choice. The
 * constructor lays out nested panels and replaces the placeholder texts with localized strings. It
 * wires one shared item listener to the key radios and the check box, then sets the initial
 * selection. validateInput should pass before saveEncryptionSettings, which writes a
 * CipherSettings into the session credentials under the source's id. The item-event methods show,
 * hide or disable the custom-cipher controls to match the current choice.
 */
package unnamed;

import com.ixdaria.obm.ui.UIRes;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.Window;
import java.awt.event.ItemEvent;
import java.util.Vector;

import javax.swing.ButtonGroup;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JRadioButton;
import javax.swing.JSeparator;
import javax.swing.UIManager;
import javax.swing.border.EmptyBorder;

/**
 * <p>
 * A panel showing the encryption options of the source
 * </p>
 * <p>
 * These options includes:
 * <ul>
 * <li>Default Encryption Key</li>
 * <li>Custom Encryption</li>
 * <li>No Encryption</li>
 * </ul>
 *
 */

public class EncryptionPanel extends BackupSourcePanel
{

	/**
	 * Top Panel
	 */
	JPanel topPanel = new JPanel();

	/**
	 * Key Choice
	 */
	JPanel keyChoicePanel = new JPanel();

	/**
	 * Default Key Radio Button
	 */
	JRadioButton defaultKeyRadio = new JRadioButton();

	/**
	 * Custom Key Radio Button
	 */
	JRadioButton customKeyRadio = new JRadioButton();

	/**
	 * Encrypt Options Panel
	 */
	JPanel encryptOptionsPanel = new JPanel();

	JPanel encryptPanel = new JPanel();

	/**
	 * "Do not use encryption" Check Box
	 */
	JCheckBox noEncryptCheck = new JCheckBox();

	/**
	 * Cipher Panel
	 */
	JPanel cipherPanel = new JPanel();
	/**
	 * Algorithm Panel
	 */
	JPanel algorithmRow = new JPanel();

	/**
	 * Algorithm Label
	 */
	JLabel algorithmLabel = new JLabel();

	/**
	 * Algorithm Combo-box
	 */
	JComboBox algorithmCombo = new JComboBox<>();

	/**
	 * Mode Row
	 */
	JPanel modeWrapPanel = new JPanel();

	/**
	 * Mode Label
	 */
	JLabel modeLabel = new JLabel();

	/**
	 * Mode row
	 */
	JPanel modeRadioPanel = new JPanel();

	/**
	 * CBC Mode Radiobutton
	 */
	JRadioButton cbcRadio = new JRadioButton();

	/**
	 * ECB Mode RadioButton
	 */
	JRadioButton ecbRadio = new JRadioButton();

	/**
	 * Key row
	 */
	JPanel keyFieldsPanel = new JPanel();

	/**
	 * key label panel
	 */
	JPanel keyLabelsPanel = new JPanel();

	/**
	 * Encryption key Label
	 */
	JLabel keyLabel = new JLabel();

	/**
	 * Confirm Key
	 */
	JLabel confirmKeyLabel = new JLabel();

	/**
	 * key input panel
	 */
	JPanel keyInputPanel = new JPanel();

	/**
	 * Encryption Key Input
	 */
	JPasswordField keyField = new JPasswordField();

	/**
	 * Confirm key input
	 */
	JPasswordField confirmKeyField = new JPasswordField();

	/**
	 * <p>
	 * Constructs a <code>EncryptionPanel</code>  object that uses the specified
	 * <code>BackupSource</code>  as the selected source
	 * </p>
	 *
	 */
	public EncryptionPanel( BackupSource mSource )
	{
		// The superclass keeps the source; saveEncryptionSettings later reads its id through the
		// inherited source field and does nothing when it is null.
		super( mSource );

		topPanel.setLayout(new BorderLayout(0, 5));
		add("North", topPanel					     );
		keyChoicePanel.setLayout( new GridLayout(0, 1, 0, 0 ) );
		topPanel.add("Center", keyChoicePanel		     );
		// The literal texts set during layout are placeholders; the labels, radios and check box
		// are given localized texts further down, so the literals only show if that later step is
		// removed.
		defaultKeyRadio.setText( "Default (Use Password as Encrypting Key)" );
		keyChoicePanel
		  .add(defaultKeyRadio);
		customKeyRadio.setText( "Custom" );
		keyChoicePanel
		  .add(customKeyRadio);
		encryptOptionsPanel
		  .setLayout( new BorderLayout( 0, 5 ) );
		topPanel
		  .add( BorderLayout.SOUTH, encryptOptionsPanel);
		encryptPanel
		  .setLayout( new BorderLayout( 0, 5 ) );
		encryptOptionsPanel
		  .add( BorderLayout.CENTER, encryptPanel );
		noEncryptCheck
		  .setText( "Do NOT use encryption." );
		encryptPanel
		  .add( BorderLayout.NORTH, noEncryptCheck );
		cipherPanel
		  .setLayout( new BorderLayout( 0, 0 ) );
		encryptPanel
		  .add( BorderLayout.CENTER, cipherPanel );
		algorithmRow
					.setLayout( new FlowLayout( FlowLayout.LEFT, 5, 0 ) );
		cipherPanel
		  .add( BorderLayout.NORTH, algorithmRow );
		algorithmLabel
		  .setText( "Algorithm:" );
		algorithmRow
		  .add(algorithmLabel);
		algorithmRow
		  .add(algorithmCombo);
		modeWrapPanel
		  .setLayout( new BorderLayout( 0, 0 ) );
		cipherPanel
		  .add( BorderLayout.CENTER, modeWrapPanel );
		modeWrapPanel
		  .setBackground( new Color(204, 204, 204) );
		modeLabel
		  .setVerticalAlignment( JLabel.TOP );
		modeLabel
		  .setText( "Mode:" );
		modeLabel
		  .setOpaque( true );
		modeWrapPanel
		  .add( BorderLayout.NORTH, modeLabel );
		modeRadioPanel
		  .setLayout( new GridLayout( 0, 1, 0, 0 ) );
		modeWrapPanel
		  .add( BorderLayout.CENTER, modeRadioPanel );
		cbcRadio
		  .setText( "CBC (Cipher Block Chaining)" );
		modeRadioPanel
		  .add(cbcRadio);
		ecbRadio
		  .setText( "ECB (Electronic CookBook)" );
		modeRadioPanel
		  .add(ecbRadio);
		keyFieldsPanel
		  .setLayout( new BorderLayout( 5, 0 ) );
		cipherPanel
		  .add( BorderLayout.SOUTH, keyFieldsPanel );
		keyLabelsPanel
		  .setLayout( new GridLayout( 0, 1, 0, 2 ) );
		keyFieldsPanel
		  .add( BorderLayout.WEST, keyLabelsPanel );
		keyLabel
		  .setText( "Encrypting Key:" );
		keyLabelsPanel
		  .add(keyLabel);
		confirmKeyLabel
		  .setText( "Confirm Encrypting Key:" );
		keyLabelsPanel
		  .add(confirmKeyLabel);
		keyInputPanel
		  .setLayout( new GridLayout( 0, 1, 0, 2 ) );
		keyFieldsPanel
		  .add( BorderLayout.CENTER, keyInputPanel );
		keyInputPanel
		  .add(keyField);
		keyInputPanel
		  .add(confirmKeyField);
		encryptOptionsPanel
		  .add( BorderLayout.NORTH, new JSeparator() );
				// FlowLayout.LEFT with a horizontal gap of 5 puts 5 pixels before the label; the
				// -5 left inset cancels that so the label lines up with the components above.
				algorithmRow.setBorder(new EmptyBorder(0, -5, 0, -5));
				modeRadioPanel.setBorder(new EmptyBorder(0, 5, 0, 0));

				// Each ButtonGroup makes its two radios mutually exclusive; the local variable is
				// reused for the mode group because the buttons themselves keep a reference to
				// their group.
				ButtonGroup bg = new ButtonGroup();
				bg.add(defaultKeyRadio);
				bg.add(customKeyRadio );

				bg = new ButtonGroup();
				bg.add(cbcRadio);
				bg.add(ecbRadio);

				// Combo entries are the algorithm names stored unchanged into CipherSettings;
				// index 0, selected below, makes AES the default choice.
				Vector algorithmVect = new Vector();

				algorithmVect.add("AES");
				algorithmVect.add("DESede");
				algorithmVect.add("Twofish");

				algorithmCombo
					.setModel( new DefaultComboBoxModel(algorithmVect) );

				defaultKeyRadio.setText(UIRes.OBM_UI_RES.getString("DEFAULT") + " (" + UIRes.OBM_UI_RES.getString("DEF_CRYPTO_DEFAULT") + ")");
				customKeyRadio.setText(UIRes.OBM_UI_RES.getString("CUSTOM"));

				noEncryptCheck.setText(UIRes.OBM_UI_RES.getString("V_ENCRYPT" ));

				algorithmLabel.setText(UIRes.OBM_UI_RES.getString("F_ALGORITHM"));
				modeLabel.setText(UIRes.OBM_UI_RES.getString("F_MODE"));

				// The mode radio texts are not localized and stay in English.
				cbcRadio.setText( "CBC (Cipher Block Chaining)");
				ecbRadio.setText( "ECB (Electronic CookBook)"  );
				keyLabel.setText(UIRes.OBM_UI_RES.format("P_COLON", UIRes.OBM_UI_RES.getString("T_Key")));
				confirmKeyLabel.setText(UIRes.OBM_UI_RES.format("P_COLON", UIRes.OBM_UI_RES.getString("T_Key_Confirm")));

				ComponentStyler.register(this);

				// A single listener serves all three controls, and it is attached before the
				// setSelected calls below so that selecting the default radio already fires an
				// item event through it.
				ItemChangeListener7 ok = new ItemChangeListener7(this);

				defaultKeyRadio.addItemListener(ok);
				customKeyRadio .addItemListener(ok);
				noEncryptCheck .addItemListener(ok);

				// Initial state is default key, AES and CBC, so a save with no user change stores
				// AES/CBC with the login password.
				defaultKeyRadio.setSelected( true );
				algorithmCombo.setSelectedIndex(0);
				cbcRadio.setSelected(true);

	}

	/**
	 * Validate the input encryption key
	 * @return	<b>true<b>, validate successful
	 *			<b>false<b>, validate unsuccessful
	 */
	protected final boolean validateInput()
	{
		// Indicate error if a custom key is used but the encryption key is not set
		if ( !defaultKeyRadio.isSelected() &&  !noEncryptCheck.isSelected() )
		{
			// Only the custom-key case with encryption still on is checked; the default key and
			// the no-encryption choice always pass.
			String encryptKey= new String( keyField.getPassword() );

			if ( "".equals(encryptKey) )
			{
				BackupSetController.showError( UIRes.OBM_UI_RES.getString("M_ERR_ENCRYPT_EMPTY") );

				return false;
			}

			String confirmEncryptKey= new String( confirmKeyField.getPassword() );

			// For example, "abc" typed twice passes, while "abc" and "abd" show the mismatch error
			// and return false; an empty first field fails before the confirm field is read.
			if ( !encryptKey.equals(confirmEncryptKey) )
			{
				BackupSetController.showError( UIRes.OBM_UI_RES.getString("M_Key_NOTMatch") );

				return false;
			}
		}

		return true;
	}

	/**
	 * Save the changes made to the encryption setting
	 */
	protected final void saveEncryptionSettings()
	{
		if ( source == null )
      {
	     return;            
      }

		// Settings are stored in the session's Credentials object, keyed by the source id, instead
		// of on the source itself.
		Credentials credentials= Branding.getSession().getCredentials();
		String algorithm = "";
		String mode	     = "";
		String key		 = "";

		// The default radio is tested before the check box, so with it selected AES/CBC and the
		// login password are stored even when "no encryption" is also checked.
		if ( defaultKeyRadio.isSelected() )
		{
			algorithm = "AES";
			mode	  = "CBC"		;
			key		  = credentials.getPassword();
		}
		else if ( !noEncryptCheck.isSelected() )
		{
			// Custom choice takes the algorithm name from the combo and the key from the first
			// password field; the confirm field was only used by validateInput.
			algorithm = ( String ) algorithmCombo.getSelectedItem();
			if ( cbcRadio.isSelected() )
			{
				mode = "CBC";
			}
			else
			{
				mode = "ECB" ;
			}
			key	 = new String( keyField.getPassword() );
		};

		// When encryption is turned off under the custom radio, algorithm, mode and key all remain
		// empty strings; the padding is always PKCS7Padding.
		credentials.setBackupSet(source.getId(), new CipherSettings( key, algorithm, mode, "PKCS7Padding" ));
	}

	final void hideEncryptOptions(ItemEvent itemEvent)
	{

		// Only a SELECTED change hides the options; the matching DESELECTED event leaves
		// visibility unchanged.
		if ( itemEvent.getStateChange() == ItemEvent.SELECTED )
		{
			encryptOptionsPanel.setVisible( false );
		}

	}

	final void showEncryptOptions( ItemEvent it)
	{
		if ( it.getStateChange() == ItemEvent.SELECTED )
		{
			// Repacking lets the enclosing window grow to fit the panel that has just become
			// visible.
			encryptOptionsPanel.setVisible(true);
			packParentWindow();
		}

	}

	/**
	 * Packs the window, along with all components added
	 */
	protected final void packParentWindow()
	{
		// Walks up the container chain to the first Window and packs only that one; if the panel
		// is not yet in a window, nothing happens.
		Component parent = getParent();

		while ( parent != null )
		{
			if ( parent instanceof Window )
			{
				( ( Window ) parent ).pack();
				break;
			}

			parent = parent.getParent();
		}
	}

	final void onEncryptionToggled(ItemEvent r)
	{
		// The check box meaning "do not encrypt" is the source: checking it disables the cipher
		// controls and unchecking re-enables them.
		if ( r.getStateChange() == ItemEvent.SELECTED )
		{
			setEncryptControlsEnabled(false);
		}
		else
		{

			setEncryptControlsEnabled(true);
		}

	}

	/**
	 * Sets the Encryption Control
	 * @param status	Defines the status of the encryption control
	 */
	protected final void setEncryptControlsEnabled( boolean status )
	{

		algorithmLabel.setEnabled( status );
		algorithmCombo.setEnabled( status );
		modeLabel.setEnabled(       status );
		cbcRadio.setEnabled(       status );
		ecbRadio.setEnabled(       status );
		keyLabel.setEnabled(       status );
		keyField.setEnabled(       status );
		confirmKeyLabel.setEnabled( status );
		confirmKeyField.setEnabled( status );

		// Disabled password fields take the panel background so they look inactive; enabled ones
		// get the normal text field background back from the look and feel.
		Color bg= null;

		if ( status )
		{
			bg= UIManager.getColor("TextField.background");

			keyField.setBackground( bg );
			confirmKeyField.setBackground( bg );
		}
		else
		{
			bg= UIManager.getColor("Panel.background");

			keyField.setBackground( bg );
			confirmKeyField.setBackground( bg );
		}
	}

}
