/*
 * Builds and runs a fixed-size Swing logon window. The window holds user name and password fields
 * and an options area that can be collapsed, with language, backup server (protocol and address)
 * and proxy settings. launch() builds the frame and points it at the session's shared Credentials
 * object. loadSettings copies those values into the fields before the window is shown. On OK or
 * Enter, submitLogon writes the fields back into the same Credentials, syncs the profile through
 * ProfileSyncer, and either opens the main window or re-enables the form with an error message.
 * The helper listener objects are built with this frame and registered on the components in
 * buildLayout; the public on... methods are the frame's event entry points.
 */
package unnamed;

import com.ixdaria.obm.ui.UIRes;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.awt.event.KeyEvent;
import java.awt.event.WindowEvent;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.ButtonGroup;
import javax.swing.DefaultComboBoxModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.UIManager;
import javax.swing.WindowConstants;
import javax.swing.border.BevelBorder;
import javax.swing.border.Border;
import javax.swing.border.TitledBorder;

/**
 * Logon window with the language, backup server and proxy settings.
 */
public class LogonFrame extends JFrame {
    /**
     * Stays null until launch assigns the session's credentials. loadSettings and submitLogon both
     * dereference it, so the frame only works once launch has set it.
     */
    Credentials settings = null;
    /**
     * Listener helpers are created with a reference to this frame. They are attached to the
     * buttons, radios and fields in buildLayout; keyHandler is shared by most inputs.
     */
    ActionHandler2 actionHandler = new ActionHandler2(this);
    ItemStateForwarder2 itemHandler = new ItemStateForwarder2(this);
    OwnerKeyAdapter keyHandler = new OwnerKeyAdapter(this);
    KeyReleaseForwarder fieldKeyHandler = new KeyReleaseForwarder(this);
    /**
     * Loaded from the classpath when the field is initialised, and shown to the left of the
     * credentials by keyIconLabel.
     */
    ImageIcon keyIcon = new ImageIcon(LogonFrame.class.getResource("/image/key.gif"));
    /**
     * Filled in initData from LanguageUtil.getLanguageList. loadSettings casts each entry to
     * ComboOption, so the list is expected to contain only ComboOption objects.
     */
    DefaultComboBoxModel languageModel = new DefaultComboBoxModel();
    BorderLayout mainLayout = new BorderLayout();
    JPanel mainPanel = new JPanel();
    JPanel statusPanel = new JPanel();
    BorderLayout statusLayout = new BorderLayout();
    JLabel messageLabel = new JLabel();
    BorderLayout mainPanelLayout = new BorderLayout();
    JPanel contentPanel = new JPanel();
    JPanel buttonPanel = new JPanel();
    FlowLayout buttonLayout = new FlowLayout();
    JButton optionsButton = new JButton();
    JButton cancelButton = new JButton();
    JButton okButton = new JButton();
    BorderLayout contentLayout = new BorderLayout();
    JPanel topPanel = new JPanel();
    BorderLayout topLayout = new BorderLayout();
    JLabel keyIconLabel = new JLabel();
    JPanel credentialsPanel = new JPanel();
    BorderLayout credentialsLayout = new BorderLayout();
    JPanel labelPanel = new JPanel();
    JPanel fieldPanel = new JPanel();
    GridLayout labelGridLayout = new GridLayout();
    GridLayout fieldGridLayout = new GridLayout();
    JLabel userNameLabel = new JLabel();
    JLabel passwordLabel = new JLabel();
    JTextField userNameField = new JTextField();
    JPanel languagePanel = new JPanel();
    BorderLayout languageLayout = new BorderLayout();
    /**
     * An etched border with a white highlight and a grey shadow. It is the base of the titled
     * Language border below; the server and proxy borders each build their own identical copy.
     */
    Border etchedBorder = BorderFactory.createEtchedBorder(Color.white,new Color(148, 145, 140));
    /**
     * Declared as Border but built as a TitledBorder. initData and setLanguage rely on that when
     * they cast it to change the font and the localised title.
     */
    Border languageBorder = new TitledBorder(etchedBorder,"Language");
    /**
     * Field initialisers run before the constructor body, so this value exists first; buildLayout
     * then replaces it with an identical compound border before assigning it to languagePanel.
     */
    Border languageCompoundBorder = BorderFactory.createCompoundBorder(languageBorder, BorderFactory.createEmptyBorder(0,5,5,5));
    JComboBox languageCombo = new JComboBox();
    JPanel proxyHolderPanel = new JPanel();
    BorderLayout proxyHolderLayout = new BorderLayout();
    JPanel serverPanel = new JPanel();
    Border serverEtchedBorder = BorderFactory.createEtchedBorder(Color.white,new Color(148, 145, 140));
    Border serverBorder = new TitledBorder(serverEtchedBorder,"Backup Server");
    Border serverCompoundBorder = BorderFactory.createCompoundBorder(serverBorder, BorderFactory.createEmptyBorder(0,5,5,5));
    BorderLayout serverLayout = new BorderLayout();
    JPanel protocolPanel = new JPanel();
    GridLayout protocolGridLayout = new GridLayout();
    ButtonGroup protocolGroup = new ButtonGroup();
    JRadioButton httpRadio = new JRadioButton();
    JRadioButton httpsRadio = new JRadioButton();
    JPanel serverFieldPanel = new JPanel();
    BorderLayout serverFieldLayout = new BorderLayout();
    JLabel addressLabel = new JLabel();
    JTextField addressField = new JTextField();
    JPanel proxyPanel = new JPanel();
    BorderLayout proxyPanelLayout = new BorderLayout();
    Border proxyEtchedBorder = BorderFactory.createEtchedBorder(Color.white,new Color(148, 145, 140));
    Border proxyBorder = new TitledBorder(proxyEtchedBorder,"Proxy Setting");
    Border proxyCompoundBorder = BorderFactory.createCompoundBorder(proxyBorder, BorderFactory.createEmptyBorder(0,5,5,5));
    JPanel proxyTypePanel = new JPanel();
    ButtonGroup proxyTypeGroup = new ButtonGroup();
    JRadioButton proxyHttpRadio = new JRadioButton();
    GridLayout proxyTypeGridLayout = new GridLayout();
    JRadioButton noProxyRadio = new JRadioButton();
    JRadioButton socksRadio = new JRadioButton();
    JPanel proxyAddressPanel = new JPanel();
    BorderLayout proxyAddressLayout = new BorderLayout();
    JPanel proxyLabelsPanel = new JPanel();
    JPanel proxyFieldsPanel = new JPanel();
    GridLayout proxyFieldsGridLayout = new GridLayout();
    GridLayout proxyLabelsGridLayout = new GridLayout();
    JLabel proxyAddressLabel = new JLabel();
    JLabel proxyPasswordLabel = new JLabel();
    JLabel proxyUserLabel = new JLabel();
    JPanel portPanel = new JPanel();
    JTextField proxyUserField = new JTextField();
    BorderLayout portPanelLayout = new BorderLayout();
    JTextField proxyAddressField = new JTextField();
    JPanel portRowPanel = new JPanel();
    BorderLayout portRowLayout = new BorderLayout();
    JLabel portLabel = new JLabel();
    JTextField portField = new JTextField();
    JPanel optionsPanel = new JPanel();
    BorderLayout optionsLayout = new BorderLayout();
    JPasswordField proxyPasswordField = new JPasswordField();
    JPasswordField passwordField = new JPasswordField();
    /**
     * The 300-pixel horizontal strut is placed in the centre of mainPanel, so the packed window is
     * never narrower than 300 pixels.
     */
    Component topStrut = Box.createHorizontalStrut(300);
    JPanel buttonsPanel = new JPanel();
    BorderLayout buttonsLayout = new BorderLayout();
    JCheckBox savePasswordBox = new JCheckBox();
    /**
     * This 1-pixel strut is replaced by an 8-pixel one at the start of buildLayout. The
     * replacement happens before the strut is added, so only the 8-pixel version reaches the
     * layout.
     */
    Component bottomStrut = Box.createVerticalStrut(1);
    JPanel iconPanel = new JPanel();
    BorderLayout iconPanelLayout = new BorderLayout();
    JLabel iconLabel = new JLabel();

    /**
     * Only launch creates the frame. Any exception thrown while building or filling it is printed
     * and swallowed, so a partly built frame can still be returned.
     */
    private LogonFrame() {
        try {
            buildLayout();
            initData();
        } catch(Exception e) {
            e.printStackTrace();
        }
    }

    private final void buildLayout() {
        // The strut becomes the third row of the label column, opposite savePasswordBox in the
        // field column. The two single-column grids therefore have equal row counts and stay
        // aligned.
        bottomStrut = Box.createVerticalStrut(8);
        // Each compound border pads the inside of its titled border by 5 pixels on the left,
        // bottom and right, with none at the top under the title.
        proxyCompoundBorder =
            BorderFactory.createCompoundBorder(
                proxyBorder,
                BorderFactory.createEmptyBorder(0,5,5,5));
        serverCompoundBorder =
            BorderFactory.createCompoundBorder(
                serverBorder,
                BorderFactory.createEmptyBorder(0,5,5,5));
        languageCompoundBorder =
            BorderFactory.createCompoundBorder(
                languageBorder,
                BorderFactory.createEmptyBorder(0,5,5,5));

        getContentPane().setLayout(mainLayout);
        // The close box does nothing by itself. Closing goes through the WindowCloseForwarder
        // registered just below, and onWindowClosing ends the whole application through
        // exitApplication.
        setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
        setIconImage(Branding.getLogo());
        setResizable(false);
        addWindowListener(new WindowCloseForwarder(this));
        mainPanel.setLayout(mainPanelLayout);
        buttonPanel.setLayout(buttonLayout);
        buttonLayout.setAlignment(FlowLayout.RIGHT);
        optionsButton.addActionListener(actionHandler);
        cancelButton.addActionListener(actionHandler);
        okButton.addActionListener(actionHandler);
        contentPanel.setLayout(contentLayout);
        contentLayout.setVgap(0);
        topPanel.setLayout(topLayout);
        keyIconLabel.setIcon(keyIcon);
        credentialsPanel.setLayout(credentialsLayout);
        labelPanel.setLayout(labelGridLayout);
        fieldPanel.setLayout(fieldGridLayout);
        // Zero rows with one column makes GridLayout stack any number of components in a single
        // column of equal-height rows. The same setting is used for the field grid and both proxy
        // grids, so labels line up with their inputs row by row.
        labelGridLayout.setColumns(1);
        labelGridLayout.setRows(0);
        labelGridLayout.setVgap(2);
        fieldGridLayout.setColumns(1);
        fieldGridLayout.setRows(0);
        fieldGridLayout.setVgap(2);
        topLayout.setHgap(5);
        languagePanel.setLayout(languageLayout);
        languagePanel.setBorder(languageCompoundBorder);
        proxyHolderPanel.setLayout(proxyHolderLayout);
        serverPanel.setBorder(serverCompoundBorder);
        serverPanel.setLayout(serverLayout);
        protocolPanel.setLayout(protocolGridLayout);
        httpRadio.addItemListener(itemHandler);
        // keyHandler is attached to nearly every input: radios, text fields, password fields and
        // the combo box. That lets key presses in any of them reach the frame's key handling.
        httpRadio.addKeyListener(keyHandler);
        httpsRadio.addItemListener(itemHandler);
        httpsRadio.addKeyListener(keyHandler);
        serverFieldPanel.setLayout(serverFieldLayout);
        serverFieldLayout.setHgap(5);
        credentialsLayout.setHgap(5);
        proxyPanel.setLayout(proxyPanelLayout);
        proxyPanel.setBorder(proxyCompoundBorder);
        proxyHolderLayout.setVgap(5);
        proxyHttpRadio.addItemListener(itemHandler);
        proxyHttpRadio.addKeyListener(keyHandler);
        proxyTypePanel.setLayout(proxyTypeGridLayout);
        proxyTypeGridLayout.setHgap(5);
        noProxyRadio.addItemListener(itemHandler);
        noProxyRadio.addKeyListener(keyHandler);
        socksRadio.setText("Socks");
        socksRadio.addItemListener(itemHandler);
        socksRadio.addKeyListener(keyHandler);
        proxyAddressPanel.setLayout(proxyAddressLayout);
        proxyFieldsPanel.setLayout(proxyFieldsGridLayout);
        proxyFieldsGridLayout.setColumns(1);
        proxyFieldsGridLayout.setRows(0);
        proxyFieldsGridLayout.setVgap(2);
        proxyLabelsPanel.setLayout(proxyLabelsGridLayout);
        proxyLabelsGridLayout.setColumns(1);
        proxyLabelsGridLayout.setRows(0);
        proxyLabelsGridLayout.setVgap(2);
        contentPanel.setBorder(BorderFactory.createEmptyBorder(5, 5, 0, 5));
        portPanel.setLayout(portPanelLayout);
        portPanelLayout.setHgap(10);
        portRowPanel.setLayout(portRowLayout);
        portField.setColumns(5);
        portField.addKeyListener(keyHandler);
        portRowLayout.setHgap(5);
        proxyAddressLayout.setHgap(5);
        protocolGridLayout.setHgap(5);
        optionsPanel.setLayout(optionsLayout);
        optionsLayout.setVgap(5);
        proxyPasswordField.addKeyListener(keyHandler);
        passwordField.addKeyListener(keyHandler);
        languageCombo.setModel(languageModel);
        // The model is still empty at this point, so nothing is selected.
        // DefaultComboBoxModel.addElement selects the first element added when nothing is
        // selected. Filling the model in initData, after the item listener below is attached,
        // therefore produces a selection change.
        languageCombo.setSelectedIndex(-1);
        languageCombo.addItemListener(new ItemChangeHandler(this));
        languageCombo.addKeyListener(keyHandler);
        addressField.addKeyListener(keyHandler);
        proxyAddressField.addKeyListener(keyHandler);
        proxyUserField.addKeyListener(keyHandler);
        statusPanel.setBorder(BorderFactory.createEmptyBorder(1, 1, 1, 1));
        statusPanel.setToolTipText("");
        // Gives the status message a lowered bevel, using the panel colour and a grey shadow, plus
        // 2 pixels of padding on the left and right.
        messageLabel.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createBevelBorder(BevelBorder.LOWERED, UIManager.getColor("Panel.background"), Color.white, UIManager.getColor("Panel.background"), new Color(148, 145, 140)), BorderFactory.createEmptyBorder(0, 2, 0, 2)));
        httpRadio.setText("http");
        httpsRadio.setText("https");
        optionsButton.setText("Options <<");
        proxyHttpRadio.setText("Proxy");
        // userNameField and addressField are the two fields whose emptiness updateOkButton tests.
        // They get the release handler in addition to keyHandler.
        userNameField.addKeyListener(fieldKeyHandler);
        addressField.addKeyListener(fieldKeyHandler);
        buttonsPanel.setLayout(buttonsLayout);
        userNameField.addKeyListener(keyHandler);
        userNameField.addKeyListener(new FieldFocusHandler(this));
        okButton.setText(UIRes.OBM_UI_RES.getString("B_OK"));
        cancelButton.setText(UIRes.OBM_UI_RES.getString("B_CANCEL"));
        noProxyRadio.setText(UIRes.OBM_UI_RES.getString("V_NONE"));
        userNameLabel.setText(UIRes.OBM_UI_RES.getString("F_LNAME"));
        passwordLabel.setText(UIRes.OBM_UI_RES.getString("F_PASSWORD"));
        proxyAddressLabel.setText(UIRes.OBM_UI_RES.getString("F_PADDRESS"));
        // P_COLON formats the localised proxy user name label with a colon. setLanguage repeats
        // the same call when the language changes.
        proxyUserLabel.setText(UIRes.OBM_UI_RES.format("P_COLON", UIRes.OBM_UI_RES.getString("PROXY_USERNAME")));
        proxyPasswordLabel.setText(UIRes.OBM_UI_RES.format("P_COLON", UIRes.OBM_UI_RES.getString("PROXY_PASSWORD")));
        portLabel.setText(UIRes.OBM_UI_RES.getString("F_PORT"));
        addressLabel.setText(UIRes.OBM_UI_RES.getString("F_ADDRESS"));
        savePasswordBox.addKeyListener(fieldKeyHandler);
        savePasswordBox.setText(UIRes.OBM_UI_RES.getString("SAVE_PASSWORD"));
        iconPanel.setLayout(iconPanelLayout);
        // A blank 3×32 label sits below the key icon inside iconPanel. It keeps the icon column a
        // minimum height next to the three credential rows.
        iconLabel.setPreferredSize(new Dimension(3, 32));
        iconLabel.setText(" ");
        getContentPane().add(mainPanel, BorderLayout.CENTER);
        statusPanel.setLayout(statusLayout);
        getContentPane().add(statusPanel, BorderLayout.SOUTH);
        statusPanel.add(messageLabel, BorderLayout.NORTH);
        buttonPanel.add(okButton, null);
        buttonPanel.add(cancelButton, null);
        buttonPanel.add(optionsButton, null);
        topPanel.add(credentialsPanel, BorderLayout.CENTER);
        labelPanel.add(userNameLabel, null);
        labelPanel.add(passwordLabel, null);
        labelPanel.add(bottomStrut, null);
        iconPanel.add(keyIconLabel, BorderLayout.WEST);
        languagePanel.add(languageCombo, BorderLayout.CENTER);
        credentialsPanel.add(fieldPanel, BorderLayout.CENTER);
        credentialsPanel.add(labelPanel, BorderLayout.WEST);
        fieldPanel.add(userNameField, null);
        fieldPanel.add(passwordField, null);
        fieldPanel.add(savePasswordBox, null);
        protocolPanel.add(httpRadio, null);
        protocolPanel.add(httpsRadio, null);
        serverPanel.add(serverFieldPanel, BorderLayout.CENTER);
        protocolGroup.add(httpsRadio);
        protocolGroup.add(httpRadio);
        serverPanel.add(protocolPanel, BorderLayout.NORTH);
        serverFieldPanel.add(addressLabel, BorderLayout.WEST);
        serverFieldPanel.add(addressField, BorderLayout.CENTER);
        proxyTypePanel.add(proxyHttpRadio, null);
        proxyTypePanel.add(socksRadio, null);
        proxyTypePanel.add(noProxyRadio, null);
        proxyPanel.add(proxyAddressPanel, BorderLayout.CENTER);
        proxyPanel.add(proxyTypePanel, BorderLayout.NORTH);
        proxyLabelsPanel.add(proxyAddressLabel, null);
        // The blank label fills the second row of the proxy label column. The port has its own
        // label inside portRowPanel, so this keeps the four label rows level with the four field
        // rows: address, port row, user and password.
        proxyLabelsPanel.add(new JLabel(""), null);
        proxyLabelsPanel.add(proxyUserLabel, null);
        proxyLabelsPanel.add(proxyPasswordLabel, null);
        proxyAddressPanel.add(proxyFieldsPanel, BorderLayout.CENTER);
        proxyAddressPanel.add(proxyLabelsPanel, BorderLayout.WEST);
        proxyFieldsPanel.add(portPanel, null);
        portPanel.add(proxyAddressField, BorderLayout.CENTER);
        portRowPanel.add(portLabel, BorderLayout.WEST);
        portRowPanel.add(portField, BorderLayout.CENTER);
        proxyFieldsPanel.add(portRowPanel, null);
        proxyFieldsPanel.add(proxyUserField, null);
        proxyFieldsPanel.add(proxyPasswordField, null);
        contentPanel.add(topPanel, BorderLayout.NORTH);
        proxyHolderPanel.add(proxyPanel, BorderLayout.NORTH);
        optionsPanel.add(serverPanel, BorderLayout.CENTER);
        optionsPanel.add(languagePanel, BorderLayout.NORTH);
        optionsPanel.add(proxyHolderPanel, BorderLayout.SOUTH);
        contentPanel.add(optionsPanel, BorderLayout.CENTER);
        contentPanel.add(topPanel, BorderLayout.NORTH);
        proxyTypeGroup.add(proxyHttpRadio);
        proxyTypeGroup.add(socksRadio);
        proxyTypeGroup.add(noProxyRadio);
        // The strut sits in the centre, the buttons in the south and all settings in the north.
        // Hiding optionsPanel and calling pack therefore shrinks only the northern part.
        mainPanel.add(topStrut, BorderLayout.CENTER);
        mainPanel.add(buttonsPanel, BorderLayout.SOUTH);
        mainPanel.add(contentPanel, BorderLayout.NORTH);

        buttonsPanel.add(buttonPanel, BorderLayout.NORTH);
        topPanel.add(iconPanel, BorderLayout.WEST);
        iconPanel.add(iconLabel, BorderLayout.SOUTH);
    }

    /**
     * Runs after buildLayout. The default radio selections made here (https, no proxy) are what
     * loadSettings keeps whenever the saved settings do not override them.
     */
    private final void initData() {
        ArrayList list = LanguageUtil.getLanguageList();
        // Adding the first element also selects it, because of DefaultComboBoxModel.addElement
        // behaviour, so a language may be chosen before loadSettings applies the saved one.
        for (int i = 0; i < list.size(); i++) {
            languageModel.addElement(list.get(i));
        }
        addKeyListener(new KeyPressAdapter(this));
        ComponentStyler.applyStyle(this);
        ((TitledBorder)languageBorder).setTitleFont(Fonts.borderTitleFont);
        ((TitledBorder)serverBorder).setTitleFont(Fonts.borderTitleFont);
        ((TitledBorder)proxyBorder).setTitleFont(Fonts.borderTitleFont);
        // Only "http" in the saved settings changes this choice later. Any other or missing
        // protocol leaves https selected.
        httpsRadio.setSelected(true);
        // Stays selected unless loadSettings finds a saved proxy address.
        noProxyRadio.setSelected(true);
    }

    /**
     * The order matters. settings must be set before loadSettings reads it, the OK button state is
     * computed only after the fields are filled, and the options are collapsed before showing so
     * the first pack yields the compact window.
     */
    public final static void launch() {
        LogonFrame frame = new LogonFrame();
        frame.settings = Branding.getSession().getCredentials();
        frame.loadSettings();
        WindowCenterer.centerOnScreen(frame);
        frame.updateOkButton();
        // The initial button text "Options <<" becomes "Options >>" here, which marks the options
        // area as hidden for toggleOptions.
        frame.setOptionsVisible(false);
        frame.show();
        // The focus request comes after show so it takes effect on the visible window. With a
        // remembered user name, the cursor starts in the password field.
        if ("".equals(frame.userNameField.getText())) {
            frame.userNameField.requestFocus();
        } else {
            frame.passwordField.requestFocus();
        }
    }

    /**
     * Disables the whole form first so the user cannot edit or resubmit while the profile sync
     * runs. Every failure path re-enables the form before returning.
     */
    private final void submitLogon() {
        setFormEnabled(false);
        // The trimmed name is stored and later compared with the synced profile's name, so
        // surrounding spaces never affect the match.
        String username = userNameField.getText().trim();
        settings.setLoginName(username);
        // The password is trimmed too, so leading or trailing spaces typed in it are not stored.
        settings.setPassword(new String(passwordField.getPassword()).trim());
        if (savePasswordBox.isSelected()) {
            settings.setSavePassword("Y");
        } else {
            settings.setSavePassword("N");
        }
        String language = null;
        Object lang = languageCombo.getSelectedItem();
        // The language is written only when the selection is a ComboOption. With no selection,
        // settings keeps its previous language.
        if (lang instanceof ComboOption)
        {
            language = ((ComboOption)lang).getValue();
            settings.setLanguage(language);
        }
        // Unlike the other text values, the server address is stored without trimming.
        String serveraddr = addressField.getText();
        settings.setServerAddress(serveraddr);
        if (httpRadio.isSelected()) {
            settings.setProtocol("http");
        } else {
            settings.setProtocol("https");
        }
        // Each branch sets every proxy slot, so values left from an earlier proxy type never
        // survive. "None" clears all ten proxy values, including the proxy user name and password.
        if (noProxyRadio.isSelected()) {
            settings.setHttpProxyAddress(null);
            settings.setHttpProxyPort(null);
            settings.setHttpsProxyAddress(null);
            settings.setHttpsProxyPort(null);
            settings.setSocksProxyAddress(null);
            settings.setSocksProxyPort(null);
            settings.setSocksAuthProxyAddress(null);
            settings.setSocksAuthProxyPort(null);
            settings.setProxyUserName(null);
            settings.setProxyPassword(null);
        } else if (proxyHttpRadio.isSelected()) {
            // The HTTP proxy goes into the slot that matches the server protocol. For example,
            // with https selected and port "8080" typed, HttpsProxyPort becomes "8080" and both
            // http values are set to null.
            if (httpRadio.isSelected()) {
                settings.setHttpProxyAddress(proxyAddressField.getText().trim());
                settings.setHttpProxyPort(portField.getText().trim());
                settings.setHttpsProxyAddress(null);
                settings.setHttpsProxyPort(null);
            } else {
                settings.setHttpProxyAddress(null);
                settings.setHttpProxyPort(null);
                settings.setHttpsProxyAddress(proxyAddressField.getText().trim());
                settings.setHttpsProxyPort(portField.getText().trim());
            }
            settings.setSocksProxyAddress(null);
            settings.setSocksProxyPort(null);
            settings.setSocksAuthProxyAddress(null);
            settings.setSocksAuthProxyPort(null);
            settings.setProxyUserName(proxyUserField.getText().trim());
            settings.setProxyPassword(String.valueOf(proxyPasswordField.getPassword()).trim());
        } else {
            settings.setHttpProxyAddress(null);
            settings.setHttpProxyPort(null);
            settings.setHttpsProxyAddress(null);
            settings.setHttpsProxyPort(null);
            String proxyuser = proxyUserField.getText().trim();
            settings.setProxyUserName(proxyuser);
            settings.setProxyPassword(String.valueOf(proxyPasswordField.getPassword()).trim());
            // a SOCKS proxy with a user name is stored separately from one without
            if ("".equals(proxyuser)) {
                // Example: with a blank user name, the address and port go to the plain SOCKS slot
                // and the authenticated slot is nulled. With any user name, the opposite happens.
                settings.setSocksProxyAddress(proxyAddressField.getText().trim());
                settings.setSocksProxyPort(portField.getText().trim());
                settings.setSocksAuthProxyAddress(null);
                settings.setSocksAuthProxyPort(null);
            } else {
                settings.setSocksProxyAddress(null);
                settings.setSocksProxyPort(null);
                settings.setSocksAuthProxyAddress(proxyAddressField.getText().trim());
                settings.setSocksAuthProxyPort(portField.getText().trim());
            }
        }
        // An AppException is reported with the M_ERR_PWD message and any other exception with
        // M_ERR_CONNECT. Both set a red status message, show a dialog, re-enable the form and
        // leave the window open.
        try {
            new ProfileSyncer(Branding.getSession()).syncProfile();
        } catch(AppException ae) {
            String msg = UIRes.OBM_UI_RES.getString("M_ERR_PWD");
            setMessage(msg, new Color(170, 17, 51));
            BackupSetController.showErrorDialog(this, msg);
            setFormEnabled(true);
            return;
        } catch(Exception e) {
            String msg = UIRes.OBM_UI_RES.getString("M_ERR_CONNECT");
            setMessage(msg, new Color(170, 17, 51));
            BackupSetController.showErrorDialog(this, msg);
            setFormEnabled(true);
            return;
        }
        // The sync must leave a profile whose name equals the trimmed user name exactly;
        // String.equals is case sensitive. A null profile or a different name is reported as an
        // account that does not exist.
        BackupProfile profile = Branding.getSession().getProfile();
        if (profile != null && username.equals(profile.getName())) {
            // The selected language is stored on the profile through setVersion before the
            // credentials and the language registry value are saved.
            profile.setVersion(settings.getLanguage());
            try{
                settings.save();
                LanguageUtil.saveLanguageToRegistry(settings.getLanguage());
            }
            catch(Exception e) {
                setFormEnabled(true);
                System.out.println(e.getMessage());
            }
            // The main window is shown before this frame is hidden and disposed, so the
            // application always has a visible window.
            MainFrame2.showMainFrame();
            setVisible(false);
            dispose();
        } else {
            String msg = UIRes.OBM_UI_RES.format("ERRMSG_ACCOUNT_NOT_EXISTS", username);
            setMessage(msg, new Color(170, 17, 51));
            BackupSetController.showErrorDialog(this, msg);
            setFormEnabled(true);
            return;
        }
    }

    /**
     * Swaps the arrow marker in the button text. For example, "Options <<" with false becomes
     * "Options >>". pack then resizes the window to fit with or without the options area.
     */
    public final void setOptionsVisible(boolean optionsVisible) {
        final String S_LEFT = "<<";
        final String S_RIGHT = ">>";
        String text = optionsButton.getText();
        if (optionsVisible) {
            optionsButton.setText(StringUtil.replaceAll(text, S_RIGHT, S_LEFT));
        } else {
            optionsButton.setText(StringUtil.replaceAll(text, S_LEFT, S_RIGHT));
        }
        optionsPanel.setVisible(optionsVisible);
        pack();
    }

    private final void toggleOptions() {
        // A text ending in ">>" means the options are currently hidden, so the click shows them.
        // Any other text hides them.
        if (optionsButton.getText().endsWith(">>")) {
            setOptionsVisible(true);
        } else {
            setOptionsVisible(false);
        }
    }

    /**
     * Ends the JVM directly with status 0 after disposing of the window. Cancel, Escape and the
     * close box all come here.
     */
    private final void exitApplication() {
        setVisible(false);
        dispose();
        System.exit(0);
    }

    /**
     * The proxy detail fields are enabled only when enabling the form and the Proxy or Socks radio
     * is selected. With "none" selected they stay disabled even after a failed logon. Labels and
     * backgrounds are left alone; onItemChanged manages those.
     */
    protected final void setFormEnabled(boolean bool) {
        userNameField.setEnabled(bool);
        passwordField.setEnabled(bool);
        savePasswordBox.setEnabled(bool);
        languageCombo.setEnabled(bool);
        httpRadio.setEnabled(bool);
        httpsRadio.setEnabled(bool);
        addressField.setEnabled(bool);
        proxyHttpRadio.setEnabled(bool);
        socksRadio.setEnabled(bool);
        noProxyRadio.setEnabled(bool);
        if (bool && (proxyHttpRadio.isSelected() || socksRadio.isSelected())) {
            proxyAddressField.setEnabled(true);
            portField.setEnabled(true);
            proxyUserField.setEnabled(true);
            proxyPasswordField.setEnabled(true);
        } else {
            proxyAddressField.setEnabled(false);
            portField.setEnabled(false);
            proxyUserField.setEnabled(false);
            proxyPasswordField.setEnabled(false);
        }
        okButton.setEnabled(bool);
        cancelButton.setEnabled(bool);
        optionsButton.setEnabled(bool);
    }

    /**
     * Called after settings is assigned. It only overrides the defaults from initData where the
     * saved values call for it.
     */
    protected final void loadSettings() {
        userNameField.setText(settings.getLoginName());
        // The stored password is shown only when the saved flag is exactly "Y". Otherwise the
        // field stays empty and the box unchecked.
        if ("Y".equals(settings.getSavePassword())) {
            savePasswordBox.setSelected(true);
            passwordField.setText(settings.getPassword());
        }
        String lang = settings.getLanguage();
        if (lang != null && !"".equals(lang)) {
            ArrayList list = LanguageUtil.getLanguageList();
            // The loop does not stop at the first match, so if two entries share a value, the
            // later one ends up selected. An unknown language leaves the current selection as it
            // is.
            for (int i = 0; i < list.size(); i++) {
                ComboOption option = (ComboOption)list.get(i);
                if (lang.equals(option.getValue())) {
                    languageModel.setSelectedItem(option);
                }
            }
        }
        // Custom configuration can hide the language panel or the server panel. Their saved values
        // are still written back by submitLogon.
        if (Branding.getSession().getCustomConfig().isLanguageHidden()) {
            languagePanel.setVisible(false);
        }
        if (Branding.getSession().getCustomConfig().isServerHidden()) {
            serverPanel.setVisible(false);
        }
        if ("http".equals(settings.getProtocol())) {
            httpRadio.setSelected(true);
        }
        addressField.setText(settings.getServerAddress());
        // Saved proxies are checked in the order http, https, SOCKS, authenticated SOCKS, and the
        // first non-empty address wins. If none matches, the "none" radio chosen in initData stays
        // selected.
        if (settings.getHttpProxyAddress() != null && !"".equals(settings.getHttpProxyAddress())) {
            proxyHttpRadio.setSelected(true);
            proxyAddressField.setText(settings.getHttpProxyAddress());
            portField.setText(settings.getHttpProxyPort());
            proxyUserField.setText(settings.getProxyUserName());
            proxyPasswordField.setText(settings.getProxyPassword());
        } else if (settings.getHttpsProxyAddress() != null && !"".equals(settings.getHttpsProxyAddress())) {
            proxyHttpRadio.setSelected(true);
            proxyAddressField.setText(settings.getHttpsProxyAddress());
            portField.setText(settings.getHttpsProxyPort());
            proxyUserField.setText(settings.getProxyUserName());
            proxyPasswordField.setText(settings.getProxyPassword());
        } else if (settings.getSocksProxyAddress() != null && !"".equals(settings.getSocksProxyAddress())) {
            socksRadio.setSelected(true);
            proxyAddressField.setText(settings.getSocksProxyAddress());
            portField.setText(settings.getSocksProxyPort());
            proxyUserField.setText(settings.getProxyUserName());
            proxyPasswordField.setText(settings.getProxyPassword());
        } else if (settings.getSock5Host() != null && !"".equals(settings.getSock5Host())) {
            socksRadio.setSelected(true);
            proxyAddressField.setText(settings.getSock5Host());
            portField.setText(settings.getSock5Port());
            proxyUserField.setText(settings.getProxyUserName());
            proxyPasswordField.setText(settings.getProxyPassword());
        }
        // This focus request runs before the window is shown. launch makes its own request after
        // show.
        if (!"".equals(userNameField.getText().trim())) {
            passwordField.requestFocus();
        }
    }

    /**
     * A null language is ignored. Otherwise the UI defaults are switched first, and every visible
     * string, including the three border titles, is then re-read from UIRes.
     */
    protected final void setLanguage(String language) {
        if(language == null)
            return;
        LanguageUtil.applyUiDefaults(language);
        setTitle(UIRes.OBM_UI_RES.format("TITLE_LOGON", Branding.getTitle(true)));
        userNameLabel.setText(UIRes.OBM_UI_RES.getString("F_LNAME"));
        passwordLabel.setText(UIRes.OBM_UI_RES.getString("F_PASSWORD"));
        savePasswordBox.setText(UIRes.OBM_UI_RES.getString("SAVE_PASSWORD"));
        ((TitledBorder)languageBorder).setTitle(UIRes.OBM_UI_RES.getString("T_LANG"));
        ((TitledBorder)serverBorder).setTitle(UIRes.OBM_UI_RES.getString("T_SERVER"));
        addressLabel.setText(UIRes.OBM_UI_RES.getString("F_ADDRESS"));
        ((TitledBorder)proxyBorder).setTitle(UIRes.OBM_UI_RES.getString("T_PROXY"));
        noProxyRadio.setText(UIRes.OBM_UI_RES.getString("V_NONE"));
        proxyAddressLabel.setText(UIRes.OBM_UI_RES.getString("F_PADDRESS"));
        portLabel.setText(UIRes.OBM_UI_RES.getString("F_PORT"));
        proxyUserLabel.setText(UIRes.OBM_UI_RES.format("P_COLON", UIRes.OBM_UI_RES.getString("PROXY_USERNAME")));
        proxyPasswordLabel.setText(UIRes.OBM_UI_RES.format("P_COLON", UIRes.OBM_UI_RES.getString("PROXY_PASSWORD")));
        okButton.setText(UIRes.OBM_UI_RES.getString("B_OK"));
        cancelButton.setText(UIRes.OBM_UI_RES.getString("B_CANCEL"));
        // The last three characters of the button text are kept. This relies on the text ending in
        // a space plus "<<" or ">>", as in "Options >>", which gives " >>". A text shorter than
        // three characters would make substring throw.
        String text = optionsButton.getText();
        // keep the trailing " <<" or " >>" marker of the current state
        optionsButton.setText(UIRes.OBM_UI_RES.getString("B_OPTION") + text.substring(text.length() - 3));
        // The logon message is shown in black, replacing any red error text.
        setMessage(UIRes.OBM_UI_RES.format("INFMSG_LOGON", Branding.getProductName()), new Color(0, 0, 0));
        repaint();
        pack();
    }

    /**
     * The test is on the raw text. A field holding only spaces counts as filled and enables OK,
     * even though submitLogon would store an empty, trimmed user name.
     */
    protected final void updateOkButton() {
        if (!"".equals(userNameField.getText())
            && !"".equals(addressField.getText())) {
            okButton.setEnabled(true);
        } else {
            okButton.setEnabled(false);
        }
    }

    /**
     * An empty or null message becomes a single space because a JLabel with empty text and no icon
     * has no text height, which would collapse the status bar. A null colour keeps the current
     * foreground.
     */
    protected final void setMessage(String message, Color color) {
        if (message == null || "".equals(message)) {
            message = " ";
        }
        messageLabel.setText(message);
        if (color != null) {
            messageLabel.setForeground(color);
        }
    }

    /**
     * Only the "none" radio's selection and deselection toggle the proxy inputs. Choosing Proxy or
     * Socks deselects "none", which fires the enabling branch. Disabled fields get the panel
     * background so they look inactive.
     */
    public final void onItemChanged(ItemEvent ie) {
        Object source = ie.getSource();
        if (source == noProxyRadio) {
            if (ie.getStateChange() == ItemEvent.SELECTED) {
                proxyAddressLabel.setEnabled(false);
                proxyAddressField.setEnabled(false);
                proxyAddressField.setBackground(UIManager.getColor("Panel.background"));
                portLabel.setEnabled(false);
                portField.setEnabled(false);
                portField.setBackground(UIManager.getColor("Panel.background"));
                proxyUserLabel.setEnabled(false);
                proxyUserField.setEnabled(false);
                proxyUserField.setBackground(UIManager.getColor("Panel.background"));
                proxyPasswordLabel.setEnabled(false);
                proxyPasswordField.setEnabled(false);
                proxyPasswordField.setBackground(UIManager.getColor("Panel.background"));
            } else {
                proxyAddressLabel.setEnabled(true);
                proxyAddressField.setEnabled(true);
                proxyAddressField.setBackground(UIManager.getColor("TextField.background"));
                portLabel.setEnabled(true);
                portField.setEnabled(true);
                portField.setBackground(UIManager.getColor("TextField.background"));
                proxyUserLabel.setEnabled(true);
                proxyUserField.setEnabled(true);
                proxyUserField.setBackground(UIManager.getColor("TextField.background"));
                proxyPasswordLabel.setEnabled(true);
                proxyPasswordField.setEnabled(true);
                proxyPasswordField.setBackground(UIManager.getColor("TextField.background"));
            }
        } else if (source == httpRadio || source == httpsRadio) {
            // Choosing a protocol moves focus to the server address. Choosing Proxy or Socks below
            // moves it to the proxy address.
            if (ie.getStateChange() == ItemEvent.SELECTED) {
                addressField.requestFocus();
            }
        } else if (source == proxyHttpRadio || source == socksRadio) {
            if (ie.getStateChange() == ItemEvent.SELECTED) {
                proxyAddressField.requestFocus();
            }
        }
    }

    /**
     * Dispatches by comparing the event source with the three buttons by identity. Events from
     * other sources are ignored.
     */
    public final void onAction(ActionEvent ae) {
        Object source = ae.getSource();
        if (source == okButton) {
            submitLogon();
        } else if (source == cancelButton) {
            exitApplication();
        } else if (source == optionsButton) {
            toggleOptions();
        }
    }

    public final void onKeyPressed(KeyEvent ke) {
        int key = ke.getKeyCode();
        // Enter submits through submitLogon directly, without checking whether okButton is
        // currently enabled.
        if (key == KeyEvent.VK_ENTER) {
            submitLogon();
        } else if (key == KeyEvent.VK_ESCAPE) {
            exitApplication();
        }
    }

    public final void onLanguageSelected (ItemEvent event)
    {
        String language = null;
        // A combo box change fires DESELECTED for the old item and SELECTED for the new one. Only
        // the SELECTED event applies a language, so each change relabels the window once.
        if (event.getStateChange() != ItemEvent.SELECTED)
            return;
        Object item = event.getItem();
        if (!(item instanceof ComboOption))
            return;
        language = ((ComboOption)item).getValue();
        setLanguage(language);
    }

    /**
     * Any attempt to close the window ends the application, the same as Cancel.
     */
    public final void onWindowClosing( WindowEvent event )
    {
        exitApplication();
    }

    /**
     * Re-evaluates the OK button after each key release in the watched fields, so it tracks typing
     * and deletion.
     */
    public final void onFieldKeyReleased( KeyEvent event )
    {
        updateOkButton();
    }

    /**
     * Passes backspace, escape, delete and tab through; their VK constants equal those control
     * characters. It also allows any Unicode letter or digit and '.', '@', '_' and '-'. Anything
     * else, such as a space or '/', beeps and is consumed so it never reaches the field.
     */
    public final void filterKeyTyped(KeyEvent ke) {
        char c = ke.getKeyChar();
        if (c == KeyEvent.VK_BACK_SPACE || c == KeyEvent.VK_ESCAPE || c == KeyEvent.VK_DELETE
            || c == KeyEvent.VK_TAB) {
            return;
        }
        if (Character.isLetterOrDigit(c) || c == '.' || c == '@' || c == '_' || c == '-') {
            return;
        }
        getToolkit().beep();
        ke.consume();
    }
}
