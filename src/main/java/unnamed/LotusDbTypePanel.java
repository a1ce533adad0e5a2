/*
 * Backup type dialog that labels its two radio buttons with the Lotus resource texts, gives them
 * the action commands DATABASE and LOG, and centres itself over the owner.
 */
package unnamed;

import com.ixdaria.obm.ui.UIRes;

import java.awt.Frame;

public class LotusDbTypePanel extends BackupTypeDialog
{
	public LotusDbTypePanel(Frame owner, BackupSource info)
	{
		super(owner, info);
		
		defaultRadio.setText(UIRes.OBM_UI_RES.getMessage("V_BACKUPTYPE_DB_LOTUS"));
		defaultRadio.setActionCommand("DATABASE");
		
		secondRadio.setText(UIRes.OBM_UI_RES.getMessage("V_BACKUPTYPE_TL_LOTUS"));
		secondRadio.setActionCommand("LOG");
		
		centerOver(owner);
	}

}
