package unnamed;

import com.ixdaria.obm.ui.UIRes;

import java.awt.Component;
import java.awt.Frame;
import java.io.File;
import java.util.ArrayList;

import javax.swing.border.EmptyBorder;

/**
 * Wizard that creates a new Oracle Database Server backup set (despite its name, it is the one
 * the "Oracle Database Server Backup Set" menu item opens): name and Oracle connection, the
 * tablespaces with the temporary directory, the schedule and the encryption.
 */
public class AddMySqlBackupSetDialog extends BackupSetWizard
{
	public AddMySqlBackupSetDialog(Frame _parent)
	{
		super(_parent);
		setTitle(UIRes.OBM_UI_RES.formatString("T_ADD", UIRes.OBM_UI_RES.formatString("SPACE_F", UIRes.OBM_UI_RES.getString("C_NEW_ORACLEBSET"))));

		sourceHint = UIRes.OBM_UI_RES.formatString("M_INF_NEW_BSET2", UIRes.OBM_UI_RES.getString("V_BACKUPTYPE_DB_ORACLE"));
		sourceErrorMessage = UIRes.OBM_UI_RES.formatString("M_ERR_SOURCE", UIRes.OBM_UI_RES.getString("V_BACKUPTYPE_DB_ORACLE"));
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

		backupSet.setBackupType("Oracle Database Server");
		// "C:\Backup\Oracle" on Windows, "/Backup/Oracle" elsewhere.
		String tempDir = SystemInfo.isWindows ? "C:\\" : File.separator;
		backupSet.setParentPath(tempDir + "Backup" + File.separator + "Oracle");
		backupSet.setActive("N");
		backupSet.setSessionId(Long.toString(System.currentTimeMillis()));

		// The first free name "Oracle<BSet>-n" is taken.
		String pre = "Oracle" + UIRes.OBM_UI_RES.getString("V_BSet") + "-";
		int postNumber = 1;
		while (existingNames.contains(pre + Integer.toString(postNumber)))
		{
			postNumber++;
		}
		backupSet.setName(pre + Integer.toString(postNumber));
		backupSet.setFilterSet(new RetentionPolicy());
		backupSet.setBlockSize(131072L);

		// The Oracle connection: host in the server name, port in the instance name, user in the
		// remote path and password in the host name.
		backupSet.setServerName("localhost");
		backupSet.setInstanceName("1521");
		backupSet.setRemotePath("system");
		backupSet.setHostName("");

		ArrayList list = backupSet.getIncludedDirs();
		String scheduleDbName = UIRes.OBM_UI_RES.formatString("N_Schedule", UIRes.OBM_UI_RES.getString("V_DATABASE"));
		list.add(new WeeklySchedule2(scheduleDbName, false, false, false, false, false, true, false, "21", "0", "-1", "DATABASE"));

		String scheduleLogName = UIRes.OBM_UI_RES.formatString("N_Schedule", UIRes.OBM_UI_RES.getString("V_LOG"));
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
		nameInputPanel = new StatusBarPanel(backupSet);
		nameInputPanel.setBorder(new EmptyBorder(0, 0, 0, 0));
		nameInputPanel.setCredentialsVisible(false);
		return nameInputPanel;
	}

	protected final Component getSchedulePanel()
	{
		if (schedulePanel == null)
		{
			schedulePanel = new ExchangeBrowsePanel(backupSet);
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
