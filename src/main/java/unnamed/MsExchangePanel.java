package unnamed;

import com.ixdaria.obm.ui.UIRes;

import java.awt.Frame;

/**
 * Offers a full backup with command DATABASE and an incremental backup with command LOG;
 * BackupSetTask tests for the DATABASE string.
 */
public class MsExchangePanel extends BackupTypeDialog {
	public MsExchangePanel(Frame f, BackupSource backupSet) {
		super(f, backupSet);
		this.defaultRadio.setText(UIRes.OBM_UI_RES.getMessage("TYPE_BACKUP_MSEXCHANGE_FULL"));
		this.defaultRadio.setActionCommand("DATABASE");
		this.secondRadio.setText(UIRes.OBM_UI_RES.getMessage("TYPE_BACKUP_MSEXCHANGE_INCREMENTAL"));
		this.secondRadio.setActionCommand("LOG");
		this.centerOver(f);
	}
}
