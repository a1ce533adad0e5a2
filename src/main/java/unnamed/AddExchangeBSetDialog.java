/*
 * Sets up the generic backup-set wizard for a new Exchange mail set. The constructor sets the
 * title, source hint and source error text. initBackupSet fills a fresh BackupSource with defaults
 * and a unique name. The two panel getters then build their panels lazily around that backupSet.
 */
package unnamed;

import com.ixdaria.obm.ui.UIRes;

import java.awt.Component;
import java.awt.Frame;

public class AddExchangeBSetDialog extends BackupSetWizard
{
	public AddExchangeBSetDialog(Frame parentFrame)
	{
		super(parentFrame);

		this.setTitle(UIRes.INSTANCE.formatString("T_ADD",
				UIRes.INSTANCE.formatString("SPACE_F", UIRes.INSTANCE.getString("C_NEW_EXCHANGEBSET"))));

		sourceHint = UIRes.INSTANCE.formatString("M_INF_NEW_BSET2", UIRes.INSTANCE.getString("V_DATABASE"));

		sourceErrorMessage = UIRes.INSTANCE.formatString("M_ERR_SOURCE", UIRes.INSTANCE.getString("V_DATABASE"));
	}

	/**
	 * Creates the new backup set and fills it with the default values for Exchange mail.
	 */
	protected final void initBackupSet()
	{
		try
		{
			// If the session cannot supply a backup source, the failure is passed on to the caller.
			backupSet = new BackupSource(Branding.getSession());
		}
		catch (Exception ex)
		{
			// Wrapping in an unchecked exception lets the method keep a signature without a throws
			// clause.
			throw new RuntimeException(ex);
		}

		// ExchangeRestoreTask compares a listing's backup type against this exact string to choose
		// mail restore for each node.
		backupSet.setBackupType("Microsoft Exchange Mail");
		backupSet.setParentPath("C:\\Backup\\MSExchangeMail");
		backupSet.setActive("N");
		backupSet.setSessionId(Long.toString(System.currentTimeMillis()));

		String tmpName = "MSExchangeMail" + UIRes.INSTANCE.getString("V_BSet") + "-";

		// pick the first numbered name that is not taken yet
		int num = 1;
		// Example: with the names ending in -1 and -2 already present, num stops at 3 and the set
		// gets the -3 name.
		while (existingNames.contains(tmpName + Integer.toString(num)))
		{
			num++;
		}
		backupSet.setName(tmpName + Integer.toString(num));

		backupSet.setFilterSet(new RetentionPolicy());

		// 128 * 1024 = 131072 bytes.
		backupSet.setBlockSize(128 * 1024);

		String tmpScheduleName = UIRes.INSTANCE.getString("V_Schedule") + "-1";
		ScheduledJob scheduledJob = new ScheduledJob(
			tmpScheduleName,
			"21",
			"0",
			"-1"
			);
		backupSet.getIncludedFiles().add(scheduledJob); // schedule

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
		// The panel is built once and then reused, and it holds the backupSet present at that
		// first call, so it only sees the new set if initBackupSet ran before.
		if (schedulePanel == null)
		{
			schedulePanel = new ExchangeMailPanel(backupSet);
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
