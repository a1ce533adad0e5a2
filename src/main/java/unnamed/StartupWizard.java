/*
 * A three-step startup dialog collects settings and finishes by opening either a logon frame or
 * the main frame. Step one takes the backup server address, protocol and proxy; step two offers
 * logon or trial registration; step three takes the trial account data. The current step lives
 * only in the next button's action command ("CP", "SA" or "TR"), which onConfirm, applyLanguage,
 * showWizard and the previous-button branch all read. Entered values are written into the shared
 * Credentials object taken from the session, and every path that ends the wizard sets the finished
 * flag and disposes the frame.
 */
package unnamed;

import com.ixdaria.obm.ui.UIRes;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.TimeZone;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.UIManager;
import javax.swing.border.TitledBorder;

public class StartupWizard extends BaseFrame
{
   /**
    * Set to true only by finishWithoutRegistration and finishRegistration, right before dispose;
    * showWizard reads it after the silent settings check so it does not center and show a frame
    * that has already been disposed.
    */
   private boolean finished = false;

   /**
    * Stays null until showWizard assigns the session's server configuration. saveSettings and
    * onLanguageChanged check for null, but populateFromConfig and submitTrialRegistration
    * dereference it directly, so showWizard must assign it before calling them.
    */
   Credentials config = null;
   /**
    * Field initializers run before the constructor body, so these handlers already exist and hold
    * this frame when jbInit attaches them to the buttons, radios and text fields.
    */
   ButtonActionListener3 buttonHandler = new ButtonActionListener3(this);
   ItemHandler3 itemHandler = new ItemHandler3(this);
   KeyForwarder keyHandler = new KeyForwarder(this);
   /**
    * Despite its name, this model backs the language combo box (see jbInit); setInitialData fills
    * it with the language options and populateFromConfig selects the saved one.
    */
   DefaultComboBoxModel providerModel = new DefaultComboBoxModel();
   /**
    * All five titled borders share the same etched style. Their English titles here are only
    * initial text: applyLanguage replaces them with localized titles, and setInitialData sets
    * their font.
    */
   TitledBorder providerBorder = new TitledBorder(BorderFactory.createEtchedBorder(Color.white, new Color(148, 145, 140)), "Backup Service Provider");
   TitledBorder proxyBorder = new TitledBorder(BorderFactory.createEtchedBorder(Color.white, new Color(148, 145, 140)), "Proxy Setting");
   TitledBorder userBorder = new TitledBorder(BorderFactory.createEtchedBorder(Color.white, new Color(148, 145, 140)), "Already a user?");
   TitledBorder infoBorder = new TitledBorder(BorderFactory.createEtchedBorder(Color.white, new Color(148, 145, 140)), "User Information");
   TitledBorder contactBorder = new TitledBorder(BorderFactory.createEtchedBorder(Color.white, new Color(148, 145, 140)), "Contact");

   /**
    * Panel for the first step (provider address, protocol and proxy); showStep puts at most one of
    * the three step panels into contentPanel's center at a time.
    */
   JPanel welcomePanel = new JPanel();
   /**
    * Panel for the second step, which holds only the logon-or-trial radio choice.
    */
   JPanel setupPanel = new JPanel();
   JRadioButton userLogonRadio = new JRadioButton();
   JRadioButton trialRadio = new JRadioButton();
   JPanel logonChoicePanel = new JPanel();
   /**
    * With rows set to 0 and columns set to 1 in jbInit, this grid gives each added component its
    * own row, so the radios stack vertically; the other single-column grids below follow the same
    * pattern.
    */
   GridLayout gridLayout1 = new GridLayout();
   BorderLayout borderLayout2 = new BorderLayout();
   JPanel contentPanel = new JPanel();
   BorderLayout contentLayout2 = new BorderLayout();
   JPanel buttonPanel = new JPanel();
   JButton cancelButton = new JButton();
   BorderLayout buttonPanelLayout = new BorderLayout();
   JPanel navButtonPanel = new JPanel();
   FlowLayout navLayout = new FlowLayout();
   JButton nextButton = new JButton();
   JButton previousButton = new JButton();
   BorderLayout welcomeLayout = new BorderLayout();
   JPanel providerPanel = new JPanel();
   BorderLayout providerLayout = new BorderLayout();
   JPanel addressPanel = new JPanel();
   JPanel protocolPanel = new JPanel();
   JLabel exampleLabel = new JLabel();
   GridLayout protocolLayout = new GridLayout();
   JRadioButton httpRadio = new JRadioButton();
   JRadioButton httpsRadio = new JRadioButton();
   BorderLayout addressLayout = new BorderLayout();
   JLabel addressLabel = new JLabel();
   JTextField addressField = new JTextField();
   JPanel addressLabelPanel = new JPanel();
   JPanel addressFieldPanel = new JPanel();
   GridLayout addressLabelLayout = new GridLayout();
   JLabel spacerLabel = new JLabel();
   GridLayout addressFieldLayout = new GridLayout();
   JPanel proxyOuterPanel = new JPanel();
   BorderLayout proxyOuterLayout = new BorderLayout();
   JPanel proxyInnerPanel = new JPanel();
   BorderLayout proxyInnerLayout = new BorderLayout();
   JPanel proxyTypePanel = new JPanel();
   JRadioButton proxyRadio = new JRadioButton();
   GridLayout proxyTypeLayout = new GridLayout();
   JRadioButton noneRadio = new JRadioButton();
   JRadioButton socksRadio = new JRadioButton();
   JPanel proxyDetailPanel = new JPanel();
   BorderLayout proxyDetailLayout = new BorderLayout();
   JPanel proxyLabelPanel = new JPanel();
   JPanel proxyFieldPanel = new JPanel();
   GridLayout proxyLabelLayout = new GridLayout();
   JLabel proxyAddressLabel = new JLabel();
   JLabel passwordLabel = new JLabel();
   JLabel userNameLabel = new JLabel();
   JPanel proxyAddressRow = new JPanel();
   JTextField proxyUserField = new JTextField();
   GridLayout proxyFieldLayout = new GridLayout();
   JTextField proxyAddressField = new JTextField();
   BorderLayout proxyAddressRowLayout = new BorderLayout();
   JPanel portPanel = new JPanel();
   JLabel portLabel = new JLabel();
   BorderLayout portLayout = new BorderLayout();
   JTextField portField = new JTextField();
   /**
    * Panel for the third step, the trial registration form with user information, contact email
    * and the required-fields note.
    */
   JPanel trialPanel = new JPanel();
   BorderLayout trialLayout = new BorderLayout();
   JPanel trialInnerPanel = new JPanel();
   BorderLayout trialInnerLayout = new BorderLayout();
   JPanel userInfoPanel = new JPanel();
   JPanel contactPanel = new JPanel();
   BorderLayout contactLayout = new BorderLayout();
   JPanel emailPanel = new JPanel();
   BorderLayout emailLayout = new BorderLayout();
   JLabel emailLabel = new JLabel();
   JTextField emailField = new JTextField();
   JPanel userInfoFieldsPanel = new JPanel();
   BorderLayout userInfoLayout = new BorderLayout();
   BorderLayout userInfoFieldsLayout = new BorderLayout();
   JPanel userLabelPanel = new JPanel();
   JPanel userFieldPanel = new JPanel();
   GridLayout userLabelLayout = new GridLayout();
   GridLayout userFieldLayout = new GridLayout();
   JLabel loginNameLabel = new JLabel();
   JLabel confirmPasswordLabel = new JLabel();
   JLabel passwordLabel2 = new JLabel();
   JTextField loginNameField = new JTextField();
   JPasswordField passwordField = new JPasswordField();
   JPasswordField confirmPasswordField = new JPasswordField();
   /**
    * The three groups make their radios mutually exclusive: protocol (http or https), proxy mode
    * (proxy, socks or none) and logon choice (user logon or trial).
    */
   ButtonGroup protocolGroup = new ButtonGroup();
   ButtonGroup proxyGroup = new ButtonGroup();
   ButtonGroup logonGroup = new ButtonGroup();
   JPanel languagePanel = new JPanel();
   FlowLayout languageLayout = new FlowLayout();
   JComboBox languageCombo = new JComboBox();
   JLabel languageLabel = new JLabel();
   JPasswordField proxyPasswordField = new JPasswordField();
   JPanel logonPanel = new JPanel();
   BorderLayout logonLayout = new BorderLayout();
   JLabel requiredNoteLabel = new JLabel();

   /**
    * Private, so instances come only from showWizard. An exception during building or styling is
    * printed and swallowed, and the constructor still returns the frame in whatever state it
    * reached.
    */
   private StartupWizard()
   {
      super();

      try
      {
         // jbInit must run first because setInitialData styles the panels and fills the language
         // model that jbInit has just attached to the combo box.
         jbInit();
         setInitialData();
      }
      catch (Exception e)
      {
         e.printStackTrace();
      }
   }

   /**
    * Sets texts, layouts, borders and listeners first, then assembles the component tree. The
    * English texts are defaults that applyLanguage overwrites. contentPanel gets no center panel
    * here; showStep supplies one.
    */
   private final void jbInit()
   {
      setupPanel.setLayout(borderLayout2);
      // Logon is the default choice, so handleLogonChoice opens the logon frame unless the user
      // picks trial registration.
      userLogonRadio.setSelected(true);
      userLogonRadio.setText("User Logon");
      trialRadio.setText("Trial Registration");
      logonChoicePanel.setLayout(gridLayout1);
      gridLayout1.setColumns(1);
      gridLayout1.setRows(0);
      gridLayout1.setVgap(5);
      logonChoicePanel.setBorder(BorderFactory.createEmptyBorder(10, 20, 10, 20));
      contentPanel.setLayout(contentLayout2);
      cancelButton.setText("Cancel");
      cancelButton.addActionListener(buttonHandler);
      buttonPanel.setLayout(buttonPanelLayout);
      navButtonPanel.setLayout(navLayout);
      nextButton.setText("Next >");
      nextButton.addActionListener(buttonHandler);
      previousButton.setText("< Previous");
      previousButton.addActionListener(buttonHandler);
      navLayout.setVgap(0);
      buttonPanel.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 0));
      welcomePanel.setLayout(welcomeLayout);
      providerPanel.setLayout(providerLayout);
      providerPanel.setBorder(BorderFactory.createCompoundBorder(providerBorder, BorderFactory.createEmptyBorder(0, 5, 5, 5)));
      exampleLabel.setText("Example: www.backupserviceprovider.com:80");
      providerLayout.setVgap(3);
      protocolPanel.setLayout(protocolLayout);
      protocolLayout.setHgap(5);
      httpRadio.setText("http");
      // https is only the starting default; populateFromConfig selects http when the saved
      // protocol is exactly "http".
      httpsRadio.setSelected(true);
      httpsRadio.setText("https");
      addressPanel.setLayout(addressLayout);
      addressLabel.setText("Address:");
      addressField.setText("");
      addressLayout.setHgap(2);
      addressLabelPanel.setLayout(addressLabelLayout);
      addressLabelLayout.setColumns(1);
      addressLabelLayout.setRows(0);
      addressLabelLayout.setVgap(3);
      spacerLabel.setText(" ");
      addressFieldPanel.setLayout(addressFieldLayout);
      addressFieldLayout.setColumns(1);
      addressFieldLayout.setRows(0);
      addressFieldLayout.setVgap(3);
      proxyOuterPanel.setLayout(proxyOuterLayout);
      proxyInnerPanel.setLayout(proxyInnerLayout);
      proxyInnerPanel.setBorder(BorderFactory.createCompoundBorder(proxyBorder, BorderFactory.createEmptyBorder(0, 5, 5, 5)));
      proxyOuterLayout.setVgap(5);
      // This default selection is made before the item listener is attached two lines below, so it
      // fires no item event; populateFromConfig later selects the real proxy mode with the
      // listener in place.
      proxyRadio.setSelected(true);
      proxyRadio.setText("Proxy");
      proxyRadio.addItemListener(itemHandler);
      proxyTypePanel.setLayout(proxyTypeLayout);
      noneRadio.setText("None");
      noneRadio.addItemListener(itemHandler);
      socksRadio.setText("Socks");
      socksRadio.addItemListener(itemHandler);
      proxyDetailPanel.setLayout(proxyDetailLayout);
      proxyLabelPanel.setLayout(proxyLabelLayout);
      proxyLabelLayout.setColumns(1);
      proxyLabelLayout.setRows(0);
      proxyLabelLayout.setVgap(2);
      proxyAddressLabel.setText("Proxy Address:");
      passwordLabel.setText("Password:");
      userNameLabel.setText("User Name:");
      proxyUserField.setText("");
      proxyFieldPanel.setLayout(proxyFieldLayout);
      proxyFieldLayout.setColumns(1);
      proxyFieldLayout.setRows(0);
      proxyFieldLayout.setVgap(2);
      proxyDetailLayout.setHgap(2);
      proxyAddressField.setText("");
      proxyAddressRow.setLayout(proxyAddressRowLayout);
      portLabel.setText("Port:");
      portPanel.setLayout(portLayout);
      portField.setText("");
      // Five columns fit the five digits of the largest TCP port, 65535.
      portField.setColumns(5);
      portLayout.setHgap(2);
      proxyAddressRowLayout.setHgap(10);
      trialPanel.setLayout(trialLayout);
      trialInnerPanel.setLayout(trialInnerLayout);
      trialInnerLayout.setVgap(5);
      userInfoPanel.setBorder(BorderFactory.createCompoundBorder(infoBorder, BorderFactory.createEmptyBorder(0, 5, 5, 5)));
      userInfoPanel.setLayout(userInfoLayout);
      contactPanel.setBorder(BorderFactory.createCompoundBorder(contactBorder, BorderFactory.createEmptyBorder(0, 5, 5, 5)));
      contactPanel.setLayout(contactLayout);
      emailPanel.setLayout(emailLayout);
      emailLabel.setText("Email:");
      emailLayout.setHgap(2);
      userInfoFieldsPanel.setLayout(userInfoFieldsLayout);
      userLabelPanel.setLayout(userLabelLayout);
      userLabelLayout.setColumns(1);
      userLabelLayout.setRows(0);
      userLabelLayout.setVgap(2);
      userFieldPanel.setLayout(userFieldLayout);
      userFieldLayout.setColumns(1);
      userFieldLayout.setRows(0);
      userFieldLayout.setVgap(2);
      loginNameLabel.setText("Login Name:");
      confirmPasswordLabel.setText("Confirm Password:");
      passwordLabel2.setText("Password:");
      loginNameField.setText("");
      // The key listener is added only to the login name field and, further down, the email field;
      // the password fields get none.
      loginNameField.addKeyListener(keyHandler);
      passwordField.setText("");
      confirmPasswordField.setText("");
      userInfoFieldsLayout.setHgap(2);
      trialPanel.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
      welcomePanel.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
      setupPanel.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
      this.setIconImage(Branding.getLogo());
      this.setResizable(false);
      languagePanel.setLayout(languageLayout);
      languageLabel.setText("Language:");
      languageLayout.setAlignment(FlowLayout.RIGHT);
      languageLayout.setHgap(2);
      languageLayout.setVgap(0);
      // The language combo shares providerModel, whose entries are the language options loaded in
      // setInitialData.
      languageCombo.setModel(providerModel);
      languageCombo.addItemListener(new ItemChangeListener2(this));
      languagePanel.setBorder(BorderFactory.createEmptyBorder(5, 5, 0, 5));
      proxyPasswordField.setText("");
      logonPanel.setLayout(logonLayout);
      logonPanel.setBorder(BorderFactory.createCompoundBorder(userBorder, BorderFactory.createEmptyBorder(0, 5, 5, 5)));
      requiredNoteLabel.setBorder(BorderFactory.createEmptyBorder(0, 3, 0, 3));
      requiredNoteLabel.setText("* ALL fields are required. ");
      // Email is the second and last field that gets the key listener.
      emailField.addKeyListener(keyHandler);
      logonChoicePanel.add(userLogonRadio, null);
      logonChoicePanel.add(trialRadio, null);
      this.getContentPane().add(contentPanel, BorderLayout.CENTER);
      contentPanel.add(buttonPanel, BorderLayout.SOUTH);
      buttonPanel.add(cancelButton, BorderLayout.WEST);
      buttonPanel.add(navButtonPanel, BorderLayout.EAST);
      navButtonPanel.add(previousButton, null);
      navButtonPanel.add(nextButton, null);
      contentPanel.add(languagePanel, BorderLayout.NORTH);
      providerPanel.add(addressPanel, BorderLayout.CENTER);
      protocolPanel.add(httpRadio, null);
      protocolPanel.add(httpsRadio, null);
      // proxyOuterPanel is the whole first step: providerPanel is placed in its north slot below,
      // so the provider box sits above the proxy box.
      welcomePanel.add(proxyOuterPanel, BorderLayout.NORTH);
      addressLabelPanel.add(addressLabel, null);
      addressLabelPanel.add(spacerLabel, null);
      addressPanel.add(addressFieldPanel, BorderLayout.CENTER);
      addressPanel.add(addressLabelPanel, BorderLayout.WEST);
      addressFieldPanel.add(addressField, null);
      addressFieldPanel.add(exampleLabel, null);
      providerPanel.add(protocolPanel, BorderLayout.NORTH);
      proxyOuterPanel.add(proxyInnerPanel, BorderLayout.CENTER);
      proxyTypePanel.add(proxyRadio, null);
      proxyTypePanel.add(socksRadio, null);
      proxyTypePanel.add(noneRadio, null);
      proxyInnerPanel.add(proxyTypePanel, BorderLayout.NORTH);
      proxyInnerPanel.add(proxyDetailPanel, BorderLayout.CENTER);
      proxyDetailPanel.add(proxyLabelPanel, BorderLayout.WEST);
      proxyLabelPanel.add(proxyAddressLabel, null);
      proxyLabelPanel.add(userNameLabel, null);
      proxyLabelPanel.add(passwordLabel, null);
      proxyDetailPanel.add(proxyFieldPanel, BorderLayout.CENTER);
      // proxyAddressRow fills the first grid row next to the "Proxy Address:" label and carries
      // the port label and field on its east side, so host and port share one line.
      proxyFieldPanel.add(proxyAddressRow, null);
      languagePanel.add(languageLabel, null);
      languagePanel.add(languageCombo, null);
      proxyAddressRow.add(proxyAddressField, BorderLayout.CENTER);
      proxyAddressRow.add(portPanel, BorderLayout.EAST);
      portPanel.add(portLabel, BorderLayout.CENTER);
      portPanel.add(portField, BorderLayout.EAST);
      proxyFieldPanel.add(proxyUserField, null);
      proxyFieldPanel.add(proxyPasswordField, null);
      trialPanel.add(trialInnerPanel, BorderLayout.NORTH);
      trialInnerPanel.add(contactPanel, BorderLayout.CENTER);
      contactPanel.add(emailPanel, BorderLayout.NORTH);
      emailPanel.add(emailLabel, BorderLayout.WEST);
      emailPanel.add(emailField, BorderLayout.CENTER);
      userInfoPanel.add(userInfoFieldsPanel, BorderLayout.CENTER);
      userInfoFieldsPanel.add(userFieldPanel, BorderLayout.CENTER);
      userFieldPanel.add(loginNameField, null);
      userFieldPanel.add(confirmPasswordField, null);
      userFieldPanel.add(passwordField, null);
      userLabelPanel.add(loginNameLabel, null);
      userLabelPanel.add(passwordLabel2, null);
      userLabelPanel.add(confirmPasswordLabel, null);
      userInfoFieldsPanel.add(userLabelPanel, BorderLayout.WEST);
      protocolGroup.add(httpRadio);
      protocolGroup.add(httpsRadio);
      proxyGroup.add(proxyRadio);
      proxyGroup.add(socksRadio);
      proxyGroup.add(noneRadio);
      logonGroup.add(userLogonRadio);
      logonGroup.add(trialRadio);
      // Adding providerPanel to the north of proxyOuterPanel places the server settings above
      // proxyInnerPanel, which already fills the center.
      proxyOuterPanel.add(providerPanel, BorderLayout.NORTH);
      logonPanel.add(logonChoicePanel, BorderLayout.NORTH);
      setupPanel.add(logonPanel, BorderLayout.CENTER);
      trialInnerPanel.add(userInfoPanel, BorderLayout.NORTH);
      trialInnerPanel.add(requiredNoteLabel, BorderLayout.SOUTH);
   } // end-jbinit

   /**
    * Runs once from the constructor, after jbInit. It sets a 400 by 400 starting size, styles the
    * frame and the three step panels, gives the titled borders the title font, and loads the
    * language options.
    */
   private final void setInitialData()
   {
      // customize look&feel
      setInitialSize(new Dimension(400, 400));

      // Only the frame and the three step panels are passed to the styler; any effect it has on
      // their children is decided by ComponentStyler.
      ComponentStyler.applyStyle(this);
      ComponentStyler.applyStyle(welcomePanel);
      ComponentStyler.applyStyle(setupPanel);
      ComponentStyler.applyStyle(trialPanel);

      // borders
      providerBorder.setTitleFont(Fonts.TITLE_FONT);
      proxyBorder.setTitleFont(Fonts.TITLE_FONT);
      userBorder.setTitleFont(Fonts.TITLE_FONT);
      infoBorder.setTitleFont(Fonts.TITLE_FONT);
      contactBorder.setTitleFont(Fonts.TITLE_FONT);

      // Options are added in list order. populateFromConfig later casts each entry of this same
      // list to ComboOption, so the list is expected to hold ComboOption objects.
      ArrayList list = LanguageUtil.getLanguageList();
      for (int i = 0; i < list.size(); i++)
      {
         providerModel.addElement(list.get(i));
      }
   }

   ////////// ~ ACTION

   protected final void onConfirm()
   {
      // The next button's action command records which step is showing; each step method sets it,
      // and this dispatch turns it into the step's action.
      String currentStep = nextButton.getActionCommand();

      // Any command other than the three handled here does nothing.
      if ("CP".equals(currentStep)) // confirm provider
      {
         saveSettings(true);
      }
      else if ("SA".equals(currentStep)) // specify account
      {
         handleLogonChoice();
      }
      else if ("TR".equals(currentStep)) // trial registration
      {
         submitTrialRegistration();
      }
   }

   ////////// ~ START

   public final static void showWizard()
   {
      // Entry point. It builds the frame, binds the session's server config, fills the fields and
      // starts on the proxy step. If an address is already saved, it runs the settings check
      // silently before showing anything. For example, with a saved address and a check reporting
      // not OK, the logon frame opens and the wizard returns unseen; if the check passes instead,
      // the wizard opens on the logon step with focus on the next button.
      StartupWizard wizard = new StartupWizard();
      // Must be assigned before populateFromConfig, which reads config without a null check.
      wizard.config = Branding.getSession().getServerConfig();
      wizard.populateFromConfig();
      wizard.showProxyStep();

      // try the saved address straight away
      String url = wizard.config.getServerAddress(); // address
      // A null or empty address skips the automatic check, so a first run opens on the provider
      // step with focus in the address field.
      if (url != null && !"".equals(url))
      {
         // With showGui false, a failed check shows no status or dialog; the wizard simply opens
         // on whichever step it is on.
         wizard.saveSettings(false);
         if (wizard.finished) return;
      }

      // Reached only when the silent check did not end the wizard, or was not run.
      WindowCenterer.centerOnScreen(wizard);
      wizard.show();

      // set default focus
      if ("CP".equals(wizard.nextButton.getActionCommand()))
      {
         // Still on the provider step, so the address is what the user needs to enter; on the
         // logon step the next button takes focus instead.
         wizard.addressField.requestFocus();
      }
      else
      {
         wizard.nextButton.requestFocus();
      }
   }

   ////////// ~ POPULATE

   protected final void populateFromConfig()
   {
      // populate values from config
      String lang = config.getLanguage();
      // Compares the saved code with each option's value. The loop does not stop at a match, so
      // the last matching option is the one selected; with no match the combo keeps its current
      // selection.
      if (lang != null && !"".equals(lang))
      {
         ArrayList list = LanguageUtil.getLanguageList();
         for (int i = 0; i < list.size(); i++)
         {
            ComboOption option = (ComboOption)list.get(i);
            if (lang.equals(option.getValue())) providerModel.setSelectedItem(option);
         }
      }

      // hide language selection
      if (Branding.getSession().getCustomConfig().isLanguageHidden())
      {
         // Hiding only changes visibility. The hidden fields still hold their values, so
         // saveSettings keeps writing, for example, the saved server address from the hidden
         // address field.
         languagePanel.setVisible(false);
      }

      // hide provider settings
      if (Branding.getSession().getCustomConfig().isServerHidden())
      {
         // Provider settings are hidden by the custom configuration in the same way as the
         // language row.
         providerPanel.setVisible(false);
      }

      // Only the exact string "http" selects http; any other value, including null, falls through
      // to https.
      if ("http".equals(config.getProtocol()))
      {
         httpRadio.setSelected(true);
      }
      else
      {
         httpsRadio.setSelected(true);
      }

      // The address field shows the saved address as it is; saveSettings writes the field text
      // back unchanged.
      addressField.setText(config.getServerAddress());

      // Checks the proxy families in a fixed order: http host, https host, socks host, then the
      // host from getSock5Host. The first non-empty one fills the fields. Both http and https
      // hosts select the Proxy radio; both socks variants select Socks.
      if (config.getHttpProxyHost() != null && !"".equals(config.getHttpProxyHost()))
      {
         proxyRadio.setSelected(true);
         proxyAddressField.setText(config.getHttpProxyHost());
         portField.setText(config.getHttpProxyPort());
         proxyUserField.setText(config.getProxyUser());
         proxyPasswordField.setText(config.getProxyPassword());
      }
      else if (config.getHttpsProxyHost() != null && !"".equals(config.getHttpsProxyHost()))
      {
         // An https proxy also maps to the Proxy radio; saveSettings later decides between http
         // and https fields from the server protocol, not from which host was saved.
         proxyRadio.setSelected(true);
         proxyAddressField.setText(config.getHttpsProxyHost());
         portField.setText(config.getHttpsProxyPort());
         proxyUserField.setText(config.getProxyUser());
         proxyPasswordField.setText(config.getProxyPassword());
      }
      else if (config.getSocksProxyHost() != null && !"".equals(config.getSocksProxyHost()))
      {
         socksRadio.setSelected(true);
         proxyAddressField.setText(config.getSocksProxyHost());
         portField.setText(config.getSocksProxyPort());
         proxyUserField.setText(config.getProxyUser());
         proxyPasswordField.setText(config.getProxyPassword());
      }
      else if (config.getSock5Host() != null && !"".equals(config.getSock5Host()))
      {
         // The fourth socks check reads getSock5Host and getSock5Port, while saveSettings writes
         // authenticated socks values through setAuthSocksProxyHost and setAuthSocksProxyPort.
         socksRadio.setSelected(true);
         proxyAddressField.setText(config.getSock5Host());
         portField.setText(config.getSock5Port());
         proxyUserField.setText(config.getProxyUser());
         proxyPasswordField.setText(config.getProxyPassword());
      }
      else
      {
         // With no proxy host saved anywhere, None is selected, and saveSettings will clear every
         // proxy value on the next save.
         noneRadio.setSelected(true);
      }
   }

   ////////// ~ CONFIG

   protected final void setButtonsEnabled(boolean enabled)
   {
      // Used by saveSettings to block clicks while the server check runs.
      cancelButton.setEnabled(enabled);
      previousButton.setEnabled(enabled);
      nextButton.setEnabled(enabled);
   }

   ////////// ~ BUSINESS METHODS

   protected final void applyLanguage(String languageCode)
   {
      // A null code returns before anything changes, leaving the title and every label as they
      // are.
      if (languageCode == null) return;

      // Applied first, so the message lookups below run after the UI defaults for the new language
      // are in place.
      LanguageUtil.applyUiDefaults(languageCode);

      // ---------- FRAME ----------
      // TITLE
      if ("TR".equals(nextButton.getActionCommand()))
      {
         // The title depends on the step: only the trial step, marked by "TR", shows the trial
         // registration title.
         setTitle(UIRes.MESSAGES.getMessage("TRIAL_REGISTER"));
      }
      else
      {
         setTitle(UIRes.MESSAGES.getMessage("STARTUP_WIZARD"));
      }

      // ---------- TOP ----------
      languageLabel.setText(UIRes.MESSAGES.formatMessage("P_COLON", UIRes.MESSAGES.getMessage("T_LANG")));

      // ---------- START ----------
      // PROVIDER BORDER
      providerBorder.setTitle(UIRes.MESSAGES.getMessage("T_PROVIDER"));

      // ADDRESS
      addressLabel.setText(UIRes.MESSAGES.getMessage("F_ADDRESS"));
      // Example: if the localized P_COLON format adds a colon to the localized "Example" word, the
      // label reads that word, a colon, a space, then the fixed sample host and port.
      exampleLabel.setText(UIRes.MESSAGES.formatMessage("P_COLON", UIRes.MESSAGES.getMessage("EXAMPLE")) + " " + "www.backupserviceprovider.com:80");

      // PROXY BORDER
      proxyBorder.setTitle(UIRes.MESSAGES.getMessage("T_PROXY"));

      // PROXY TYPE
      noneRadio.setText(UIRes.MESSAGES.getMessage("V_NONE"));

      // PROXY ADDRESS
      proxyAddressLabel.setText(UIRes.MESSAGES.getMessage("F_PADDRESS"));

      // PROXY PORT
      portLabel.setText(UIRes.MESSAGES.getMessage("F_PORT"));

      // PROXY USERNAME
      userNameLabel.setText(UIRes.MESSAGES.formatMessage("P_COLON", UIRes.MESSAGES.getMessage("PROXY_USERNAME")));

      // PROXY PASSWORD
      passwordLabel.setText(UIRes.MESSAGES.formatMessage("P_COLON", UIRes.MESSAGES.getMessage("PROXY_PASSWORD")));

      // ---------- SETUP ----------
      // ALREADY A USER BORDER
      userBorder.setTitle(UIRes.MESSAGES.getMessage("IS_USER"));

      // USER LOGON
      userLogonRadio.setText(UIRes.MESSAGES.getMessage("USER_LOGON"));

      // TRIAL REGISTRATION
      trialRadio.setText(UIRes.MESSAGES.getMessage("TRIAL_REGISTER"));

      // ---------- TRIAL ----------
      // USER INFO BORDER
      infoBorder.setTitle(UIRes.MESSAGES.getMessage("T_INFO_USER"));

      // LOGIN NAME
      loginNameLabel.setText(UIRes.MESSAGES.getMessage("F_LNAME"));

      // PASSWORD
      passwordLabel2.setText(UIRes.MESSAGES.getMessage("F_PASSWORD"));

      // CONFIRM PASSWORD
      confirmPasswordLabel.setText(UIRes.MESSAGES.formatMessage("P_COLON", UIRes.MESSAGES.getMessage("CONFIRM_PWD")));

      // CONTACT BORDER
      contactBorder.setTitle(UIRes.MESSAGES.getMessage("T_CONTACT"));

      // EMAIL
      emailLabel.setText(UIRes.MESSAGES.formatMessage("P_COLON", UIRes.MESSAGES.getMessage("EMAIL")));

      // The leading asterisk is kept outside the localized text.
      requiredNoteLabel.setText("* " + UIRes.MESSAGES.getMessage("ALL_REQUIRED") );

      // ---------- BUTTONS ----------
      // CANCEL
      cancelButton.setText(UIRes.MESSAGES.getMessage("B_CANCEL"));

      // PREVIOUS
      previousButton.setText(UIRes.MESSAGES.getMessage("B_PREVIOUS"));

      // NEXT
      if ("TR".equals(nextButton.getActionCommand()))
      {
         // Mirrors showTrialStep: on the trial step the next button reads Submit, and on the other
         // steps it reads Next.
         nextButton.setText(UIRes.MESSAGES.getMessage("SUBMIT"));
      }
      else
      {
         nextButton.setText(UIRes.MESSAGES.getMessage("B_NEXT"));
      }

      // resize frame
      pack();
   }

   protected final void saveSettings(boolean showGui)
   {
      // Returns before touching any control when config is unset, so the buttons stay enabled and
      // the message is left as it was.
      if (config == null) return;

      // disable buttons while the settings are checked
      setButtonsEnabled(false);
      // Clears any message left from an earlier attempt before the new check.
      setMessage("");

      // save data
      config.setServerAddress(addressField.getText());

      // The protocol is chosen only from the https radio: when it is not selected, the protocol is
      // http.
      if (httpsRadio.isSelected())
      {
         config.setProtocol("https");
      }
      else
      {
         config.setProtocol("http");
      }

      // set proxy (only 1 type allowed at any time)
      if (noneRadio.isSelected())
      {
         // reset all
         config.setHttpProxyHost(null); // http host
         // The None branch nulls every proxy host, port, user and password, so populateFromConfig
         // will later find no host and select None again.
         config.setHttpProxyPort(null); // http port
         config.setHttpsProxyHost(null); // https host
         config.setHttpsProxyPort(null); // https port
         config.setSocksProxyHost(null); // socks host
         config.setSocksProxyPort(null); // socks port
         config.setAuthSocksProxyHost(null); // authenticated host
         config.setAuthSocksProxyPort(null); // authenticated port
         config.setProxyUser(null); // username
         config.setProxyPassword(null); // password
      }
      else if (proxyRadio.isSelected())
      {
         // The http-style proxy family follows the server protocol. Example: https selected, host
         // h and port 8080 entered, so the https proxy host and port become h and 8080, while the
         // http, socks and authenticated socks values are all set to null.
         if (httpsRadio.isSelected())
         {
            config.setHttpProxyHost(null); // http host
            config.setHttpProxyPort(null); // http port
            config.setHttpsProxyHost(proxyAddressField.getText().trim()); // https host
            config.setHttpsProxyPort(portField.getText().trim()); // https port
         }
         else
         {
            config.setHttpProxyHost(proxyAddressField.getText().trim()); // http host
            config.setHttpProxyPort(portField.getText().trim()); // http port
            config.setHttpsProxyHost(null); // https host
            config.setHttpsProxyPort(null); // https port
         }

         config.setSocksProxyHost(null); // socks host
         config.setSocksProxyPort(null); // socks port
         config.setAuthSocksProxyHost(null); // authenticated host
         config.setAuthSocksProxyPort(null); // authenticated port
         config.setProxyUser(proxyUserField.getText().trim());
         config.setProxyPassword(String.valueOf(proxyPasswordField.getPassword()).trim());
      }
      else // socks
      {
         config.setHttpProxyHost(null); // http host
         config.setHttpProxyPort(null); // http port
         config.setHttpsProxyHost(null); // https host
         config.setHttpsProxyPort(null); // https port
         // socks uses different fields depending on whether a user name is given
         String username = proxyUserField.getText().trim();
         // Socks stores user and password in any case, but the host and port go to different
         // fields: an empty user name selects plain socks, and any non-empty name selects the
         // authenticated socks fields, with the other pair nulled.
         config.setProxyUser(username);
         config.setProxyPassword(String.valueOf(proxyPasswordField.getPassword()).trim());
         // The comparison uses the trimmed name, so a name made only of spaces counts as empty and
         // uses plain socks.
         if ("".equals(username))
         {
            config.setSocksProxyHost(proxyAddressField.getText().trim());
            config.setSocksProxyPort(portField.getText().trim());
            config.setAuthSocksProxyHost(null);
            config.setAuthSocksProxyPort(null);
         }
         else
         {
            config.setSocksProxyHost(null);
            config.setSocksProxyPort(null);
            config.setAuthSocksProxyHost(proxyAddressField.getText().trim());
            config.setAuthSocksProxyPort(portField.getText().trim());
         }
      }

      // After the fields are copied into config, the reply check decides the next step.
      try
      {
         // The checker is built from the session, not from config directly, and readReply is
         // called before isOk is read.
         ReplyChecker checker = new ReplyChecker(Branding.getSession());
         checker.readReply();
         // A reply that is not OK ends the wizard through the logon frame; an OK reply moves on to
         // the logon-or-trial step.
         if (!checker.isOk())
         {
            finishWithoutRegistration();
         }
         else
         {
            showLogonStep();
         }
      }
      catch (Exception e)
      {
         // An exception shows status and an error dialog only in interactive use. In the silent
         // startup call it is dropped, and the wizard stays on its current step.
         if (showGui)
         {
            String msg = e.getMessage();
            setStatus(msg, 1);

            BackupSetController.showErrorDialog(this, msg);

            setButtonsEnabled(true);
         }
      }
      finally
      {
         // The finally block re-enables the buttons after every outcome, including one where the
         // frame was just disposed.
         setButtonsEnabled(true);
      }
   }

   protected final void handleLogonChoice()
   {
      // Logon hands over to the logon frame and ends the wizard; trial switches to the
      // registration form.
      if (userLogonRadio.isSelected())
      {
         finishWithoutRegistration();
      }
      else
      {
         showTrialStep();
      }
   }

   protected final void submitTrialRegistration()
   {
      // read and trim login name, password and confirm password
      String loginName = loginNameField.getText().trim();
      // Each trimmed value is written back into its field, so the user sees the exact text that is
      // validated and sent.
      loginNameField.setText(loginName);
      // The alias sent with the registration is always the login name.
      String userAlias = loginName;
      // The confirm password is the value sent and stored as the password. It is used only after
      // the equality check below, so it equals the password field by then.
      String newBinding = new String(confirmPasswordField.getPassword()).trim();
      confirmPasswordField.setText(newBinding);
      String password = new String(passwordField.getPassword()).trim();
      passwordField.setText(password);
      // The time zone label comes from the JVM's default zone, not from anything the user entered.
      String timeZone = DateUtil.formatZoneLabel(TimeZone.getDefault());
      String email = emailField.getText().trim();
      emailField.setText(email);
      // Read from config, which onLanguageChanged updates when the user picks a language.
      String lang = config.getLanguage();

      // Validation runs in a fixed order: empty fields, login name format, password match, then
      // email format. The first failure shows status and a dialog and returns, leaving the form on
      // screen with its trimmed values.
      if ("".equals(loginName) || "".equals(newBinding)
            || "".equals(password) || "".equals(email))
      {
         // required fields missing
         String msg = UIRes.MESSAGES.getMessage("ALL_REQUIRED");
         setStatus(msg, 1);
         BackupSetController.showErrorDialog(this, msg);
         return;
      }
      else if (!InputValidator.isValidLoginName(loginName))
      {
         // invalid login name
         String loginNameLabel = UIRes.MESSAGES.getMessage("F_LNAME");
         // Drops the last character of the localized label. For example, the label "Login Name:"
         // becomes "Login Name" before it goes into the invalid-value message.
         loginNameLabel = loginNameLabel.substring(0, loginNameLabel.length() - 1);
         String msg = UIRes.MESSAGES.formatMessage("MSG_ERR_INVALID", loginNameLabel);
         setStatus(msg, 1);
         BackupSetController.showErrorDialog(this, msg);
         return;
      }
      else if (!newBinding.equals(password))
      {
         // password and confirm password don't match
         String msg = UIRes.MESSAGES.getMessage("ERRMSG_PWD_NOT_MATCH");
         setStatus(msg, 1);
         BackupSetController.showErrorDialog(this, msg);
         return;
      }
      else if (!InputValidator.isValidEmail(email))
      {
         // invalid email address
         String msg = UIRes.MESSAGES.formatMessage("MSG_ERR_INVALID", UIRes.MESSAGES.getMessage("EMAIL"));
         setStatus(msg, 1);
         BackupSetController.showErrorDialog(this, msg);
         return;
      }
      else
      {
         try
         {
            // Registration runs before anything is written to config, so a failure here leaves the
            // stored login name and password unchanged.
            AccountRegistrar registrar = new AccountRegistrar(Branding.getSession(), loginName, newBinding, timeZone, userAlias, email, lang);
            registrar.register();
         }
         catch (Exception e)
         {
            // account registration failed, show the error
            String msg = e.getMessage();
            setStatus(msg, 1);
            BackupSetController.showErrorDialog(this, msg);
            return;
         }

         // store user name and password
         config.setLoginName(loginName);
         // Credentials are stored in config only after registration succeeds and before the
         // profile sync runs.
         config.setPassword(newBinding);

         try
         {
            // The sync runs on the session after the new login name and password are in config.
            ProfileSyncer update = new ProfileSyncer(Branding.getSession());
            update.syncProfile();
         }
         catch (AppException e)
         {
            // AppException is caught ahead of the general Exception clause, so it gets the
            // password error message while other failures get the connection message.
            String msg = UIRes.MESSAGES.getMessage("M_ERR_PWD");
            setStatus(msg, 1);
            BackupSetController.showErrorDialog(this, msg);
            return;
         }
         catch (Exception e)
         {
            // Any other failure shows the connection error, and the config is not saved.
            String msg = UIRes.MESSAGES.getMessage("M_ERR_CONNECT");
            setStatus(msg, 1);
            BackupSetController.showErrorDialog(this, msg);
            return;
         }

         // save configuration
         try
         {
            // Saving the config, saving the language to the registry and opening the main frame
            // all share one handler, so a failure in any of them shows that exception's message.
            config.save();

            // Stores the language currently held in config, which is the last one picked in the
            // combo.
            LanguageUtil.saveLanguageToRegistry(config.getLanguage());

            // display main application
            finishRegistration();
         }
         catch (Exception e)
         {
            String msg = e.getMessage();
            setStatus(msg, 1);
            BackupSetController.showErrorDialog(this, msg);
            return;
         }
      }
   }

   protected final void finishWithoutRegistration()
   {
      // The logon frame is launched first, then this frame is hidden, marked finished and
      // disposed; showWizard relies on the flag.
      LogonFrame.launch();
      setVisible(false);
      finished = true;
      dispose();
   }

   protected final void finishRegistration()
   {
      // Same ending as finishWithoutRegistration, but it opens the main frame after a successful
      // trial registration.
      MainFrame2.showMainFrame();
      setVisible(false);
      finished = true;
      dispose();
   }

   protected final void setProxyFieldsEnabled(boolean enabled)
   {
      // Both colors come from the current look and feel. Disabled fields get the panel background
      // so they blend in, while enabled fields get the normal text field background.
      Color editableColor = UIManager.getColor("TextField.background");
      Color disabledColor = UIManager.getColor("Panel.background");
      Color color = editableColor;
      // Example: setProxyFieldsEnabled(false) disables the four labels and four fields and paints
      // all four fields with the panel color.
      if (!enabled) color = disabledColor;

      proxyAddressLabel.setEnabled(enabled);
      proxyAddressField.setEnabled(enabled);
      proxyAddressField.setBackground(color);
      portLabel.setEnabled(enabled);
      portField.setEnabled(enabled);
      portField.setBackground(color);
      userNameLabel.setEnabled(enabled);
      proxyUserField.setEnabled(enabled);
      proxyUserField.setBackground(color);
      passwordLabel.setEnabled(enabled);
      proxyPasswordField.setEnabled(enabled);
      proxyPasswordField.setBackground(color);
   }

   ////////////////////////////////////
   //
   // WIZARD STEP CONTROL
   //
   ////////////////////////////////////

   protected final void showProxyStep()
   {
      setTitle(UIRes.MESSAGES.getMessage("STARTUP_WIZARD"));
      // There is no earlier step, so the previous button is hidden on the first step.
      previousButton.setVisible(false);
      // "CP" makes onConfirm call saveSettings with showGui true, and makes showWizard put focus
      // on the address field.
      nextButton.setActionCommand("CP"); // confirm provider
      nextButton.setText(UIRes.MESSAGES.getMessage("B_NEXT"));
      showStep(welcomePanel);
   }

   protected final void showLogonStep()
   {
      setTitle(UIRes.MESSAGES.getMessage("STARTUP_WIZARD"));
      previousButton.setVisible(true);
      // The previous button's own command is set, but onButtonClick decides by the next button's
      // command, not this one.
      previousButton.setActionCommand("SA"); // specify account
      // "SA" routes the next click to handleLogonChoice and enables the previous button's return
      // to the proxy step.
      nextButton.setActionCommand("SA"); // specify account
      nextButton.setText(UIRes.MESSAGES.getMessage("B_NEXT"));
      showStep(setupPanel);
   }

   protected final void showTrialStep()
   {
      setTitle(UIRes.MESSAGES.getMessage("TRIAL_REGISTER"));
      // The previous button is hidden here, so on this step the user can only submit or cancel.
      previousButton.setVisible(false);
      nextButton.setActionCommand("TR"); // trial registration
      nextButton.setText(UIRes.MESSAGES.getMessage("SUBMIT"));
      showStep(trialPanel);
   }

   protected final void showStep(JPanel panel)
   {
      // removeAll also drops the language and button panels, so both are added back with the
      // chosen step in the center.
      contentPanel.removeAll();
      // Re-adding in the same three slots keeps the language row on top and the buttons at the
      // bottom on every step.
      contentPanel.add(languagePanel, BorderLayout.NORTH);
      contentPanel.add(panel, BorderLayout.CENTER);
      contentPanel.add(buttonPanel, BorderLayout.SOUTH);
      contentPanel.validate();
      contentPanel.repaint();

      // pack resizes the frame to fit the new step's preferred size.
      pack();
   }

   ////////// ~ LISTENERS

   public final void onButtonClick(ActionEvent evt)
   {
      // The source is compared by identity with the three buttons; an event from any other source
      // does nothing.
      Object src = evt.getSource();

      if (src == nextButton)
      {
         onConfirm();
      }
      else if (src == previousButton)
      {
         // Previous only acts on the logon step ("SA"), going back to the proxy step; on the other
         // two steps it is hidden.
         String nextAction = nextButton.getActionCommand();
         if ("SA".equals(nextAction)) // currently at step 2 (specify account)
         {
            showProxyStep();
         }
      }
      else if (src == cancelButton)
      {
         // Cancel leaves through exitApplication instead of finishing the wizard.
         exitApplication();
      }
   }

   public final void onProxyTypeChanged(ItemEvent evt)
   {
      // Switching radios within a group produces a deselect for the old radio and a select for the
      // new one; only the select is handled, so the fields are toggled once.
      if (evt.getStateChange() != ItemEvent.SELECTED) return;

      Object src = evt.getSource();

      if (src == noneRadio)
      {
         // disable proxy fields
         setProxyFieldsEnabled(false);
      }
      else if ((src == proxyRadio) || (src == socksRadio))
      {
         // enable proxy fields
         setProxyFieldsEnabled(true);
         // Enabling moves focus straight to the proxy host field, since that is the value needed
         // next.
         proxyAddressField.requestFocus();
      }
   }

   public final void onLanguageChanged(ItemEvent evt)
   {
      // only support select event
      if (evt.getStateChange() != ItemEvent.SELECTED) return;

      // The selected item is taken from the event itself, not read back from the combo.
      Object item = evt.getItem();
      // An item that is not a ComboOption is ignored, so no language is applied or stored.
      if (!(item instanceof ComboOption)) return;

      ComboOption option = (ComboOption)item;
      String languageCode = option.getValue();

      // apply selected language to UI
      applyLanguage(languageCode);

      // The UI language is applied even when config is still null; it is stored into config only
      // once showWizard has assigned it.
      if (config != null) config.setLanguage(languageCode);
   }

   public final void filterKeyInput(KeyEvent evt)
   {
      // Each key's character is checked. Control keys pass, and so do letters, digits and the four
      // symbols '.', '@', '_' and '-'. For example, a space or '+' makes the toolkit beep and is
      // consumed.
      char c = evt.getKeyChar();
      // The four key codes are compared against the character itself: backspace, escape, delete
      // and tab pass so the user can still edit and move between fields.
      if (c == KeyEvent.VK_BACK_SPACE ||
            c == KeyEvent.VK_ESCAPE ||
            c == KeyEvent.VK_DELETE ||
            c == KeyEvent.VK_TAB)
      {
         // allow backspace/delete/escape/tab
      }
      else if (Character.isLetterOrDigit(c) || c == '.' || c == '@' || c == '_' || c == '-')
      {
         // allow alphanumeric, and a few symbols
      }
      else
      {
         // Any other character makes the toolkit beep before the event is consumed.
         getToolkit().beep();
         evt.consume();
      }
   }
}
