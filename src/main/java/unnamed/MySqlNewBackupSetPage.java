/*
 * Wizard page that sets up a new MySQL backup set. The constructor sets the window title and the
 * source hint and error texts held on BackupSetWizard. initBackupSet then fills a fresh set from
 * the active session with defaults: a unique name, server and instance values, a platform-based
 * temporary folder, the mysqldump folder when one is found, and a weekly schedule. The three panel
 * methods build the name, source and schedule panels over that set; the schedule panel is made
 * once and then reused.
 */
package unnamed;

import com.ixdaria.obc.core.bset.event.BackupSetEvent;
import com.ixdaria.obm.ui.UIRes;

import java.awt.Component;
import java.awt.Frame;
import java.io.File;
import java.util.ArrayList;

import javax.swing.border.EmptyBorder;

/**
 * MySQL new backup set wizard page.
 *
 */

public
class MySqlNewBackupSetPage extends BackupSetWizard
{
	/**
	 * Creates a new MySqlNewBackupSetPage instance.
	 *
	 * @param f			main OBM frame
	 */

	public
	MySqlNewBackupSetPage(Frame f)
	{
		super(f);
		this.setTitle(UIRes.OBM_UI_RES.formatMessage("T_ADD", UIRes.OBM_UI_RES.formatMessage("NOUN_BSET", UIRes.OBM_UI_RES.formatMessage("SPACE_FNB", "MySQL"))));

		// These are static fields on BackupSetWizard, so the texts set here apply wherever they
		// are read, not only on this page.
		BackupSetWizard.sourceHint	=	UIRes.OBM_UI_RES.formatMessage("M_INF_NEW_BSET2", UIRes.OBM_UI_RES.getMessage("NOUN_MYSQL_DBS"));
		BackupSetWizard.sourceErrorMessage	= UIRes.OBM_UI_RES.formatMessage("M_ERR_SOURCE", UIRes.OBM_UI_RES.getMessage("NOUN_MYSQL_DBS"));
	}

	/**
	 * Initializes the backup set.
	 */

	protected final
	void initBackupSet()
	{
		AppConfigContext	userSession;

		// get the active user profile
		try
		{
			userSession	=	Branding.getSession();

			this.backupSet	=	new BackupSource(userSession);
		}
		catch (Exception e)
		{
			// Without an active session no set can be built, so the failure is rethrown unchecked.
			throw new RuntimeException(e);	// no active session
		}

		// set a session id
		this.backupSet.setSessionId(Long.toString(System.currentTimeMillis()));

		// find a name that hasn't been used yet
		String	namePrefix	=	"MySQL" + UIRes.OBM_UI_RES.getMessage("V_BSet") + "-";
		// Counts up from 1 until the name is not in existingNames. For example, if the prefix with
		// 1 and 2 is taken, the set ends in 3.
		int		n		=	1;

		while (existingNames.contains(namePrefix + Integer.toString(n)))
		{
			n++;
		}

		this.backupSet.setName(namePrefix + Integer.toString(n));

		// set default settings
		this.backupSet.setBackupType("MySQL");
		this.backupSet.setFilterSet(new RetentionPolicy());
		this.backupSet.setBlockSize(128 * 1024);
		this.backupSet.setActive("N");

		this.backupSet.setRemotePath("root");
		this.backupSet.setHostName("");
		this.backupSet.setServerName("localhost");
		this.backupSet.setInstanceName("3306");

		// temporary directory
		String	tempDir	=	"";

		// The base is C:\ on Windows, SYS:\ on NetWare, and the file separator elsewhere; Backup
		// and MySQL are added below it.
		if (SystemInfo.isWindows)
		{
			tempDir	=	"C:\\";
		}
		else
		{
			if (SystemInfo.isNetWare)
			{
				tempDir	=	"SYS:\\";
			}
			else
			{
				tempDir	=	File.separator;
			}
		}

		tempDir	+=	("Backup" + File.separator + "MySQL");

		this.backupSet.setParentPath(tempDir);

		// set default mysqldump path
		try
		{
			// A throwaway MySqlBackup is built only to ask for its base folder. Any failure is
			// swallowed and leaves the path unset.
			MySqlBackup		testMr	=	new MySqlBackup
									(
										""
									,	"root"
									,	""
									,	tempDir
									,	System.currentTimeMillis()
									,	this.backupSet
									,	new BackupSetEvent()
									);

			String	mysqlHome	=	testMr.getBaseDir();

			if ((mysqlHome != null) && (!"".equals(mysqlHome)))
			{
				// Trailing separators are stripped before bin is added, so a home ending in a
				// separator does not produce a doubled one.
				mysqlHome	=	StringUtil.removeSuffixAll(mysqlHome, File.separator) + File.separator + "bin";

				String	mysqldump	=	"mysqldump";

				if (SystemInfo.isWindows)
				{
					mysqldump += ".exe";
				}

				// set path of mysqldump
				if (new File(mysqlHome, mysqldump).exists())
				{
					// The bin folder is stored through setUserName, and only when the mysqldump
					// binary is actually found there.
					this.backupSet.setUserName(mysqlHome);
				}
			}
		}
		catch (Exception e)
		{
		}

		// create default backup schedule
		ArrayList	listTemp1		=	this.backupSet.getIncludedDirs();
		String	scheduleName	=	UIRes.OBM_UI_RES.getMessage("V_Schedule");

		// The default schedule is added to the list returned by getIncludedDirs, with time fields
		// 21 and 0 and the type DATABASE.
		listTemp1.add
		(
			new WeeklySchedule2
			(
				scheduleName
			,	false
			,	false
			,	false
			,	false
			,	false
			,	true
			,	false
			,	"21"
			,	"0"
			,	"-1"
			,	"DATABASE"
			)
		);

		this.backupSet.setSkipLocked(false);
		this.backupSet.setStartHour(1);
		this.backupSet.setStartMinute(0);
		this.backupSet.setVerifyEnabled(false);
		this.backupSet.setLogEnabled(true);
		this.backupSet.setEncrypted(true);
		this.backupSet.setDayPattern("I");
	}

	/**
	 * Creates the backup set name selection panel.
	 *
	 * @return	created panel
	 */

	protected final
	Component	createNamePanel()
	{
		this.nameInputPanel	=	new SouthPanelBase(backupSet);
		this.nameInputPanel.setBorder(new EmptyBorder(0, 0, 0, 0));
		this.nameInputPanel.setCredentialsVisible(false);

		return this.nameInputPanel;
	}

	/**
	 * Returns the source selection panel.
	 */

	protected final
	Component	getSourcePanel()
	{
		return new TempDirectoryPanel(this.backupSet);
	}

	/**
	 * Returns the backup schedule setup panel.
	 */

	protected final
	Component	getSchedulePanel()
	{
		// Created on the first call, so later calls return the same panel and its state.
		if (this.schedulePanel	==	null)
		{
			this.schedulePanel	=	new LogDialogPanel(this.backupSet);
		}

		return this.schedulePanel;
	}
}
