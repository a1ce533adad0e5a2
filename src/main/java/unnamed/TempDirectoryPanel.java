/*
 * Panel that puts a backup-selection view, chosen by the profile's backup type, in the centre and
 * a temporary-directory section at the bottom. The bottom section has a read-only path field, a
 * Change button that opens a file chooser, and a checkbox. The profile is the state they share:
 * the path field mirrors getParentPath and setParentPath, and the checkbox mirrors isLogEnabled
 * and setLogEnabled. With the no-argument constructor there is no profile, so the selection view
 * is never added and UI changes write nothing back.
 */
package unnamed;

import com.ixdaria.obm.ui.UIRes;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.io.File;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFileChooser;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;

public class TempDirectoryPanel extends JPanel {
   /**
    * Stays null when the panel is built without a profile, which is why every write to it is
    * guarded.
    */
   protected BackupSource profile = null;
   /**
    * Set only by createOptionsPanel when a profile is present. Until then getBackupOptions returns
    * null.
    */
   protected TreeSelectionPanel backupOptions = null;
   TitledBorder tempDirBorder;
   JCheckBox removeTempCheckBox;
   JPanel bottomPanel;
   JPanel pathPanel;
   JTextField pathField;
   JButton changeButton;

   public TempDirectoryPanel() {
      this.tempDirBorder = new TitledBorder(BorderFactory.createEtchedBorder(Color.white, new Color(148, 145, 140)), UIRes.OBM_UI_RES.getString("F_TMPDIR"));
      this.removeTempCheckBox = new JCheckBox();
      this.bottomPanel = new JPanel();
      this.pathPanel = new JPanel();
      this.pathField = new JTextField();
      this.changeButton = new JButton();
      // A 5-pixel vertical gap separates the selection view in the centre from the temp-directory
      // section in the south.
      this.setLayout(new BorderLayout(0, 5));
      this.setSize(430, 270);
      this.bottomPanel.setLayout(new BorderLayout(0, 0));
      this.add("South", this.bottomPanel);
      // The empty border adds 5 pixels inside the titled frame on the left, right and bottom.
      this.bottomPanel.setBorder(BorderFactory.createCompoundBorder(this.tempDirBorder, BorderFactory.createEmptyBorder(0, 5, 5, 5)));
      GridBagLayout layout = new GridBagLayout();
      GridBagConstraints constraints = new GridBagConstraints();
      this.pathPanel.setLayout(layout);
      // The path field stretches across the row while the button keeps its size.
      constraints.fill = GridBagConstraints.HORIZONTAL;
      this.pathField.setEditable(false);
      this.pathField.setBackground(Color.white);
      constraints.gridx = 0;
      constraints.gridy = 0;
      // weightx 1 gives the field all the spare width. The button's 0 below keeps it at its
      // preferred width.
      constraints.weightx = 1.0D;
      layout.setConstraints(this.pathField, constraints);
      this.pathPanel.add(this.pathField);
      constraints.gridx = 1;
      // The inset puts a 5-pixel gap to the left of the button.
      constraints.insets = new Insets(0, 5, 0, 0);
      constraints.weightx = 0.0D;
      layout.setConstraints(this.changeButton, constraints);
      this.pathPanel.add(this.changeButton);
      this.bottomPanel.add("Center", this.pathPanel);
      this.removeTempCheckBox.setText(UIRes.OBM_UI_RES.getString("MSG_REMOVE_TEMP_FILE"));
      this.removeTempCheckBox.addItemListener(new RemoveTempCheckListener(this));
      this.bottomPanel.add("South", this.removeTempCheckBox);
      ComponentStyler.register(this);
      this.tempDirBorder.setTitleFont(Fonts.titleFont);
      this.changeButton.setText(UIRes.OBM_UI_RES.getString("B_CHANGE"));
      BrowseTempDirectoryListener browseListener = new BrowseTempDirectoryListener(this);
      this.changeButton.addActionListener(browseListener);
   }

   public TempDirectoryPanel(BackupSource profile) {
      this(profile, true);
   }

   public TempDirectoryPanel(BackupSource profile, boolean showTempDir) {
      // this() builds all components first, so the code below only adds the selection view and
      // adjusts the bottom section.
      this();
      if (profile != null) {
         this.profile = profile;
         this.add("Center", this.createOptionsPanel());
         if (!showTempDir) {
            this.bottomPanel.setVisible(false);
         } else {
            String backupType = profile.getBackupType();
            // The temp section shows only for these seven type strings. Other types hide it,
            // including the mail type, which still gets its own selection view below.
            if ("Lotus Domino".equals(backupType) || "Lotus Notes".equals(backupType) || "Microsoft Exchange Server".equals(backupType) || "Microsoft SQL Server".equals(backupType) || "MySQL".equals(backupType) || "Oracle Database Server".equals(backupType) || "System State".equals(backupType)) {
               this.pathField.setText(profile.getParentPath());
               if (profile.isLogEnabled()) {
                  // Selecting fires the item listener, which writes true back to a profile that
                  // already holds true. When the flag is off, the checkbox keeps its default
                  // unselected state.
                  this.removeTempCheckBox.setSelected(true);
               }
            } else {
               this.bottomPanel.setVisible(false);
            }

         }
      }
   }

   /**
    * The view is picked by exact, case-sensitive match on the type string. Any unmatched type
    * falls through to the operating-system check.
    */
   protected final JPanel createOptionsPanel() {
      if (this.profile == null) {
         return new JPanel();
      } else {
         String backupType = this.profile.getBackupType();
         if ("Lotus Domino".equals(backupType) || "Lotus Notes".equals(backupType)) {
            this.backupOptions = new LotusPathPanel(this.profile);
         } else if ("Microsoft Exchange Server".equals(backupType)) {
            this.backupOptions = new ExchangeBackupTree(this.profile);
         } else if ("Microsoft Exchange Mail".equals(backupType)) {
            this.backupOptions = new MailTreeContext(this.profile);
         } else if ("Microsoft SQL Server".equals(backupType)) {
            this.backupOptions = new MsSqlDatabaseTree(this.profile);
         } else if ("MySQL".equals(backupType)) {
            this.backupOptions = new MySqlSetNode(this.profile);
         } else if ("Oracle Database Server".equals(backupType)) {
            this.backupOptions = new OracleOptions(this.profile);
         } else if ("System State".equals(backupType)) {
            this.backupOptions = new SystemStateTreeView(this.profile);
         } else if (System.getProperty("os.name").toLowerCase().startsWith("mac")) {
            this.backupOptions = new MacFolderBrowser(this.profile);
         } else {
            this.backupOptions = new FileSystemTree(this.profile);
         }

         return this.backupOptions;
      }
   }

   public final TreeSelectionPanel getBackupOptions() {
      return this.backupOptions;
   }

   public final void checkOptions() {
      // Call this only after a profile-bearing constructor, because backupOptions is null
      // otherwise.
      this.backupOptions.reload();
   }

   final void browseTempDirectory(ActionEvent event) {
      // The chooser opens at the path currently shown in the field.
      JFileChooser chooser = BackupSetController.chooserForPath(this.pathField.getText());
      int result = chooser.showDialog(this, UIRes.OBM_UI_RES.getString("B_OK"));
      // Cancelling leaves both the field and the profile unchanged.
      if (result == JFileChooser.APPROVE_OPTION) {
         File selectedFile = chooser.getSelectedFile();
         if (selectedFile != null) {
            String path = selectedFile.getPath();
            this.pathField.setText(path);
            // The profile is only updated when one is present.
            if (this.profile != null) {
               this.profile.setParentPath(path);
            }
         }

      }
   }

   /**
    * The checkbox is stored through setLogEnabled. Without a profile the choice is not kept
    * anywhere.
    */
   protected final void setRemoveTempFile(boolean remove) {
      if (this.profile != null) {
         this.profile.setLogEnabled(remove);
      }
   }

   public final void onRemoveTempChanged(ItemEvent event) {
      // Any other change clears the flag.
      if (ItemEvent.SELECTED == event.getStateChange()) {
         this.setRemoveTempFile(true);
      } else {
         this.setRemoveTempFile(false);
      }

   }
}
