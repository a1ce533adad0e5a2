/*
 * Dialog for changing the account password, with labels and password fields in two matching
 * one-column grids. onCancel is where the work happens. It checks the old password against
 * account.getPath(), checks that the new and confirm entries match, and checks the new password
 * with isValidPassword. It then stores the new value, saves the profile, and updates and saves the
 * server credentials. The buttons stay disabled while this runs and are re-enabled in a finally
 * block on every path.
 */
package unnamed;

import com.ixdaria.obm.ui.UIRes;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.GridLayout;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;

public class ChangePasswordDialog extends OkCancelDialog {
   protected EventBroadcaster owner;
   JPanel topPanel;
   BorderLayout topLayout;
   JPanel labelPanel;
   JPanel fieldPanel;
   GridLayout labelGrid;
   GridLayout fieldGrid;
   JLabel oldPwdLabel;
   JLabel confirmLabel;
   JLabel newPwdLabel;
   JPasswordField oldPwdField;
   JPasswordField confirmPwdField;
   JPasswordField newPwdField;

   /**
    * Leaves owner null; only the two-argument constructor sets it.
    */
   public ChangePasswordDialog() {
      this.topPanel = new JPanel();
      this.topLayout = new BorderLayout();
      this.labelPanel = new JPanel();
      this.fieldPanel = new JPanel();
      this.labelGrid = new GridLayout();
      this.fieldGrid = new GridLayout();
      this.oldPwdLabel = new JLabel();
      this.confirmLabel = new JLabel();
      this.newPwdLabel = new JLabel();
      this.oldPwdField = new JPasswordField();
      this.confirmPwdField = new JPasswordField();
      this.newPwdField = new JPasswordField();
      this.initDialog();
   }

   public ChangePasswordDialog(Frame frame, EventBroadcaster owner) {
      super(frame);
      this.topPanel = new JPanel();
      this.topLayout = new BorderLayout();
      this.labelPanel = new JPanel();
      this.fieldPanel = new JPanel();
      this.labelGrid = new GridLayout();
      this.fieldGrid = new GridLayout();
      this.oldPwdLabel = new JLabel();
      this.confirmLabel = new JLabel();
      this.newPwdLabel = new JLabel();
      this.oldPwdField = new JPasswordField();
      this.confirmPwdField = new JPasswordField();
      this.newPwdField = new JPasswordField();
      this.initDialog();
      // owner is set after initDialog, which is possible only because buildLayout never reads it.
      this.owner = owner;
   }

   private final void initDialog() {
      try {
         this.buildLayout();
      } catch (Exception e) {
         e.printStackTrace();
      }

   }

   private final void buildLayout() {
      this.topPanel.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
      this.topPanel.setLayout(this.topLayout);
      this.topLayout.setHgap(5);
      this.setTitle(UIRes.OBM_UI_RES.getString("T_PWD_CHANGE"));
      this.getContentPane().add(this.topPanel, "North");
      // Both grids have zero rows, one column and a 2-pixel vertical gap, so label row n lines up
      // with field row n.
      this.labelGrid.setColumns(1);
      this.labelGrid.setRows(0);
      this.labelGrid.setVgap(2);
      this.labelPanel.setLayout(this.labelGrid);
      this.fieldGrid.setColumns(1);
      this.fieldGrid.setRows(0);
      this.fieldGrid.setVgap(2);
      this.fieldPanel.setLayout(this.fieldGrid);
      this.oldPwdLabel.setText(UIRes.OBM_UI_RES.getString("F_PWD_OLD"));
      this.confirmLabel.setText(UIRes.OBM_UI_RES.getString("F_PWD_CONFIRM"));
      this.newPwdLabel.setText(UIRes.OBM_UI_RES.getString("F_PWD_NEW"));
      this.topPanel.add(this.labelPanel, "West");
      // Labels are added in the order old, new, confirm to match the order of the fields, so each
      // caption sits beside its field.
      this.labelPanel.add(this.oldPwdLabel);
      this.labelPanel.add(this.newPwdLabel);
      this.labelPanel.add(this.confirmLabel);
      this.topPanel.add(this.fieldPanel, "Center");
      this.fieldPanel.add(this.oldPwdField);
      this.fieldPanel.add(this.newPwdField);
      this.fieldPanel.add(this.confirmPwdField);
   }

   protected final void onCancel() {
      try {
         this.setButtonsEnabled(false);
         BackupProfile account = Branding.getSession().getSession();
         String oldPassword = account.getPath();
         // Both sides are compared after the typed value is trimmed, so " abc " typed matches a
         // stored "abc".
         if (!oldPassword.equals((new String(this.oldPwdField.getPassword())).trim())) {
            BackupSetController.showError(UIRes.OBM_UI_RES.getString("M_ERR_OPWD"));
            return;
         }

         // The new entry is trimmed before it is compared and checked, so leading or trailing
         // spaces never reach isValidPassword, while an inner space still fails it.
         String newPassword = (new String(this.newPwdField.getPassword())).trim();
         if (!newPassword.equals((new String(this.confirmPwdField.getPassword())).trim())) {
            BackupSetController.showError(UIRes.OBM_UI_RES.getString("M_ERR_NPWD"));
            return;
         }

         if (!this.isValidPassword(newPassword)) {
            BackupSetController.showError("Invalid Password!");
            return;
         }

         // The account holds the new value before saving, while the saver below is given the old
         // password along with the account name.
         account.setPath(newPassword);

         try {
            AppConfigContext context = Branding.getSession();
            ProfileSaver saver = new ProfileSaver(context, account.getName(), oldPassword);
            saver.saveConfig();
            Credentials credentials = Branding.getSession().getServerConfig();
            if (credentials == null) {
               return;
            }

            credentials.setPassword(newPassword);
            credentials.save();
         } catch (Exception e) {
            // On any failure in saving, the in-memory value is restored to the old password before
            // the error is shown.
            account.setPath(oldPassword);
            BackupSetController.showError(UIRes.OBM_UI_RES.getString("M_ERR_CONNECT"));
            return;
         }
      } finally {
         this.setButtonsEnabled(true);
      }

      // Reached only on full success. It is also skipped when getServerConfig returns null,
      // because that branch returns early.
      BackupSetController.showInfo(UIRes.OBM_UI_RES.getString("M_INF_PWD"));
      super.onCancel();
   }

   // Accepts only printable ASCII characters other than space.
   protected final boolean isValidPassword(String password) {
      if (password == null || password.length() == 0) {
         return false;
      } else {
         // Uses the platform default charset. Any byte outside 33..126 is rejected; an empty
         // password is rejected above.
         byte[] bytes = password.getBytes();

         for(int i = 0; i < bytes.length; ++i) {
            // Java bytes are signed, so any byte from 128 to 255 reads as negative and fails the
            // first test.
            if (bytes[i] < 33 || 126 < bytes[i]) {
               return false;
            }
         }

         return true;
      }
   }
}
