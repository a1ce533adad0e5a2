/*
 * Turns the backup type dialog into a database version. It adds a third "LOG" radio button to the
 * inherited panel and button group, and relabels the two inherited choices as full ("DATABASE")
 * and differential ("DIFFERENTIAL") backups, whose action commands identify the selection.
 */
package unnamed;

import com.ixdaria.obm.ui.UIRes;

import java.awt.Frame;

import javax.swing.JRadioButton;

public class DbBackupTypePanel extends BackupTypeDialog
{
   JRadioButton logRadio = new JRadioButton();

   public DbBackupTypePanel(Frame parent, BackupSource backupSet)
   {
      super(parent, backupSet);

      // add log backup as third selection
      radioPanel.add(logRadio);
      logRadio.setFont(Fonts.controlFont);
      // Joining radioGroup makes the log choice mutually exclusive with the two inherited buttons.
      radioGroup.add(logRadio);

      defaultRadio.setText(UIRes.OBM_UI_RES.getMessage("V_BACKUP_DBFULL"));
      defaultRadio.setActionCommand("DATABASE");
      secondRadio.setText(UIRes.OBM_UI_RES.getMessage("V_BACKUP_DBDIFF"));
      secondRadio.setActionCommand("DIFFERENTIAL");
      logRadio.setText(UIRes.OBM_UI_RES.getMessage("V_BACKUP_TL"));
      logRadio.setActionCommand("LOG");

      centerOver(parent);
   }
}
