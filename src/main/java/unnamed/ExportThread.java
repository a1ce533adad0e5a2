/*
 * Background task that restores a list of checksum entries into one export file through the
 * inherited restoreFile. Before each entry it reports a file name and a size to the progress
 * target.
 */
package unnamed;

import java.awt.Dialog;
import java.io.File;
import java.util.ArrayList;
import java.util.Date;

public class ExportThread extends RestoreFileTask
{
	private ArrayList items;
	private File file;
	private String folder;
	private ExportHandler dispatcher;

	public ExportThread(AppConfigContext appContext, String loginName, String password, String serverAddress, String encryptKey, ArrayList items, File file, ProgressEventMulticaster progress, Dialog parent, String folder, ExportHandler dispatcher)
	{
		super(appContext, loginName, password, serverAddress, encryptKey, progress, parent);
		this.items = items;
		this.file = file;
		this.folder = folder;
		this.dispatcher = dispatcher;
	}

	/**
	 * Any exception from restoreFiles ends the thread and is reported as a status message.
	 */
	public final void run()
	{
		try
		{
			restoreFiles();
		}
		catch (Exception ex)
		{
			// Only the exception message reaches the status line, and any remaining items are not
			// processed.
			restoreTarget.fireShowStatus(ex.getMessage());
		}
		finally
		{
		}
	}

	public final void restoreFiles() throws RestoreCancelledException
	{
		// Items must be CheckSumInfo objects; an empty list does nothing.
		for (int i = 0; i < items.size(); i++)
		{
			CheckSumInfo ckInfo = (CheckSumInfo) items.get(i);
			String backupSetVersion = ckInfo.getLabel();
			String itemName = ckInfo.getName();
			String itemPath = ckInfo.getLocation();
			Date fileLastModified = ckInfo.getDate();
			String checksum = ckInfo.getChecksum();
			String itemStatus = ckInfo.getState();
			// The reported name is the export file's own name, not the entry's, while the reported
			// size is the entry's.
			restoreTarget.fireSetCurrentFilename(file.getName());
			restoreTarget.fireSetCurrentFileSize(new Long(ckInfo.getFileSize()));
			restoreFile(folder, itemName, itemPath, backupSetVersion, checksum, file, fileLastModified, itemStatus, "", dispatcher);
		}
	}
}
