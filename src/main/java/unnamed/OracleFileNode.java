/*
 * Builds a backup source tree of Oracle database files by walking a backup set's session directory
 * on disk. scan creates a ROOT node holding one server node, then scanFile recurses: each
 * subdirectory gets its own child node, and each readable file is added as an entry when the
 * session is encrypted or the database maps that file name to SYSTEM. Problems are reported as
 * warning events, not exceptions. A static cancel flag is reset when each scan starts, can be set
 * through setScanCancelled, and stops any further walking.
 */
package unnamed;

import com.ixdaria.obc.core.ObcRes;
import com.ixdaria.obc.core.bset.event.BackupSetEvent;

import java.io.File;
import java.io.IOException;
import java.util.Iterator;
import java.util.Map;

public class OracleFileNode extends LocalTreeNode
{
	private LogListener3 eventListener = new ForceStopListener(this);
	private static ObcRes messages = AppConfigContext.getResources();
	/**
	 * Static, so one flag is shared by every instance, and setting it stops a scan in progress in
	 * any of them.
	 */
	private static boolean scanCancelled = false;
	/**
	 * Filled lazily by hasSystemEntry on first lookup and then reused for the life of this node.
	 */
	private Map userRoles;
	/**
	 * Absolute session directory, set by scan; entry and node names are made relative to it.
	 */
	private String rootPath;
	private AppConfigContext config;

	public OracleFileNode(CollectorConfig fileSource, AppConfigContext config)
	{
		this(fileSource, "", config);
	}

	public OracleFileNode(CollectorConfig fileSource, String rootName, AppConfigContext config)
	{
		super(fileSource, rootName);
		this.config = config;
	}

	// Builds the ROOT / "Oracle Database Server" tree from the session directory of the backup set.
	public final LocalTreeNode scan(BackupSource info, BackupSetEvent event) throws IOException
	{
		// Cleared first so a cancel left over from an earlier scan doesn't stop this one.
		scanCancelled = false;
		event.addListener(this.eventListener);

		try
		{
			LocalTreeNode root = new OracleFileNode(this.getDirectory(), "ROOT", this.config);
			OracleFileNode serverNode = new OracleFileNode(this.getDirectory(), "Oracle Database Server", this.config);
			root.addSubset(serverNode);
			// The session directory is the parent path joined with the session id.
			File sessionDir = new File(new File(info.getParentPath()), info.getSessionId());
			this.rootPath = sessionDir.getAbsolutePath();
			this.scanFile(sessionDir, serverNode, info, event);
			return root;
		}
		finally
		{
			// The listener is removed even when scanning throws.
			event.removeListener(this.eventListener);
		}
	}

	private final void scanFile(File file, BackupSourceNode parent, BackupSource info, BackupSetEvent event) throws IOException
	{
		if (!scanCancelled)
		{
			String path = file.getAbsolutePath();
			if (!file.exists())
			{
				String message = messages.formatMessage("BS_FILE_DOES_NOT_EXIST", path);
				event.fireLogWarnEvent(message);
				event.fireLogServerWarnEvent(message);
			}
			else
			{
				if (file.isFile())
				{
					this.addFileEntry(file, parent, info, event);
				}
				else if (file.isDirectory())
				{
					// An unreadable directory is reported and skipped, and no node is created for
					// it.
					if (!file.canRead())
					{
						String message = messages.formatMessage("BS_ACCESS_DENIED", file.getAbsolutePath());
						event.fireLogWarnEvent(message);
						event.fireLogServerWarnEvent(message);
						return;
					}

					File[] children = file.listFiles();

					// listFiles returns null on an I/O error, which the loop treats like an empty
					// directory.
					for (int index = 0; children != null && index < children.length; ++index)
					{
						if (!children[index].exists())
						{
							String message = messages.formatMessage("BS_FILE_DOES_NOT_EXIST", children[index]);
							event.fireLogWarnEvent(message);
							event.fireLogServerWarnEvent(message);
						}
						else
						{
							if (children[index].isFile())
							{
								// Files go into the current parent node; only directories get
								// nodes of their own.
								this.scanFile(children[index], parent, info, event);
							}
							else if (children[index].isDirectory())
							{
								String childPath = children[index].getAbsolutePath();
								// With session directory /s and child /s/a/b, the name is "Oracle
								// Database Server" plus the separator plus "a/b", so the node name
								// is the path relative to the session directory.
								String nodeName = "Oracle Database Server" + File.separator + childPath.substring(this.rootPath.length() + 1);
								OracleFileNode childNode = new OracleFileNode(this.getDirectory(), nodeName, this.config);
								parent.addSubset(childNode);
								this.scanFile(children[index], childNode, info, event);
							}
						}
					}
				}
			}
		}
	}

	private final void addFileEntry(File file, BackupSourceNode parent, BackupSource info, BackupSetEvent event) throws IOException
	{
		if (!scanCancelled)
		{
			String path = file.getAbsolutePath();
			String entryPath = "Oracle Database Server" + File.separator + path.substring(this.rootPath.length() + 1);
			// A path that is not a file only logs a warning; the read check below still runs.
			if (!file.exists() || !file.isFile())
			{
				event.fireLogWarnEvent("File expected");
			}

			if (!file.canRead())
			{
				event.fireLogWarnEvent(messages.formatMessage("BS_ACCESS_DENIED", path));
			}
			else if (this.config.getSession().isEncrypted() || this.hasSystemEntry(info, file.getName()))
			{
				parent.addEntry(new MacAwareFile(file, entryPath));
			}
			else
			{
				event.fireLogWarnEvent(messages.formatMessage("BS_ORACLE_NOT_ENABLED", path));
			}
		}
	}

	// Checks whether the database maps a file with this name to "SYSTEM"; the map is loaded once.
	private final boolean hasSystemEntry(BackupSource info, String fileName)
	{
		// Connection details come from the source so the database is asked only once; later calls
		// reuse the map.
		if (this.userRoles == null)
		{
			String remotePath = info.getRemotePath();
			String hostName = info.getHostName();
			String serverName = info.getServerName();
			String instanceName = info.getInstanceName();
			String databaseName = info.getDatabaseName();
			info.getRetryCount();
			String sessionPath = (new File(new File(info.getParentPath()), info.getSessionId())).getAbsolutePath();

			try
			{
				OracleDatabaseBackup backup = new DatabaseDumper(serverName, instanceName, databaseName, remotePath, hostName, sessionPath);

				try
				{
					this.userRoles = backup.getDataFileMap();
				}
				finally
				{
					backup.close();
				}
			}
			catch (Exception e)
			{
				// If loading fails the map stays null, so the next file queries again; this file
				// counts as not found.
				e.printStackTrace();
				return false;
			}
		}

		// Looks for an entry whose key has this file name and whose value is exactly SYSTEM. Keys
		// are matched by file name alone, so files with the same name in different directories
		// match alike.
		Iterator iterator = this.userRoles.entrySet().iterator();

		java.util.Map.Entry entry;
		String filePath;
		String value;
		do
		{
			if (!iterator.hasNext())
			{
				return false;
			}

			entry = (java.util.Map.Entry) iterator.next();
			filePath = (String) entry.getKey();
			value = (String) entry.getValue();
		}
		while (!FileUtils.getFileName(filePath).equals(fileName) || !"SYSTEM".equals(value));

		return true;
	}

	/**
	 * Returns the value it sets.
	 */
	static final boolean setScanCancelled(boolean cancelled)
	{
		scanCancelled = cancelled;
		return cancelled;
	}
}
