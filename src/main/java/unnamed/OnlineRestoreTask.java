/*
 * Runs one online restore of a backup set from the server to a local directory, reporting progress
 * and errors through a ProgressEventMulticaster. The constructor registers a listener on that
 * monitor, and run removes it in a finally block after performRestore. performRestore enables
 * Windows privileges and gathers session and server details. It refuses to start while a matching
 * job is marked running, then downloads the file listing and hands it to ExportHandler, which
 * restores either Exchange mail or ordinary files.
 */
package unnamed;

import com.ixdaria.afc.util.WindowsUtil;
import com.ixdaria.obc.core.ObcRes;

import java.awt.Dialog;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.EventListener;

public class OnlineRestoreTask extends BackupTask
{
	private static final ObcRes res = AppConfigContext.getResources();
	private static final String skipMessage = res.getString("ONLINE_RESTORE_CMD_SKIP_MSG");
	private static final String startMessage = res.getString("ONLINE_RESTORE_CMD_START_MSG");
	private static final String downloadingFileListMessage = res.getString("ONLINE_RESTORE_CMD_DOWNLOADING_FILELIST_MSG");
	private static final String endMessage = res.getString("ONLINE_RESTORE_CMD_END_MSG");
	protected final String noFileFoundMessage = res.getString("NO_FILE_FOUND_CMD");
	private boolean active = false;
	private BackupSource backupSet;
	private String startTime;
	private ProgressEventMulticaster monitor;
	private BackupSet restoreOptions;
	private Dialog parentDialog;
	private String localDir;
	private String backupSetId;
	private FileListing fileList;
	protected AppConfigContext context;
	private static final String ipcBackupSetPath = "ipc" + File.separator + "BackupSet";

	private long idleTime = 0L;

	private EventListener connectionListener = new RestoreAdapter2() {};

	public OnlineRestoreTask(AppConfigContext context)
	{
		this(context, new BackupSet(context), "", new ProgressEventMulticaster(), null);
	}

	public OnlineRestoreTask(AppConfigContext context, BackupSet options, String localDir, ProgressEventMulticaster monitor, Dialog parentDialog)
	{
		this.context = context;
		this.restoreOptions = options;
		this.backupSetId = options.getDescription();
		this.monitor = monitor;
		this.localDir = localDir;
		monitor.addListener(this.connectionListener);
		this.startTime = getTimestamp();
		this.parentDialog = parentDialog;
	}

	public void run()
	{
		try
		{
			performRestore();
		}
		catch (Exception e)
		{
			this.monitor.fireShowStatus(e.getMessage());
		}
		finally
		{
			removeListener();
		}
	}

	public void performRestore()
			throws IOException
	{
		prepare();

		// Captured once, so the server listing and ExportHandler both use the same point in time.
		String requestTime = currentTimestamp();
		String loginName = this.context.getSession().getLoginName();
		String password = this.context.getSession().getPassword();

		String serverUrl = this.context.getServerConfig().getProtocol() + "://" + this.context.getServerConfig().getHost();

		String backupSetPassword = this.context.getServerConfig().getBackupSet(this.restoreOptions.getDescription()).getPassword();

		String rootToStrip = "";
		File targetDir = new File(this.localDir);
		this.backupSet = this.context.getSession().getBackupSource(this.restoreOptions.getDescription());

		this.restoreOptions.setComment(this.backupSet.getBackupType());

		this.monitor.fireStartRestore(startMessage);
		// The writability probe runs only when localDir is empty; a non-empty localDir skips it.
		if (("".equals(this.localDir)) && (!canWriteTo(targetDir)))
		{
			String message = res.formatString("UNWRITABLE_DIR", targetDir.getAbsolutePath());
			this.monitor.fireShowStatus(message);
			return;
		}
		try
		{
			RestoreClient client = new RestoreClient(this.context, this.restoreOptions, this.monitor);
			StringItemVector jobs = client.listBackupJobs();
			NameHolder firstJob = jobs.getItem(0);
			String jobRootPath = firstJob.getValue();
			File ipcDir = new File(this.context.getConfigDir(), ipcBackupSetPath);
			// The marker path is config dir, then ipc/BackupSet, then backupSetId, then running.
			File backupSetDir = new File(ipcDir, this.backupSetId);
			// A "running" marker means a job on this backup set is still in progress
			File runningMarker = new File(backupSetDir, "running");
			// The restore is refused only when the marker exists and the first listed job's root
			// path equals the options' root path; either one alone lets it proceed.
			if ((runningMarker.exists()) && (jobRootPath.equals(this.restoreOptions.getRootPath())))
			{
				String message = res.formatString("RESTORE_ERROR", this.context.getSession().getBackupSource(this.backupSetId).getName());
				this.monitor.fireShowStatus(message);
				return;
			}
			this.monitor.fireShowStatus(downloadingFileListMessage);
			if (!"".equals(this.localDir))
			{
				// With exactly one include path and no excludes, rootToStrip is that path's
				// parent, or empty if it has none. Otherwise it is the sole top-level path when
				// there is exactly one. It stays empty when localDir is empty.
				if ((this.restoreOptions.getIncludePaths().size() == 1) && (this.restoreOptions.getExcludePaths().size() == 0))
				{
					rootToStrip = FileUtils.getParentPathPlatform((String) this.restoreOptions.getIncludePaths().get(0));
					if (rootToStrip == null)
						rootToStrip = "";
				}
				else
				{
					ArrayList topLevelPaths = this.restoreOptions.getTopLevelPaths();
					if (topLevelPaths.size() == 1)
						rootToStrip = (String) topLevelPaths.get(0);
				}
			}
			// requestTime is the timestamp of this call, so each run asks the server with the current
			// time.
			this.fileList = client.startRestore(requestTime, this.monitor);
			// An empty listing ends the restore with a message before any ExportHandler is
			// created.
			if (this.fileList.isEmpty())
			{
				this.monitor.fireShowStatus(this.noFileFoundMessage);
				return;
			}
			ExportHandler exporter = new ExportHandler(this.context, loginName, password, serverUrl, backupSetPassword, rootToStrip, targetDir, this.monitor, this.parentDialog, requestTime);
			try
			{
				// Exchange mail goes through a RestoreMail folder under the options' state file
				// location, created if absent; every other backup type goes through restoreFiles.
				if ("Microsoft Exchange Mail".equals(this.fileList.getBackupType()))
				{
					File mailDir = new File(this.restoreOptions.getStateFile(), "RestoreMail");
					if (!mailDir.exists())
						mailDir.mkdirs();
					exporter.setMailDirectory(mailDir);
					exporter.restoreMail(this.fileList);
				}
				else
				{
					exporter.restoreFiles(this.fileList);
				}
				exporter.userChoice = -1;
				this.monitor.fireStopRestore("");
			}
			finally
			{
				// Runs even when the export throws, so the exporter and the listing are released
				// before the outer catch reports the error.
				exporter.dispose();
				this.fileList.close();
			}
		}
		catch (Exception e)
		{
			this.monitor.fireShowStatus(e.getMessage());
		}
	}

	/**
	 * Probes writability by creating dir and its parents, writing one byte to Test.tmp inside it,
	 * then closing and deleting it; any IOException returns false.
	 */
	protected boolean canWriteTo(File dir)
	{
		File testFile = new File(dir, "Test.tmp");
		try
		{
			dir.mkdirs();
			OutputStream out = new FileOutputStream(testFile);
			try
			{
				out.write(1);
			}
			finally
			{
				out.close();
				testFile.delete();
			}
		}
		catch (IOException e)
		{
			return false;
		}
		return true;
	}

	/**
	 * Turns the backup and restore privileges on when running on Windows, so files can be written
	 * with their saved security settings.
	 */
	protected final void prepare()
	{
		if (SystemInfo.isWindowsNtFamily)
		{
			WindowsUtil hooks = new WindowsUtil();
			hooks.enableBackupPrivilege();
			hooks.enableRestorePrivilege();
		}
	}

	private void removeListener()
	{
		this.monitor.removeListener(this.connectionListener);
	}

	/**
	 * Builds local time as year-month-day-hour-minute-second joined by hyphens, with every field
	 * after the year padded to two digits: hour 7 and minute 5 appear as 07 and 05.
	 */
	private final String currentTimestamp()
	{
		Calendar now = Calendar.getInstance();
		int year = now.get(Calendar.YEAR);
		// Calendar.MONTH counts from 0, so 1 is added to get 1 to 12.
		int month = now.get(Calendar.MONTH) + 1;
		int day = now.get(Calendar.DAY_OF_MONTH);
		int hour = now.get(Calendar.HOUR_OF_DAY);
		int minute = now.get(Calendar.MINUTE);
		int second = now.get(Calendar.SECOND);
		StringBuffer buf = new StringBuffer();
		buf.append(Integer.toString(year));
		buf.append("-");
		buf.append(month < 10 ? "0" : "");
		buf.append(Integer.toString(month));
		buf.append("-");
		buf.append(day < 10 ? "0" : "");
		buf.append(Integer.toString(day));
		buf.append("-");
		buf.append(hour < 10 ? "0" : "");
		buf.append(Integer.toString(hour));
		buf.append("-");
		buf.append(minute < 10 ? "0" : "");
		buf.append(Integer.toString(minute));
		buf.append("-");
		buf.append(second < 10 ? "0" : "");
		buf.append(Integer.toString(second));
		return buf.toString();
	}
}
