package unnamed;

import com.ixdaria.obc.core.ObcRes;
import com.ixdaria.obc.core.bset.event.BackupSetEvent;

import java.io.File;
import java.io.IOException;

public class MsSqlNode extends LocalTreeNode
{
	private LogListener3 listener = new ModeLockListener(this);
	private static ObcRes res = AppConfigContext.getResources();
	/**
	 * Static, so aborting stops every scan in progress, and each new scan clears the flag for all
	 * of them.
	 */
	private static boolean aborted = false;

	/**
	 * the scanned root path; node and entry names are made relative to it
	 */
	private String rootDirectory;
	private AppConfigContext context;

	public MsSqlNode(CollectorConfig dir, AppConfigContext context)
	{
		this(dir,"", context);
	}

	/**
	 * Constructs a new MsSqlNode from CollectorConfig and root directory
	 *
	 * @param dir the directory
	 * @param root the root directory
	 */
	public MsSqlNode(CollectorConfig dir, String root, AppConfigContext context)
	{
		super(dir, root);
		this.context = context;
	}

	/**
	 * Scans files and returns corresponding node.
	 *
	 */
	public final LocalTreeNode scan(BackupSource bSrc,
	                                BackupSetEvent event) throws
			IOException
	{
		setAborted(false);

		// The listener is removed in the finally block so it never stays attached to the event
		// after the scan.
		event.addListener(listener);
		try
		{
			LocalTreeNode rootDir = new MsSqlNode(getDirectory(),
			"ROOT",
			context);
			MsSqlNode root = new MsSqlNode(getDirectory(),"Microsoft SQL Server", context);
			rootDir.addSubset(root);
			
			// The scanned folder is the session id under the source's parent path; its absolute
			// path is kept so child paths can be made relative.
			File f = new File(new File(bSrc.getParentPath()), bSrc.getSessionId());
			rootDirectory = f.getAbsolutePath();
			scanFile(f, root,  bSrc,event);
			return rootDir;
		}
		catch (Exception e)
		{
			throw e;
		}
		finally
		{
			event.removeListener(listener);
		}
	}

	/**
	 * Scans recursively for files.
	 *
	 *
	 */
	private final void scanFile(File f, BackupSourceNode parent, BackupSource bSrc,
	                            BackupSetEvent event) throws IOException
	{
		if (aborted)
		{
			return;
		}

		String absPath = f.getAbsolutePath();
		if (!f.exists())
		{
			String message = res.ey("BS_FILE_DOES_NOT_EXIST", absPath);
			event.fireLogWarnEvent(message);
			event.fireLogServerWarnEvent(message);
			return;
		}

		if (f.isFile())
		{
			addFileEntry(f, parent,bSrc,event);
		}
		else if (f.isDirectory())
		{
			if (!f.canRead())
			{
				String message = res.ey("BS_ACCESS_DENIED", f.getAbsolutePath());
				event.fireLogWarnEvent(message);
				event.fireLogServerWarnEvent(message);
				return;
			}
			File[] childList = f.listFiles();
			for (int i = 0; childList != null && i < childList.length; i++)
			{
				if (!childList[i].exists())
				{
					String message = res.ey("BS_FILE_DOES_NOT_EXIST", childList[i]);
					event.fireLogWarnEvent(message);
					event.fireLogServerWarnEvent(message);
				}
				else if (childList[i].isFile())
				{
					// Files in this folder are added to the current node, not to a new one.
					scanFile(childList[i], parent,  bSrc,event);
				}
				else if (childList[i].isDirectory())
				{
					File dir = childList[i];
					//each folder gets its own node
					String p = childList[i].getAbsolutePath();
					// Strips the root path and its separator; for root "d:\bak\s1" and child
					// "d:\bak\s1\db" this gives "Microsoft SQL Server\db". It assumes the child
					// lies strictly under the root.
					p = "Microsoft SQL Server" + File.separator + p.substring(rootDirectory.length() + 1);
					MsSqlNode newNode = new MsSqlNode(getDirectory(),  p, context);
					parent.addSubset(newNode);
					scanFile(childList[i], newNode,bSrc,event);
				}
			}
		}
	}

	/**
	 * Adds a readable file as an entry of the parent node.
	 *
	 * @param fileName file
	 */
	private final void addFileEntry(File fileName,
	                                BackupSourceNode parent, BackupSource bSrc,
	                                BackupSetEvent event) throws
			IOException
	{
		if (aborted)
		{
			return;
		}

		String absPath = fileName.getAbsolutePath();

		String p = absPath;
		p = "Microsoft SQL Server" + File.separator + absPath.substring(rootDirectory.length() + 1);

		if (!fileName.exists() || !fileName.isFile())
		{
			String message = "File expected";
			event.fireLogWarnEvent(message);
		}

		// An unreadable file is only logged locally, unlike the missing-file cases in scanFile,
		// which also notify the server.
		if (!fileName.canRead())
		{
			String message = res.ey("BS_ACCESS_DENIED", absPath);
			event.fireLogWarnEvent(message);
			return;
		}

		// When MS SQL is not enabled for the session, only files whose names contain "master" are
		// still added.
		if (!context.getSession().isMsSqlEnabled())
		{
		    if (fileName.getName().indexOf("master") == -1)
		    {
			    String message = res.ey("BS_MSSQL_NOT_ENABLED", absPath);
			    event.fireLogWarnEvent(message);
			    return;
		    }			
		}

		parent.addEntry(new FileSourceItem(fileName, p));
	}

	/**
	 * a static method that mark scanning as aborted.
	 *
	 * @param b set it to true to make it aborted
	 * @return the new value
	 */
	static final boolean setAborted(boolean b)
	{
		aborted = b;
		return aborted;
	}
}
