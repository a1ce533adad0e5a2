/*
 * Restores a backup's file listing into a local directory and reports progress through a
 * DecryptEventDispatcher. run drives performRestore, which resets the restore start time, checks
 * that the target is writable, builds the listing, derives a path prefix from the selection and
 * hands each node to CipherKey. Errors become status messages, and run's finally removes the
 * listener that the constructor registered.
 */
package unnamed;

import com.ixdaria.afc.microsoft.MSExMessageExpt;
import com.ixdaria.obc.core.ObcRes;

import java.awt.Dialog;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.EventListener;
import java.util.Iterator;

public class ExchangeRestoreTask extends OnlineRestoreTask
{
	private static ObcRes res = AppConfigContext.getResources();

	private boolean finished = false;
	private DecryptEventDispatcher dispatcher;
	private JobOptions options;
	private Dialog dialog; // needed by CipherKey
	private String localDir;

	private final String skipMessage = res.getString("ONLINE_RESTORE_CMD_SKIP_MSG");
	private final String startMessage = res.getString("DECRYPT_MGR_START_MSG");
	private final String downloadingFileListMessage = res.getString("DECRYPT_CMD_DOWNLOADING_FILELIST_MSG");
	private final String endMessage = res.getString("DECRYPT_MGR_END_MSG");

	private long startTime = 0;

	private String key;
	private static long defaultStartTime = 0;
	private Comparator comparator = new ReverseNameComparator2(this);

	private EventListener listener = new DecryptListenerAdapter(this);

	public ExchangeRestoreTask(AppConfigContext context, JobOptions options, String key, String localDir,
			DecryptEventDispatcher eventDispatcher, Dialog dialog)
	{
		super(context);
		this.options = options;
		dispatcher = eventDispatcher;
		this.localDir = localDir;
		this.key = key;
		// The listener is removed only at the end of run, so calling performRestore directly
		// leaves it registered.
		dispatcher.addListener(listener);
		this.dialog = dialog;
	}

	public final void startAsync()
	{
		// Runs the restore on the calling thread and returns only when run has finished.
		this.run();
	}

	public final void run()
	{
		try
		{
			performRestore();
		}
		catch (Exception e)
		{
			e.printStackTrace();
			dispatcher.fireShowStatus(e.getMessage());
		}
		finally
		{
			// In finally so the listener is removed after both success and failure.
			removeListener();
		}
	}

	public final void performRestore() throws IOException
	{
		// Copies defaultStartTime into the static RestoreTimeHolder.startTime before any node is
		// restored.
		applyStartTime();

		String prefix = "";
		File startDir = new File(localDir);

		dispatcher.fireStartDecrypt(startMessage);
		// Check to make sure that we can write to the local directory
		// before we do anything else
		if (!canWriteTo(startDir))
		{
			String msg = res.formatString("UNWRITABLE_DIR", startDir.getAbsolutePath());
			dispatcher.fireShowStatus(msg);
			// Returning here skips fireStopDecrypt, so listeners see a start event without a
			// matching stop.
			return;
		}

		dispatcher.fireShowStatus(downloadingFileListMessage);
		// The builder gets its own new dispatcher, while buildTree below is given this task's
		// dispatcher.
		RestoreTreeBuilder tb = new RestoreTreeBuilder(context, options, new DecryptEventDispatcher());

		if (!"".equals(localDir))
		{
			// only one file is given, use its parent directory
			if (options.getSelectedFiles().size() == 1 && options.getSelectedFolders().size() == 0)
			{
				// Takes the platform parent path of the single selected file; a null result falls
				// back to an empty prefix.
				prefix = FileUtils.getParentPathPlatform((String) (options.getSelectedFiles().get(0)));
				if (prefix == null)
				{
					prefix = "";
				}
			}
			else
			{
				// With several selected entries, a prefix is set only when getSelectedPaths holds
				// exactly one path.
				ArrayList tmpList = options.getSelectedPaths();
				if (tmpList.size() == 1)
				{
					prefix = (String) tmpList.get(0);
				}
			}
		}

		FileListing nodeCollector = tb.buildTree(dispatcher);

		try
		{
			if (nodeCollector.isEmpty())
			{
				dispatcher.fireShowStatus(super.noFileFoundMessage);
			}
			else
			{

				try
				{
					restoreEntries(nodeCollector, prefix, startDir, key, dispatcher, dialog, startTime);
				}
				catch (Exception e)
				{
					// Fire an error event dispacher
					dispatcher.fireShowStatus(e.getMessage());
				}
				// Fired even when restoreEntries failed, because that exception is caught just
				// above.
				dispatcher.fireStopDecrypt(endMessage);
			}
		}
		finally
		{
			// The listing is released in every case, including an empty listing or an error during
			// restore.
			nodeCollector.release();
		}
	}

	public final void restoreEntries(FileListing fl, String prefix, File startDir, String key,
			DecryptEventDispatcher dispatch, Dialog dialog, long startTime) throws MSExMessageExpt,
			MSExMessageExpt.ExchangeNotInstalled, MSExMessageExpt.UnableToLoadLibrary, IOException,
			BackupTaskException
	{
		new HashedFileStore(new File(options.getTempDir()));

		CipherKey cipherKey = new CipherKey(prefix, startDir, key, dispatch, dialog);
		// Any backup type other than the Exchange mail string restores each node as a plain item.
		boolean isExchangeMail = "Microsoft Exchange Mail".equals(fl.getBackupType());
		try
		{
			Iterator iterator = fl.entries();
			while (iterator.hasNext())
			{
				RestoreNode tree = (RestoreNode) iterator.next();
				if (isExchangeMail)
				{
					cipherKey.restoreExchangeMail(tree); // for Microsoft Exchange Mail
				}
				else
				{
					cipherKey.restoreItem(tree);
				}
			}
		}
		catch (Exception e)
		{
			throw e;

		}
	}

	protected final boolean canWriteTo(File dir)
	{
		// Probes writability by creating Test.tmp in dir, writing one byte and deleting it; an
		// existing file of that name is overwritten and removed.
		File tmpFile = new File(dir, "Test.tmp");
		try
		{
			// The mkdirs result is ignored; a directory that cannot be created shows up as an
			// IOException when the file is opened.
			dir.mkdirs();
			OutputStream fos = new FileOutputStream(tmpFile);
			try
			{
				fos.write(1);
			}
			finally
			{
				fos.close();
				tmpFile.delete();
			}
			return true;
		}
		catch (IOException ioe)
		{
			return false;
		}
	}

	private final void removeListener()
	{
		dispatcher.removeListener(listener);
	}

	public final void applyStartTime()
	{
		RestoreTimeHolder.startTime = defaultStartTime;
	}
}
