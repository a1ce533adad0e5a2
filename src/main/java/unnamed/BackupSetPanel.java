/*
 * Builds a Swing panel that shows one backup set: its name and localized type, a credentials box,
 * a run-schedule check box and a properties button. The private constructor builds the widget tree
 * and styles it. The public constructor then stores the set and loads the values, so loadFields
 * always finds the widgets in place. onRunScheduleChanged writes the set's run-schedule flag,
 * keyed by its session id, into the session credentials and saves them. onPropertiesClicked opens
 * a dialog for the set, and refresh reloads every value.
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

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.UIManager;
import javax.swing.border.TitledBorder;

/**
 * Class used to display details of a single backup set in a panel.
 */
public class BackupSetPanel extends JPanel {
   /**
    * When null, loadFields returns at once, so every value label keeps the empty text set in
    * buildComponents.
    */
   protected BackupSource backupSet = null;
   /**
    * The title comes from resource key "NRA". setupState dims it outside debug mode.
    */
   protected TitledBorder credentialsBorder = new TitledBorder(
         BorderFactory.createEtchedBorder(Color.white, new Color(148, 145, 140)), UIRes.OBM_UI_RES.getString("NRA"));
   protected TitledBorder scheduleBorder = new TitledBorder(
         BorderFactory.createEtchedBorder(Color.white, new Color(148, 145, 140)), UIRes.OBM_UI_RES.getString("C_BSET"));
   BorderLayout mainLayout = new BorderLayout();
   JPanel topPanel = new JPanel();
   BorderLayout topLayout = new BorderLayout();
   JPanel schedulePanel = new JPanel();
   BorderLayout scheduleLayout = new BorderLayout();
   JPanel centerPanel = new JPanel();
   /**
    * Its selection mirrors the run-schedule flag that the session credentials hold for this set's
    * session id.
    */
   JCheckBox runScheduleCheckBox = new JCheckBox();
   /**
    * setupState gives it a preferred size of 300 by 1 pixels. It asks for width in the bottom
    * panel but almost no height.
    */
   JLabel statusLabel = new JLabel();
   JPanel infoPanel = new JPanel();
   BorderLayout centerLayout = new BorderLayout();
   JPanel valueGridPanel = new JPanel();
   JPanel labelGridPanel = new JPanel();
   BorderLayout infoLayout = new BorderLayout();
   GridLayout labelGridLayout = new GridLayout();
   GridLayout valueGridLayout = new GridLayout();
   JLabel nameLabel = new JLabel();
   JLabel typeLabel = new JLabel();
   JLabel valueLabel = new JLabel();
   JLabel typeValueLabel = new JLabel();
   JPanel bottomPanel = new JPanel();
   BorderLayout bottomLayout = new BorderLayout();
   JPanel buttonPanel = new JPanel();
   FlowLayout buttonLayout = new FlowLayout();
   JButton propertiesButton = new JButton();
   JPanel credentialsPanel = new JPanel();
   BorderLayout credentialsLayout = new BorderLayout();
   JPanel valuesPanel = new JPanel();
   JPanel credentialLabelsPanel = new JPanel();
   GridLayout valuesLayout = new GridLayout();
   GridLayout credentialLabelsLayout = new GridLayout();
   /**
    * These pair row by row with credentialLabelsPanel. Both are one-column grids filled in the
    * same order: domain/host, username/user, password/password.
    */
   JLabel hostValueLabel = new JLabel();
   JLabel passwordValueLabel = new JLabel();
   JLabel userValueLabel = new JLabel();
   JLabel domainLabel = new JLabel();
   JLabel passwordLabel = new JLabel();
   JLabel usernameLabel = new JLabel();

   /**
    * An exception while building is printed and not rethrown, so a partly built panel can still be
    * returned.
    */
   private BackupSetPanel() {
      try {
         buildComponents();
         setupState();
      } catch (Exception e) {
         e.printStackTrace();
      }
   }

   /**
    * Creates the panel for the given backup set. A null parameter is ok,
    * which will result in an empty panel displaying nothing.
    */
   public BackupSetPanel(BackupSource backupSet) {
      // this() must come first so the widgets exist. The field is set before loadFields so that
      // loadFields can see it.
      this();
      this.backupSet = backupSet;
      loadFields();
   }

   /**
    * Sets texts and layouts first, then assembles the tree. The top panel holds the schedule box
    * on its west side. The box's center holds the info grid above the credentials box. Its bottom
    * holds the button row (north), the status label (center) and the check box (south).
    */
   private void buildComponents() {
      setLayout(mainLayout);

      topPanel.setLayout(topLayout);

      schedulePanel.setBorder(
            BorderFactory.createCompoundBorder(scheduleBorder, BorderFactory.createEmptyBorder(0, 5, 5, 5)));
      schedulePanel.setLayout(scheduleLayout);

      runScheduleCheckBox.setText(UIRes.OBM_UI_RES.getString("BSET_RUNSCHEDULE"));
      runScheduleCheckBox.addItemListener(new ItemChangeListener10(this));

      setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));

      centerPanel.setLayout(centerLayout);

      infoPanel.setLayout(infoLayout);

      labelGridPanel.setLayout(labelGridLayout);

      valueGridPanel.setLayout(valueGridLayout);

      nameLabel.setText(UIRes.OBM_UI_RES.getString("F_NAME"));
      typeLabel.setText(UIRes.OBM_UI_RES.getString("F_TYPE"));
      valueLabel.setText("");

      // Zero rows with one column makes the grid add a row per component. The name and type labels
      // therefore stack and line up with valueGridPanel's rows.
      labelGridLayout.setColumns(1);
      labelGridLayout.setRows(0);

      valueGridLayout.setColumns(1);
      valueGridLayout.setRows(0);

      infoLayout.setHgap(5);

      bottomPanel.setLayout(bottomLayout);

      buttonPanel.setLayout(buttonLayout);

      buttonLayout.setAlignment(FlowLayout.RIGHT);
      buttonLayout.setHgap(2);
      buttonLayout.setVgap(0);

      propertiesButton.setText(UIRes.OBM_UI_RES.getString("B_PROPERTIES"));
      propertiesButton.addActionListener(new PropertiesActionListener(this));

      scheduleLayout.setVgap(5);

      credentialsPanel.setBorder(
            BorderFactory.createCompoundBorder(credentialsBorder, BorderFactory.createEmptyBorder(0, 5, 5, 5)));

      credentialsPanel.setLayout(credentialsLayout);

      centerLayout.setVgap(5);

      valuesPanel.setLayout(valuesLayout);

      valuesLayout.setColumns(1);
      valuesLayout.setRows(0);

      credentialLabelsPanel.setLayout(credentialLabelsLayout);

      credentialLabelsLayout.setColumns(1);
      credentialLabelsLayout.setRows(0);

      hostValueLabel.setText("");
      passwordValueLabel.setText("");
      userValueLabel.setText("");

      // Each caption is the localized field name passed through the "P_COLON" pattern.
      domainLabel.setText(UIRes.OBM_UI_RES.format("P_COLON", UIRes.OBM_UI_RES.getString("NRA_DOMAIN")));
      passwordLabel.setText(UIRes.OBM_UI_RES.format("P_COLON", UIRes.OBM_UI_RES.getString("NRA_PASSWORD")));
      usernameLabel.setText(UIRes.OBM_UI_RES.format("P_COLON", UIRes.OBM_UI_RES.getString("NRA_USERNAME")));

      credentialsLayout.setHgap(5);

      // The add order inside each one-column grid decides which caption sits beside which value.
      add(topPanel, BorderLayout.NORTH);
      topPanel.add(schedulePanel, BorderLayout.WEST);
      infoPanel.add(valueGridPanel, BorderLayout.CENTER);
      valueGridPanel.add(valueLabel);
      valueGridPanel.add(typeValueLabel);
      infoPanel.add(labelGridPanel, BorderLayout.WEST);
      labelGridPanel.add(nameLabel);
      labelGridPanel.add(typeLabel);
      schedulePanel.add(centerPanel, BorderLayout.CENTER);
      schedulePanel.add(bottomPanel, BorderLayout.SOUTH);
      bottomPanel.add(statusLabel, BorderLayout.CENTER);
      bottomPanel.add(buttonPanel, BorderLayout.NORTH);
      buttonPanel.add(propertiesButton);
      bottomPanel.add(runScheduleCheckBox, BorderLayout.SOUTH);
      centerPanel.add(infoPanel, BorderLayout.NORTH);
      centerPanel.add(credentialsPanel, BorderLayout.CENTER);
      credentialsPanel.add(valuesPanel, BorderLayout.CENTER);
      valuesPanel.add(hostValueLabel);
      valuesPanel.add(userValueLabel);
      valuesPanel.add(passwordValueLabel);
      credentialsPanel.add(credentialLabelsPanel, BorderLayout.WEST);
      credentialLabelsPanel.add(domainLabel);
      credentialLabelsPanel.add(usernameLabel);
      credentialLabelsPanel.add(passwordLabel);
   }

   private void setupState() {
      statusLabel.setPreferredSize(new Dimension(300, 1));

      ComponentStyler.applyStyle(this);

      credentialsBorder.setTitleFont(Fonts.titleFont);
      scheduleBorder.setTitleFont(Fonts.titleFont);

      // Disable credential details
      if (!AppConfigContext.debug) {
         // Outside debug mode the credentials box is still shown but greyed. The border title
         // takes the look-and-feel's disabled label colour and all six labels are disabled.
         // loadFields still fills the values.
         credentialsBorder.setTitleColor(UIManager.getColor("Label.disabledForeground"));
         domainLabel.setEnabled(false);
         hostValueLabel.setEnabled(false);
         usernameLabel.setEnabled(false);
         userValueLabel.setEnabled(false);
         passwordLabel.setEnabled(false);
         passwordValueLabel.setEnabled(false);
      }

      // Hook up for refresh requests.
      BackupSetController.backupSetView.addListener(new RefreshHandler(this));
   }

   /**
    * Maps a raw backup-type string to a localized name, then wraps it in the "V_BACKUP" pattern.
    * "FILE", null and any unlisted string all keep the V_FILE default. Several branches append a
    * trailing space. For example, "MySQL" passes "MySQL " to the pattern.
    */
   public static final String describeBackupType(String backupType) {
      String type = UIRes.OBM_UI_RES.getString("V_FILE");

      if ("FILE".equals(backupType)) {
         // Do nothing
      } else if ("System State".equals(backupType)) {
         type = UIRes.OBM_UI_RES.getString("V_SYSTATE");
      } else if ("Lotus Domino".equals(backupType)) {
         type = UIRes.OBM_UI_RES.getString("V_LOTUS_DOMINO");
      } else if ("Lotus Notes".equals(backupType)) {
         type = UIRes.OBM_UI_RES.getString("V_LOTUS_NOTES");
      } else if ("Microsoft Exchange Server".equals(backupType)) {
         type = UIRes.OBM_UI_RES.getString("MSEXCHANGE_SERVER") + " ";
      } else if ("Microsoft Exchange Mail".equals(backupType)) {
         type = UIRes.OBM_UI_RES.getString("MSEXCHANGE_MAIL");
      } else if ("Microsoft SQL Server".equals(backupType)) {
         type = UIRes.OBM_UI_RES.getString("MSSQL_SERVER") + " ";
      } else if ("MySQL".equals(backupType)) {
         type = "MySQL" + " ";
      } else if ("Oracle Database Server".equals(backupType)) {
         type = UIRes.OBM_UI_RES.getString("ORACLE_SERVER") + " ";
      }
      return UIRes.OBM_UI_RES.format("V_BACKUP", type);
   }

   /**
    * A null set yields "" rather than the file-backup text that describeBackupType(null) would
    * give.
    */
   public static final String describeBackupSet(BackupSource backupSet) {
      return (backupSet == null ? "" : describeBackupType(backupSet.getBackupType()));
   }

   /**
    * Fills the labels from the set. With no session credentials it returns before touching the
    * check box, which then keeps its previous state.
    */
   private final void loadFields() {
      if (backupSet == null)
         return;
      valueLabel.setText(backupSet.getName());
      typeValueLabel.setText(describeBackupSet(backupSet));
      hostValueLabel.setText(backupSet.getCipherKey());
      userValueLabel.setText(backupSet.getKeyHint());

      String encModeValue = backupSet.getEncryptionMode();
      // A null or empty encryption mode leaves the password cell blank. Any other value shows the
      // same six asterisks, whatever the mode is.
      if (encModeValue == null || "".equals(encModeValue)) {
         passwordValueLabel.setText(""); // not show anything if encryptionMode is not set
      } else {
         passwordValueLabel.setText("******");
      }

      Credentials serverConfig = Branding.getSession().getCredentials();
      if (serverConfig == null) {
         return;
      }

      boolean containsKey = serverConfig.isRunSchedule(backupSet.getSessionId());
      // When this changes the selection, Swing fires an item event to the check box's listener,
      // just as a user click does.
      runScheduleCheckBox.setSelected(containsKey);
   }

   /**
    * Reruns loadFields, overwriting the labels. A panel built with a null set stays unchanged.
    */
   protected void refresh() {
      loadFields();
   }

   /**
    * SELECTED stores true and DESELECTED stores false for this set's session id. Nothing happens
    * when there is no set or no session credentials.
    */
   public final void onRunScheduleChanged(ItemEvent e) {
      Credentials serverConfig = Branding.getSession().getCredentials();
      if (backupSet == null || serverConfig == null) {
         return;
      }

      boolean shouldContain = false;
      if (ItemEvent.SELECTED == e.getStateChange()) {
         shouldContain = true;
      }
      serverConfig.setRunSchedule(backupSet.getSessionId(), shouldContain);
      // An exception from save is caught and dropped. The flag stays changed in memory, but no
      // error is shown.
      try {
         serverConfig.save();
      } catch (Exception ex) {
         // ignored
      }
   }

   /**
    * Passes backupSet as it is, null included, to the dialog and shows it.
    */
   public final void onPropertiesClicked(ActionEvent e) {
      DatabaseDialog dialog = new DatabaseDialog(backupSet);
      dialog.setVisible(true);
   }
}
