/*
 * Backup type dialog whose two radio buttons are labelled database and archived log, with the
 * action commands DATABASE and LOG, centred over its owner frame.
 */
package unnamed;

import com.ixdaria.obm.ui.UIRes;

import java.awt.Frame;

public class DbTypePanel extends BackupTypeDialog
{
	public DbTypePanel(Frame owner, BackupSource info)
	{
		super(owner, info);
		
		defaultRadio.setText(UIRes.OBM_UI_RES.getMessage("T_Database"));
		defaultRadio.setActionCommand("DATABASE");
		
		secondRadio.setText(UIRes.OBM_UI_RES.getMessage("T_ArchivedLog"));
		secondRadio.setActionCommand("LOG");
		
		centerOver(owner);
	}

}
