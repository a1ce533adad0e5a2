package unnamed;

import com.ixdaria.obm.ui.UIRes;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;

/**
 * Local copy settings of a backup set: whether a copy of the backed up files is kept in a local
 * directory, the directory, and whether the copies are zipped. Every change is written to the
 * set's CleanupSettings at once; the directory and zip controls are enabled only while the local
 * copy is on.
 */
public class ViewController extends JPanel {
   protected BackupSource backupSet = null;
   TitledBorder localCopyBorder;
   JCheckBox enableCheckBox;
   JLabel copyToLabel;
   JTextField pathField;
   JButton browseButton;
   JCheckBox zipCheckBox;
   JPanel contentPanel;

   public ViewController(BackupSource source) {
      this.backupSet = source;
      this.localCopyBorder = new TitledBorder(BorderFactory.createEtchedBorder(Color.white, new Color(148, 145, 140)), UIRes.OBM_UI_RES.getString("T_LCOPY"));
      this.enableCheckBox = new JCheckBox(UIRes.OBM_UI_RES.getString("M_LCOPY"));
      this.copyToLabel = new JLabel(UIRes.OBM_UI_RES.format("P_COLON", UIRes.OBM_UI_RES.getString("T_COPYTO")));
      this.pathField = new JTextField();
      this.browseButton = new JButton(UIRes.OBM_UI_RES.getString("B_BROWSE"));
      this.zipCheckBox = new JCheckBox(UIRes.OBM_UI_RES.getString("T_USEZIP"));
      this.contentPanel = new JPanel();

      this.setLayout(new BorderLayout(0, 0));
      this.contentPanel.setBorder(BorderFactory.createCompoundBorder(this.localCopyBorder, BorderFactory.createEmptyBorder(0, 5, 5, 5)));
      this.add("North", this.contentPanel);

      GridBagLayout layout = new GridBagLayout();
      GridBagConstraints constraints = new GridBagConstraints();
      this.contentPanel.setLayout(layout);
      constraints.anchor = GridBagConstraints.WEST;
      constraints.gridx = 0;
      constraints.gridy = 0;
      constraints.gridwidth = 3;
      layout.setConstraints(this.enableCheckBox, constraints);
      this.contentPanel.add(this.enableCheckBox);
      constraints.gridy = 1;
      constraints.gridwidth = 1;
      constraints.insets = new Insets(0, 0, 0, 5);
      layout.setConstraints(this.copyToLabel, constraints);
      this.contentPanel.add(this.copyToLabel);
      // The path field takes the extra width; the browse button keeps its size.
      constraints.gridx = 1;
      constraints.fill = GridBagConstraints.HORIZONTAL;
      constraints.weightx = 1.0D;
      constraints.insets = new Insets(0, 0, 0, 0);
      this.pathField.setEditable(false);
      this.pathField.setBackground(Color.white);
      layout.setConstraints(this.pathField, constraints);
      this.contentPanel.add(this.pathField);
      constraints.gridx = 2;
      constraints.fill = GridBagConstraints.NONE;
      constraints.weightx = 0.0D;
      constraints.insets = new Insets(0, 5, 0, 0);
      layout.setConstraints(this.browseButton, constraints);
      this.contentPanel.add(this.browseButton);
      constraints.gridx = 0;
      constraints.gridy = 2;
      constraints.gridwidth = 3;
      constraints.insets = new Insets(0, 0, 0, 0);
      layout.setConstraints(this.zipCheckBox, constraints);
      this.contentPanel.add(this.zipCheckBox);

      if (source != null) {
         CleanupSettings settings = source.getCleanup();
         if (settings != null) {
            this.enableCheckBox.setSelected(settings.isEnabled());
            this.pathField.setText(settings.getDirectory());
            this.zipCheckBox.setSelected(settings.isZipEnabled());
         }
      }
      this.showEnabledState(this.enableCheckBox.isSelected());

      // Listeners are added after the stored values are shown, so loading does not write back.
      this.enableCheckBox.addItemListener(new CheckBoxStateListener(this));
      this.browseButton.addActionListener(new BrowseFileAction(this));
      this.zipCheckBox.addItemListener(new ZipCheckListener(this));
      ComponentStyler.register(this);
      this.localCopyBorder.setTitleFont(Fonts.titleFont);
   }

   /**
    * Turns the local copy on or off.
    */
   public final void setEnabledState(boolean enabled) {
      this.showEnabledState(enabled);
      this.saveSettings();
   }

   public final void setSelectedPath(String path) {
      this.pathField.setText(path);
      this.saveSettings();
   }

   public final void setZipEnabled(boolean zip) {
      this.saveSettings();
   }

   protected final void showEnabledState(boolean enabled) {
      this.copyToLabel.setEnabled(enabled);
      this.pathField.setEnabled(enabled);
      this.browseButton.setEnabled(enabled);
      this.zipCheckBox.setEnabled(enabled);
   }

   protected final void saveSettings() {
      if (this.backupSet == null) {
         return;
      }
      this.backupSet.setCleanup(new CleanupSettings(this.enableCheckBox.isSelected(), this.pathField.getText(), this.zipCheckBox.isSelected()));
   }
}
