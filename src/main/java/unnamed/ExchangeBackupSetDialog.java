/*
 * Sets up the new-backup-set wizard for Microsoft Exchange Server. The constructor sets the
 * localized title, the source hint and the source error text. initBackupSet builds a default
 * BackupSource with a unique generated name and two weekly schedules, one tagged DATABASE and one
 * tagged LOG; the set is encrypted, logged and inactive. The schedule and source steps use panels
 * that are created on first request and reused after that.
 */
package unnamed;

import com.ixdaria.obm.ui.UIRes;

import java.awt.Component;
import java.awt.Frame;
import java.util.ArrayList;

/**
 * Dialog to create new BackupSet.
 */
public class ExchangeBackupSetDialog extends BackupSetWizard
{
	public ExchangeBackupSetDialog(Frame _parent)
	{
		super(_parent);
		setTitle(UIRes.OBM_UI_RES.formatString("T_ADD", UIRes.OBM_UI_RES.formatString("SPACE_F", UIRes.OBM_UI_RES.getString("C_NEW_EXCHANGEBSET"))));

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
		catch (Exception e)
		{
			// If the session can't be created, the wizard can't build a backup set, so the
			// error is passed on to the caller.
			throw new RuntimeException(e);
		}

		backupSet.setBackupType("Microsoft Exchange Server");
		backupSet.setParentPath("C:\\Backup\\MSExchange");
		backupSet.setActive("N");
		// The session id is the current time in milliseconds, as text.
		backupSet.setSessionId(Long.toString(System.currentTimeMillis()));

		StringBuffer prefixBuffer = new StringBuffer();
		prefixBuffer.append("MSExchange");
		prefixBuffer.append(UIRes.OBM_UI_RES.getString("V_BSet"));
		prefixBuffer.append("-");
		String pre = prefixBuffer.toString();
		// The prefix is MSExchange, then the localized backup-set word, then a hyphen. The loop
		// tries suffixes 1, 2, 3 and so on until the name is not in existingNames; for example, if
		// suffixes 1 and 2 are taken, the set gets suffix 3.
		int postNumber = 1;
		String post;
		while (true)
		{
			post = Integer.toString(postNumber);
			StringBuffer nameBuffer = new StringBuffer();
			nameBuffer.append(pre);
			nameBuffer.append(post);
			if (!existingNames.contains(nameBuffer.toString()))
			{
				break;
			}
			postNumber++;
		}
		// The name is rebuilt from pre and post because the nameBuffer from the loop is out of
		// scope here.
		StringBuffer nameBuffer = new StringBuffer();
		nameBuffer.append(pre);
		nameBuffer.append(post);
		backupSet.setName(nameBuffer.toString());
		RetentionPolicy f = new RetentionPolicy();
		backupSet.setFilterSet(f);
		backupSet.setBlockSize(131072L);

		// Both schedules are added to the list returned by getIncludedDirs. The first is tagged
		// DATABASE and the second LOG.
		ArrayList list = backupSet.getIncludedDirs();
		String scheduleDbName = UIRes.OBM_UI_RES.formatString("N_Schedule", UIRes.OBM_UI_RES.getString("V_DATABASE"));
		// Of the seven boolean arguments, only the sixth is true here, while the log schedule
		// below sets the second through fifth, so the two schedules share no flag.
		WeeklySchedule2 scheduleDb = new WeeklySchedule2(scheduleDbName, false, false, false, false, false, true, false, "21", "0", "-1", "DATABASE");
		list.add(scheduleDb);

		String scheduleLogName = UIRes.OBM_UI_RES.formatString("N_Schedule", UIRes.OBM_UI_RES.getString("TYPE_BACKUP_MSEXCHANGE_INCREMENTAL"));
		WeeklySchedule2 scheduleLog = new WeeklySchedule2(scheduleLogName, false, true, true, true, true, false, false, "21", "0", "-1", "LOG");
		list.add(scheduleLog);

		backupSet.setSkipLocked(false);
		backupSet.setStartHour(1);
		backupSet.setStartMinute(0);
		backupSet.setVerifyEnabled(false);
		backupSet.setLogEnabled(true);
		backupSet.setEncrypted(true);
		backupSet.setDayPattern("I");
	}

	protected final Component getSchedulePanel()
	{
		// Built once, on the first call, from whatever backupSet holds at that moment. Later calls
		// return the same panel.
		if (schedulePanel == null)
		{
			schedulePanel = new BrowseDialogPanel(backupSet);
		}
		return schedulePanel;
	}

	protected final Component getSourcePanel()
	{
		// Same lazy pattern as the schedule panel: the source panel is bound to the backupSet that
		// exists at the first request.
		if (sourcePanel == null)
		{
			sourcePanel = new TempDirectoryPanel(backupSet);
		}
		return sourcePanel;
	}
}
