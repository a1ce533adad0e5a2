/*
 * A Swing panel for a backup set's encryption options. It has two sections. The editable one holds
 * a "no encryption" checkbox, an algorithm list, a CBC/ECB mode choice and a key field with a
 * confirmation field. The read-only one shows either a "no encryption" label or the stored
 * algorithm, mode and key with a mask checkbox. The constructor builds the layout, then attaches
 * listeners, then loads the setting stored for configKey. Which section stays visible depends on
 * whether the session holds a stored setting.
 */
package unnamed;

import com.ixdaria.obm.ui.UIRes;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.util.Vector;

import javax.swing.ButtonGroup;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.UIManager;
import javax.swing.border.EmptyBorder;

public class EncryptionOptionsPanel extends JPanel
{

  /**
   * The backup set key used to look up stored credentials in loadSettings.
   */
  protected String configKey;

  /**
   * This holds the stored key's password once applySettings has run, and stays empty otherwise.
   */
  protected String storedValue = "";

  /**
   * Holds the algorithm choices; buildUi fills it with three names.
   */
  protected DefaultComboBoxModel algorithmModel;
  JPanel northPanel = new JPanel();
  JPanel encryptPanel = new JPanel();
  JCheckBox encryptCheckBox = new JCheckBox();
  JPanel cipherPanel = new JPanel();
  JPanel algorithmRow = new JPanel();
  JLabel algorithmLabel = new JLabel();
  JComboBox algorithmCombo = new JComboBox();
  JPanel modePanel = new JPanel();
  JLabel modeLabel = new JLabel();
  JPanel modeButtonsPanel = new JPanel();
  JRadioButton cbcRadio = new JRadioButton();
  JRadioButton ecbRadio = new JRadioButton();
  JPanel keyPanel = new JPanel();
  JPanel keyLabelsPanel = new JPanel();
  JLabel keyLabel = new JLabel();
  JLabel confirmKeyLabel = new JLabel();
  JPanel keyFieldsPanel = new JPanel();
  JPasswordField keyField = new JPasswordField();
  JPasswordField confirmKeyField = new JPasswordField();
  JLabel noEncryptionLabel = new JLabel();
  JPanel keyInfoPanel = new JPanel();
  JPanel keyInfoLabelsPanel = new JPanel();
  JLabel algorithmInfoLabel = new JLabel();
  JLabel modeInfoLabel = new JLabel();
  JLabel keyInfoLabel = new JLabel();
  JPanel keyInfoValuesPanel = new JPanel();
  JLabel algorithmValue = new JLabel();
  JLabel modeValue = new JLabel();
  JTextField keyValue = new JTextField();
  JPanel maskPanel = new JPanel();
  JCheckBox maskCheckBox = new JCheckBox();

  public EncryptionOptionsPanel(String configKey)
  {
    this.configKey = configKey;
    // Listeners are attached before loadSettings, so the mask checkbox's item listener is already
    // in place when applySettings selects it.
    buildUi();
    addListeners();
    loadSettings();
  }

  /**
   * Builds the layout and the option set of the panel.
   */
  public final void buildUi()
  {
    this.setLayout(new BorderLayout(0, 0));
    this.setSize(300, 250);
    northPanel.setLayout(new BorderLayout(0, 0));
    add("North", northPanel);
    encryptPanel.setLayout(new BorderLayout(0, 0));
    northPanel.add("North", encryptPanel);
    // These English texts are overwritten by the localized strings set later in buildUi. The
    // action commands keep the English text.
    encryptCheckBox.setText("Do NOT use encryption.");
    encryptCheckBox.setActionCommand("Do NOT use encryption.");
    encryptPanel.add("North", encryptCheckBox);
    cipherPanel.setLayout(new BorderLayout(0, 0));
    encryptPanel.add("Center", cipherPanel);
    algorithmRow.setLayout(new FlowLayout(FlowLayout.LEFT, 5, 0));
    cipherPanel.add("North", algorithmRow);
    algorithmLabel.setText("Algorithm:");
    algorithmRow.add(algorithmLabel);
    algorithmRow.add(algorithmCombo);
    modePanel.setLayout(new BorderLayout(0, 0));
    cipherPanel.add("Center", modePanel);
    // The mode section gets a fixed gray background. The mode label is made opaque so it paints
    // over that area.
    modePanel.setBackground(new Color(204, 204, 204));
    modeLabel.setVerticalAlignment(JLabel.TOP);
    modeLabel.setText("Mode:");
    modeLabel.setOpaque(true);
    modePanel.add("North", modeLabel);
    modeButtonsPanel.setLayout(new GridLayout(0, 1, 0, 0));
    modePanel.add("Center", modeButtonsPanel);
    cbcRadio.setText("CBC (Cipher Block Chaining)");
    cbcRadio.setActionCommand("CBC (Cipher Block Chaining)");
    // CBC starts selected. The ButtonGroup below makes the two mode buttons mutually exclusive.
    cbcRadio.setSelected(true);
    modeButtonsPanel.add(cbcRadio);
    ecbRadio.setText("ECB (Electronic CookBook)");
    ecbRadio.setActionCommand("ECB (Electronic CookBook)");
    modeButtonsPanel.add(ecbRadio);
    keyPanel.setLayout(new BorderLayout(5, 0));
    cipherPanel.add("South", keyPanel);
    keyLabelsPanel.setLayout(new GridLayout(0, 1, 0, 2));
    keyPanel.add("West", keyLabelsPanel);
    keyLabel.setText("Encrypting Key:");
    keyLabelsPanel.add(keyLabel);
    confirmKeyLabel.setText("Confirm Encrypting Key:");
    keyLabelsPanel.add(confirmKeyLabel);
    keyFieldsPanel.setLayout(new GridLayout(0, 1, 0, 2));
    keyPanel.add("Center", keyFieldsPanel);
    keyFieldsPanel.add(keyField);
    keyFieldsPanel.add(confirmKeyField);
    noEncryptionLabel.setText("Do NOT use encryption.");
    northPanel.add("Center", noEncryptionLabel);
    keyInfoPanel.setLayout(new BorderLayout(5, 0));
    northPanel.add("South", keyInfoPanel);
    keyInfoLabelsPanel.setLayout(new GridLayout(0, 1, 0, 0));
    keyInfoPanel.add("West", keyInfoLabelsPanel);
    algorithmInfoLabel.setText("Algorithm:");
    keyInfoLabelsPanel.add(algorithmInfoLabel);
    modeInfoLabel.setText("Mode:");
    keyInfoLabelsPanel.add(modeInfoLabel);
    keyInfoLabel.setText("Encrypting Key:");
    keyInfoLabelsPanel.add(keyInfoLabel);
    keyInfoValuesPanel.setLayout(new GridLayout(0, 1, 0, 0));
    keyInfoPanel.add("Center", keyInfoValuesPanel);
    keyInfoValuesPanel.add(algorithmValue);
    keyInfoValuesPanel.add(modeValue);
    keyValue.setEditable(false);
    keyInfoValuesPanel.add(keyValue);
    // The mask checkbox sits at the right edge.
    maskPanel.setLayout(new FlowLayout(FlowLayout.RIGHT, 0, 0));
    keyInfoPanel.add("South", maskPanel);
    maskCheckBox.setText("Mask Encrypting Key");
    maskCheckBox.setActionCommand("Mask Encrypting Key");
    maskPanel.add(maskCheckBox);
    // Styling is applied before the localized texts and the custom borders, so those settings are
    // applied last.
    ComponentStyler.applyStyle(this);

    //Apply localized text from resource bundle
    encryptCheckBox.setText(UIRes.OBM_UI_RES.getString("V_ENCRYPT"));
    algorithmLabel.setText(UIRes.OBM_UI_RES.getString("F_ALGORITHM"));
    modeLabel.setText(UIRes.OBM_UI_RES.getString("F_MODE"));
    keyLabel.setText(UIRes.OBM_UI_RES.formatString("P_COLON", UIRes.OBM_UI_RES.getString("T_Key")));
    confirmKeyLabel.setText(UIRes.OBM_UI_RES.formatString("P_COLON", UIRes.OBM_UI_RES.getString("T_Key_Confirm")));
    noEncryptionLabel.setText(UIRes.OBM_UI_RES.getString("V_ENCRYPT"));
    algorithmInfoLabel.setText(UIRes.OBM_UI_RES.getString("F_ALGORITHM"));
    modeInfoLabel.setText(UIRes.OBM_UI_RES.getString("F_MODE"));
    keyInfoLabel.setText(UIRes.OBM_UI_RES.getString("F_KEY"));
    maskCheckBox.setText(UIRes.OBM_UI_RES.getString("V_KEY_MASK"));

    encryptPanel.setBorder(new EmptyBorder(0, 5, 5, 5));
    noEncryptionLabel.setBorder(new EmptyBorder(0, 5, 5, 5));
    // The negative side insets cancel the FlowLayout's 5-pixel gaps, so the algorithm row lines up
    // with the other rows.
    algorithmRow.setBorder(new EmptyBorder(0, -5, 0, -5));
    modeButtonsPanel.setBorder(new EmptyBorder(0, 5, 0, 5));
    keyInfoPanel.setBorder(new EmptyBorder(0, 5, 5, 5));
    ButtonGroup group = new ButtonGroup();
    group.add(cbcRadio);
    group.add(ecbRadio);
    Vector algorithmVector = new Vector();
    algorithmVector.add("Twofish");
    algorithmVector.add("DESede");
    algorithmVector.add("AES");
    algorithmModel = new DefaultComboBoxModel(algorithmVector);
    algorithmCombo.setModel(algorithmModel);
    // The first algorithm, Twofish, is selected by default.
    algorithmCombo.setSelectedIndex(0);

  }

  public final void addListeners()
  {
    // Ticking the encryption checkbox is handled by CheckBoxItemListener, and the mask checkbox by
    // PasswordToggleListener.
    encryptCheckBox.addItemListener(new CheckBoxItemListener(this));
    maskCheckBox.addItemListener(new PasswordToggleListener(this));

  }

  /**
   * Loads the stored encryption setting for the configured key from the current session, if
   * there is one.
   */
  public final void loadSettings()
  {

     // Without session credentials, key stays null and the panel takes the no-stored-setting path.
     Credentials credentials = Branding.getSession().getCredentials();
     CipherSettings key = null;
     if (credentials != null)
     {
       key = credentials.getBackupSet(configKey);
     }

     // A missing setting hides the read-only section and leaves only the editable fields.
     if (key == null) {
      // No stored setting, so hide the key information panels
      hideEncryptionPanels();
    }
    else {
      applySettings(key);
     }
   }

  /**
   * Set the enabled state of fields in this panel.
   */
  public final void setFieldsEnabled(boolean enable)
  {

    // Only the algorithm, mode and key controls are toggled; the encryption checkbox itself keeps
    // its state.
    algorithmLabel.setEnabled(enable);
    algorithmCombo.setEnabled(enable);
    modeLabel.setEnabled(enable);
    cbcRadio.setEnabled(enable);
    ecbRadio.setEnabled(enable);
    keyLabel.setEnabled(enable);
    keyField.setEnabled(enable);
    confirmKeyLabel.setEnabled(enable);
    confirmKeyField.setEnabled(enable);

    /* Fix color for text fields when they're grayed out. */
    Color c = null;
    // A disabled password field gets the panel background, and an enabled one the normal
    // text-field background.
    if (enable) {
      c = UIManager.getColor("TextField.background");
      keyField.setBackground(c);
      confirmKeyField.setBackground(c);
    } else {
      c = UIManager.getColor("Panel.background");
      keyField.setBackground(c);
      confirmKeyField.setBackground(c);
    }
   }

  /**
   * Updates the settings in this panel view based on the values defined in the setting object.
   */
  public final void applySettings(CipherSettings key)
  {
     // Once a stored setting exists, the editable section is always hidden; the choice can be
     // viewed but not changed here.
     encryptPanel.setVisible(false);

     // An empty algorithm hides the key details and leaves the "no encryption" label showing. A
     // null algorithm would throw NullPointerException here.
     if (key.getAlgorithm().equals("")) {
      keyInfoPanel.setVisible(false);
     } else {
      noEncryptionLabel.setVisible(false);
      algorithmValue.setText(key.getAlgorithm());
      modeValue.setText(key.getMode());
      storedValue = key.getPassword();
      // Selecting the mask checkbox changes it from unselected, so the item listener attached
      // earlier receives the event.
      maskCheckBox.setSelected(true);
     }

    // When the session's custom config locks key masking, the mask checkbox is hidden, whichever
    // branch ran above.
    if (Branding.getSession().getCustomConfig().isKeyMaskLocked()) {
      maskPanel.setVisible(false);
    }
   }

  /**
   * This shows nothing from the read-only section, for when no stored setting exists.
   */
  public final void hideEncryptionPanels()
  {
     noEncryptionLabel.setVisible(false);
     keyInfoPanel.setVisible(false);
   }
}
