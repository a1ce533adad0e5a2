/*
 * Shows a read-only path field with a change button beside it. onBrowse opens a chooser from
 * BackupSetController, seeded with the current path and currentDirectory. When the user approves,
 * the choice is turned into a canonical path. Only if that differs from the field's text is the
 * field updated and the settings dispatcher fired with the new path. Any error from this shows a
 * dialog over the top-level window.
 */
package unnamed;

import com.ixdaria.obm.ui.UIRes;

import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;

import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Class used to display path selection and editing controls.
 */
public class FileChooserPanel extends JPanel {
   /**
    * Fired with the canonical path string each time browsing changes the path. setPath does not
    * fire it.
    */
   protected EventDispatcher settings = new EventDispatcher();
   /**
    * Passed to the chooser as its starting directory hint. It stays "" until setCurrentDirectory
    * is called.
    */
   protected String currentDirectory = "";
   JTextField pathField = new JTextField();
   JButton browseButton = new JButton();

   public FileChooserPanel() {
      GridBagLayout gridLayout = new GridBagLayout();
      GridBagConstraints gbc = new GridBagConstraints();
      this.setLayout(gridLayout);

      // Field
      gbc.fill = GridBagConstraints.HORIZONTAL;
      // Not editable, so the path changes only through setPath or onBrowse.
      pathField.setEditable(false);
      pathField.setBackground(Color.white);
      gbc.gridx = 0;
      gbc.gridy = 0;
      // The field takes all extra width. The button, at weight 0, keeps its preferred size.
      gbc.weightx = 1.0f;
      gridLayout.setConstraints(pathField, gbc);
      this.add(pathField);

      // Button
      gbc.gridx = 1;
      // The same constraints object is reused, so the horizontal fill carries over. Only the
      // column, a 5-pixel left gap and the weight change.
      gbc.insets = new Insets(0, 5, 0, 00);
      gbc.weightx = 0.0f;
      gridLayout.setConstraints(browseButton, gbc);
      this.add(browseButton);
      browseButton.setText(UIRes.OBM_UI_RES.getString("B_CHANGE"));

      // Hook up change button to folder dialog
      SingleActionListener listener = new SingleActionListener(this);
      browseButton.addActionListener(listener);
   }

   public final String getPath() {
      return pathField.getText();
   }

   public final void setCurrentDirectory(String currentDirectoryArg) {
      currentDirectory = currentDirectoryArg;
   }

   public final void setPath(String path) {
      pathField.setText(path);
   }

   void onBrowse(ActionEvent e) {
      JFileChooser folderChooser = BackupSetController.chooserWithTitle(getPath(), currentDirectory);
      int returnValue;
      returnValue = folderChooser.showDialog(FileChooserPanel.this, UIRes.OBM_UI_RES.getString("B_OK"));
      if (returnValue != JFileChooser.APPROVE_OPTION)
         return;
      try {
         String canonicalPath = folderChooser.getSelectedFile().getCanonicalPath();
         // Picking the path already shown fires nothing, so listeners hear only real changes.
         if (!pathField.getText().equals(canonicalPath)) {
            setPath(canonicalPath);
            settings.fire(canonicalPath);
         }
      } catch (Exception ex) {
         BackupSetController.showErrorDialog(this.getTopLevelAncestor(), ex.getMessage());
      }
   }
}
