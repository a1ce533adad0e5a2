/*
 * Wizard that creates a new system-state backup set. The constructor sets the title and blanks the
 * source messages. initBackupSet builds a BackupSource from the current session and fills it with
 * default values, and getSchedulePanel shows a SystemStatePanel bound to that source.
 */
package unnamed;

import com.ixdaria.obm.ui.UIRes;

import java.awt.Component;
import java.awt.Frame;
import java.util.ArrayList;

/**
 * The wizard for system state backup set.
 */
public class SystemStateBackupSet extends BackupSetWizard
{

	// Constructor

	public SystemStateBackupSet(Frame frame)
	{
		super(frame);
		setTitle(UIRes.OBM_UI_RES.formatMessage("T_ADD", UIRes.OBM_UI_RES.formatMessage("SPACE_F", UIRes.OBM_UI_RES.getMessage("BSET_SYS_STATE"))));
		sourceErrorMessage = "";
		sourceHint = "";
	}

	/**
	 * init the backup set for this wizard
	 */
	protected final void initBackupSet()
	{
		try
		{
			// If the session or source cannot be created, the error is passed on to the caller.
			AppConfigContext appConfig = Branding.getSession();
			backupSet = new BackupSource(appConfig);
		}
		catch(Exception e)
		{
			// Any exception is wrapped in an unchecked RuntimeException, since initBackupSet
			// declares no checked ones.
			throw new RuntimeException(e);
		}

		String path = "C:\\Backup\\SystemState";
		backupSet.setBackupType("System State");
		backupSet.setParentPath(path);
		backupSet.setActive("N"); // non-active by default
		backupSet.setSplitEnabled(false);

		// The session id is the current time in milliseconds, written as a decimal string.
		backupSet.setSessionId(Long.toString(System.currentTimeMillis()));

		String newBackupsetName = "";

		String baseBSName = UIRes.OBM_UI_RES.getMessage("SYSSTATE") + UIRes.OBM_UI_RES.getMessage("V_BSet") + "-";
		int suffix = 1;
		String firstBSName = baseBSName + Integer.toString(suffix);
		// The suffix rises until the name is unused: if names ending in -1 and -2 exist, the new
		// set gets -3.
		while(existingNames.contains(firstBSName))
			firstBSName = baseBSName + Integer.toString(++suffix);
		newBackupsetName = firstBSName;

		backupSet.setName(newBackupsetName);

		RetentionPolicy includeFilter = new RetentionPolicy();
		backupSet.setFilterSet(includeFilter);

		// The block size is 131072 bytes.
		backupSet.setBlockSize(128 * 1024L);

		ArrayList scheduleList = backupSet.getIncludedDirs();
		String scheduleDir = UIRes.OBM_UI_RES.getMessage("V_Schedule") + "-1";
		scheduleList.add(new WeeklySchedule2(scheduleDir, false, false, false, false, false, true, false, "21", "0", "-1"));

		backupSet.setSkipLocked(false);
		backupSet.setStartHour(1);
		backupSet.setStartMinute(0);
		backupSet.setVerifyEnabled(false);
		backupSet.setLogEnabled(true);
		backupSet.setCompressed(true);
		backupSet.setEncrypted(true);
		backupSet.setDayPattern("I");
	}

	/**
	 * create the schedule panel
	 */
	protected final Component getSchedulePanel()
	{
		// The panel is created once and reused on later calls, bound to whatever backupSet holds
		// at the first call.
		if(schedulePanel == null)
			schedulePanel = new SystemStatePanel(backupSet);
		return schedulePanel;
	}

}
