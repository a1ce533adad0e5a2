package unnamed;

import com.ixdaria.obm.ui.UIRes;

import java.awt.Component;
import java.awt.Frame;
import java.util.ArrayList;

import javax.swing.border.EmptyBorder;

/**
 * Wizard that creates a new Microsoft SQL Server backup set (despite its name, it is the one the
 * "MS SQL Server Backup Set" menu item opens): name and SQL Server login, the instances and
 * databases with the temporary directory, the schedule and the encryption.
 */
public class AddLotusBSetDialog extends BackupSetWizard
{
	public AddLotusBSetDialog(Frame _parent)
	{
		super(_parent);
		setTitle(UIRes.OBM_UI_RES.formatString("T_ADD", UIRes.OBM_UI_RES.formatString("SPACE_F", UIRes.OBM_UI_RES.getString("C_NEW_SQLBSET"))));

		sourceHint = UIRes.OBM_UI_RES.formatString("M_INF_NEW_BSET2", UIRes.OBM_UI_RES.getString("V_DATABASE"));
		sourceErrorMessage = UIRes.OBM_UI_RES.formatString("M_ERR_SOURCE", UIRes.OBM_UI_RES.getString("V_DATABASE"));
	}

	protected final void initBackupSet()
	{
		try
		{
			AppConfigContext session = Branding.getSession();
			backupSet = new BackupSource(session);
		}
		catch (Exception _e)
		{
			throw new RuntimeException(_e);
		}

		backupSet.setBackupType("Microsoft SQL Server");
		backupSet.setParentPath("C:\\Backup\\MSSQL");
		backupSet.setActive("N");
		backupSet.setSessionId(Long.toString(System.currentTimeMillis()));

		// The first free name "MSSQL<BSet>-n" is taken.
		String pre = "MSSQL" + UIRes.OBM_UI_RES.getString("V_BSet") + "-";
		int postNumber = 1;
		while (existingNames.contains(pre + Integer.toString(postNumber)))
		{
			postNumber++;
		}
		backupSet.setName(pre + Integer.toString(postNumber));
		backupSet.setFilterSet(new RetentionPolicy());
		backupSet.setBlockSize(131072L);

		// The SQL Server login: login id in the remote path, password in the host name.
		backupSet.setRemotePath("sa");
		backupSet.setHostName("");

		ArrayList list = backupSet.getIncludedDirs();
		String scheduleDbName = UIRes.OBM_UI_RES.formatString("N_Schedule", UIRes.OBM_UI_RES.getString("V_DATABASE"));
		list.add(new WeeklySchedule2(scheduleDbName, false, false, false, false, false, true, false, "21", "0", "-1", "DATABASE"));

		String scheduleLogName = UIRes.OBM_UI_RES.formatString("N_Schedule", UIRes.OBM_UI_RES.getString("V_BACKUPTYPE_TL_LOTUS"));
		list.add(new WeeklySchedule2(scheduleLogName, false, true, true, true, true, false, false, "21", "0", "-1", "LOG"));

		backupSet.setSkipLocked(false);
		backupSet.setStartHour(1);
		backupSet.setStartMinute(0);
		backupSet.setVerifyEnabled(false);
		backupSet.setLogEnabled(true);
		backupSet.setEncrypted(true);
		backupSet.setDayPattern("I");
	}

	protected final Component createNamePanel()
	{
		nameInputPanel = new MsSqlPanel(backupSet);
		nameInputPanel.setBorder(new EmptyBorder(0, 0, 0, 0));
		nameInputPanel.setCredentialsVisible(false);
		return nameInputPanel;
	}

	protected final Component getSchedulePanel()
	{
		if (schedulePanel == null)
		{
			schedulePanel = new TreeDialogPanel(backupSet);
		}
		return schedulePanel;
	}

	protected final Component getSourcePanel()
	{
		if (sourcePanel == null)
		{
			sourcePanel = new TempDirectoryPanel(backupSet);
		}
		return sourcePanel;
	}
}
