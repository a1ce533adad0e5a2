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

/**
 * Runs one online restore of a backup set into a local directory, reporting progress and errors
 * through the multicaster rather than throwing.
 */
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

	/**
	 * Defaults to an empty local directory and no parent dialog.
	 */
	public OnlineRestoreTask(AppConfigContext paramAppConfigContext)
	{
		this(paramAppConfigContext, new BackupSet(paramAppConfigContext), "", new ProgressEventMulticaster(), null);
	}

	public OnlineRestoreTask(AppConfigContext paramAppConfigContext, BackupSet paramBackupSet, String paramString, ProgressEventMulticaster paramProgressEventMulticaster, Dialog paramDialog)
	{
		this.context = paramAppConfigContext;
		this.restoreOptions = paramBackupSet;
		this.backupSetId = paramBackupSet.getDescription();
		this.monitor = paramProgressEventMulticaster;
		this.localDir = paramString;
		// The listener is added here and removed only by run(), so calling performRestore directly
		// leaves it registered.
		paramProgressEventMulticaster.addListener(this.connectionListener);
		this.startTime = getTimestamp();
		this.parentDialog = paramDialog;
	}

	/**
	 * Any exception is turned into a status message, and the listener is removed whether or not
	 * the restore succeeds.
	 */
	public void run()
	{
		try
		{
			performRestore();
		}
		catch (Exception localException)
		{
			this.monitor.fireShowStatus(localException.getMessage());
		}
		finally
		{
			removeListener();
		}
	}

	/**
	 * Returns early, after showing a status message, when the directory is unwritable, a job is
	 * still running on the same root path, or no files are found.
	 */
	public void performRestore()
			throws IOException
	{
		prepare();

		String str1 = currentTimestamp();
		String str2 = this.context.getSession().getLoginName();
		String str3 = this.context.getSession().getPassword();

		StringBuffer localStringBuffer = new StringBuffer().append(this.context.getServerConfig().getProtocol()).append("://").append(this.context.getServerConfig().getHost());
		String str6 = localStringBuffer.toString();

		String str5 = this.context.getServerConfig().getBackupSet(this.restoreOptions.getDescription()).getPassword();

		String str7 = "";
		File localFile1 = new File(this.localDir);
		this.backupSet = this.context.getSession().getBackupSource(this.restoreOptions.getDescription());

		// The backup type is kept in the options' comment field.
		this.restoreOptions.setComment(this.backupSet.getBackupType());

		this.monitor.fireStartRestore(startMessage);
		// The write check runs only when localDir is empty; a non-empty directory is never probed
		// before restoring.
		if (("".equals(this.localDir)) && (!canWriteTo(localFile1)))
		{
			String str9 = res.formatString("UNWRITABLE_DIR", localFile1.getAbsolutePath());
			this.monitor.fireShowStatus(str9);
			return;
		}
		try
		{
			RestoreClient localRestoreClient = new RestoreClient(this.context, this.restoreOptions, this.monitor);
			StringItemVector localJobRegistry = localRestoreClient.listBackupJobs();
			// Only the first job in the registry is compared against the running marker.
			NameHolder localJobRecord = localJobRegistry.getItem(0);
			String str8 = localJobRecord.getValue();
			File localFile2 = new File(this.context.getConfigDir(), ipcBackupSetPath);
			File localFile3 = new File(localFile2, this.backupSetId);
			// A "running" marker means a job on this backup set is still in progress
			File localFile4 = new File(localFile3, "running");
			if ((localFile4.exists()) && (str8.equals(this.restoreOptions.getRootPath())))
			{
				String str10 = res.formatString("RESTORE_ERROR", this.context.getSession().getBackupSource(this.backupSetId).getName());
				this.monitor.fireShowStatus(str10);
				return;
			}
			this.monitor.fireShowStatus(downloadingFileListMessage);
			// With a named target directory, a single restored root is stripped from paths: the
			// parent of the one include path, or the one top-level path, otherwise nothing.
			if (!"".equals(this.localDir))
			{
				if ((this.restoreOptions.getIncludePaths().size() == 1) && (this.restoreOptions.getExcludePaths().size() == 0))
				{
					str7 = FileUtils.getParentPathPlatform((String) this.restoreOptions.getIncludePaths().get(0));
					if (str7 == null)
						str7 = "";
				}
				else
				{
					ArrayList localArrayList = this.restoreOptions.getTopLevelPaths();
					if (localArrayList.size() == 1)
						str7 = (String) localArrayList.get(0);
				}
			}
			// str1 is the timestamp of this call, so each run asks the server with the current
			// time.
			this.fileList = localRestoreClient.startRestore(str1, this.monitor);
			if (this.fileList.isEmpty())
			{
				this.monitor.fireShowStatus(this.noFileFoundMessage);
				return;
			}
			ExportHandler localExportHandler = new ExportHandler(this.context, str2, str3, str6, str5, str7, localFile1, this.monitor, this.parentDialog, str1);
			try
			{
				// Exchange mail goes through a RestoreMail folder under the state file; everything
				// else is restored as plain files.
				if ("Microsoft Exchange Mail".equals(this.fileList.getBackupType()))
				{
					File localFile5 = new File(this.restoreOptions.getStateFile(), "RestoreMail");
					if (!localFile5.exists())
						localFile5.mkdirs();
					localExportHandler.setMailDirectory(localFile5);
					localExportHandler.restoreMail(this.fileList);
				}
				else
				{
					localExportHandler.restoreFiles(this.fileList);
				}
				// Set only after a restore finishes without throwing.
				localExportHandler.userChoice = -1;
				this.monitor.fireStopRestore("");
			}
			finally
			{
				// Both cleanups run even when the restore throws.
				localExportHandler.dispose();
				this.fileList.close();
			}
		}
		catch (Exception localException)
		{
			this.monitor.fireShowStatus(localException.getMessage());
		}
	}

	/**
	 * Probes writability by creating the directory, writing one byte to Test.tmp and deleting it;
	 * any IOException gives false.
	 */
	protected boolean canWriteTo(File paramFile)
	{
		File localFile = new File(paramFile, "Test.tmp");
		try
		{
			paramFile.mkdirs();
			OutputStream localOutputStream = new FileOutputStream(localFile);
			try
			{
				localOutputStream.write(1);
			}
			finally
			{
				localOutputStream.close();
				localFile.delete();
			}
		}
		catch (IOException localIOException)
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
	 * Local time as year-MM-dd-HH-mm-ss with zero padding, for example 2024-03-07-09-05-01.
	 */
	private final String currentTimestamp()
	{
		Calendar localCalendar = Calendar.getInstance();
		int i = localCalendar.get(1);
		// Calendar months count from 0, so one is added.
		int j = localCalendar.get(2) + 1;
		int k = localCalendar.get(5);
		int l = localCalendar.get(11);
		int i1 = localCalendar.get(12);
		int i2 = localCalendar.get(13);
		StringBuffer localStringBuffer = new StringBuffer();
		localStringBuffer.append(Integer.toString(i));
		localStringBuffer.append("-");
		localStringBuffer.append(j < 10 ? "0" : "");
		localStringBuffer.append(Integer.toString(j));
		localStringBuffer.append("-");
		localStringBuffer.append(k < 10 ? "0" : "");
		localStringBuffer.append(Integer.toString(k));
		localStringBuffer.append("-");
		localStringBuffer.append(l < 10 ? "0" : "");
		localStringBuffer.append(Integer.toString(l));
		localStringBuffer.append("-");
		localStringBuffer.append(i1 < 10 ? "0" : "");
		localStringBuffer.append(Integer.toString(i1));
		localStringBuffer.append("-");
		localStringBuffer.append(i2 < 10 ? "0" : "");
		localStringBuffer.append(Integer.toString(i2));
		return localStringBuffer.toString();
	}
}
