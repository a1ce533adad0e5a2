/*
 * Builds a tree of LocalTreeNode subsets that mirrors the cleanup directory of a backup source.
 * Each top-level folder there becomes a subset under a "ROOT" node and is then walked recursively.
 * Only files ending in ".zip" or ".nozip" become entries, named with that suffix removed; all
 * other files are skipped. The walk reads Windows entries through windowsUtil, Linux entries
 * through linuxUtil, and otherwise plain java.io.File. A static cancelled flag, reset when scan
 * begins and set through setCancelled, makes every recursive step return at once.
 */
package unnamed;

import com.ixdaria.obc.core.ObcRes;
import com.ixdaria.obc.core.bset.event.BackupSetEvent;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.AbstractList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.Vector;

public class ExtraFileScanner extends LocalTreeNode
{
	/**
	 * True on NT-family, XP or 2000 systems. It selects listDirectoryWithOptions in
	 * addDirectoryEntries and the attribute and security-descriptor branch of getOsInfo.
	 */
	private static final boolean useWinAttrs = SystemInfo.isWindowsNtFamily || SystemInfo.isWindowsXp || SystemInfo.isWindows2000;

	/**
	 * Added to the event only while scan runs and removed in scan's finally block.
	 */
	private LogListener3 listener = new ExtraFileScannerListener(this);

	private static ObcRes resources = AppConfigContext.getResources();

	/**
	 * Static, so one flag is shared by every instance and every scan. Each recursive method checks
	 * it on entry, so once it is set, the remaining calls of a running walk return without adding
	 * anything.
	 */
	private static volatile boolean cancelled = false;

	public ExtraFileScanner(CollectorConfig dir)
	{
		this(dir, "");
	}

	public ExtraFileScanner(CollectorConfig dir, String absPath)
	{
		this(dir, absPath, 0, "");
	}

	public ExtraFileScanner(CollectorConfig dir, String absPath, long lastModify, String osInfo)
	{
		super(dir, absPath, lastModify, osInfo, "", 0);
	}
	
	/** Other name of buildLocalPath: the path of a file under the local-copy destination. */
	public final static String toRemotePath(String root, String path) { return buildLocalPath(root, path); }

	/**
	 * Maps a source directory to a path under tempPath. Colons become underscores, and a leading
	 * UNC "\\" becomes "__" plus a separator. Exactly one separator joins the two parts. On
	 * Windows, tempPath "C:\temp" with sourceDir "C:\data" gives "C:\temp\C_\data", and sourceDir
	 * "\\srv\share" gives "C:\temp\__\srv\share".
	 */
	public final static String buildLocalPath(String tempPath, String sourceDir)
	{
		new File(tempPath);
		String tempDir = tempPath;
		String bakDir = sourceDir;
		
		bakDir = StringUtil.replaceAll(bakDir, ":", "_");

		if (bakDir.startsWith("\\\\"))
		{
			bakDir = "__" + File.separator + bakDir.substring(2);
		}
		
		tempDir = tempDir + (tempDir.endsWith(File.separator)? "" : File.separator) + bakDir;

		return tempDir;
	}	
	
	/**
	 * Returns a new "ROOT" node, not this one. Every folder in the cleanup directory is added
	 * under it, the backing directory is flushed, and the listener is detached even if the walk
	 * throws.
	 */
	public final LocalTreeNode scan(BackupSource source, BackupSetEvent event) throws IOException
	{
		cancelled = false;

		event.addListener(listener);	
		try
		{
			LocalTreeNode root = new ExtraFileScanner(getDirectory(), "ROOT");
			
			File cleanupDir = new File(source.getCleanup().getDirectoryPath());

			// listFiles returns null when the path is not a readable directory, and then the loop
			// is skipped, which yields an empty root.
			File[] topFolders = cleanupDir.listFiles();
			
			// Without drives the copy folder stands for "/", the top node of the local tree, and
			// each folder in it for "/" and its name.
			LocalTreeNode top = root;
			if (!SystemInfo.isWindows && topFolders != null)
			{
				top = new ExtraFileScanner(getDirectory(), File.separator, cleanupDir.lastModified(), getOsInfo(cleanupDir.getAbsolutePath()));
				root.addSubset(top);
			}

			for (int i = 0; topFolders != null && i < topFolders.length; i++)
			{				
				File topFolder = topFolders[i]; 
				String folderName = topFolder.getName();
				String nodeName = folderName;

				// In debug mode a folder named "__" holds UNC servers, matching the "__" produced
				// by buildLocalPath. It becomes a "\\" node, and each child folder becomes a
				// "\\name" node under it.
				if (AppConfigContext.debug && folderName.equals("__"))
				{
					LocalTreeNode uncNode = new ExtraFileScanner(getDirectory(), "\\\\");
					root.addSubset(uncNode);
										
					File[] serverDirs = topFolder.listFiles();					
					
					for (int k = 0; serverDirs != null && k < serverDirs.length; k++)
					{
						File serverDir = serverDirs[k]; 
						String serverName = serverDir.getName();
						
						ExtraFileScanner serverNode = new ExtraFileScanner(getDirectory(), "\\\\" + serverName);
						uncNode.addSubset(serverNode);
						
						if (SystemInfo.isWindows)
						{						
							NamedEntry2 entry = new NamedEntry2(serverDir.getAbsolutePath(), serverDir.isDirectory(), serverDir.length(), serverDir.lastModified());						
							addDirectoryEntries(entry, serverNode, source, event);
						}
						else
						{
							scanFile(serverDir, serverNode, source, event);	
						}							
					}
				}
				else
				{
					// a folder named like "C_" stands for the drive "C:\"
					if (AppConfigContext.debug)
					{
						// Only two-character names qualify, so "D_" becomes "D:\" while "CD_"
						// keeps its name.
						if (nodeName.length() == 2 && nodeName.charAt(1) == '_')
						{
							nodeName = nodeName.substring(0, 1) + ":\\"; 
						}
					}
					
					if (!SystemInfo.isWindows)
					{
						nodeName = File.separator + nodeName;
					}

					String osInfo2 = "";

					try
					{
						// a folder that is gone since the listing goes to the FileNotFoundException handler below
						if (!topFolder.exists())
						{
							throw new FileNotFoundException();
						}
						osInfo2 = getOsInfo(topFolder.getAbsolutePath());
					}
					catch (FileNotFoundException fe)
					{
						// The warning goes to both the local and the server log, and the folder is
						// left out of the tree.
						String warning = resources.formatMessage("BS_FILE_DOES_NOT_EXIST", topFolder.getAbsolutePath());
						event.fireLogWarnEvent(warning);
						event.fireLogServerWarnEvent(warning);
						continue;
					}

					// The node is labelled with the possibly remapped name and carries the
					// folder's own modification time and OS info string.
					ExtraFileScanner folderNode = new ExtraFileScanner(getDirectory(), nodeName, topFolder.lastModified(), osInfo2);					
					top.addSubset(folderNode);
					
					// Windows and Linux each use their native listing helper; any other system
					// falls back to scanFile.
					if (SystemInfo.isWindows)
					{						
						NamedEntry2 entry = new NamedEntry2(topFolder.getAbsolutePath(), topFolder.isDirectory(), topFolder.length(), topFolder.lastModified());						
						addDirectoryEntries(entry, folderNode, source, event);
					}
					else if (SystemInfo.isLinux)
					{						
						FileEntry5 entry = new FileEntry5(topFolder.getAbsolutePath(), topFolder.isDirectory(), topFolder.length(), topFolder.lastModified());						
						scanLinux(entry, folderNode, source, event);
					}					
					else
					{
						scanFile(topFolder, folderNode, source, event);	
					}	
				}									
			}

			// Reached only when the walk returns normally, including after a cancel; an exception
			// skips it. The table is written out and stays open, as the comparison reads it next.
			getDirectory().completeTable();
	
			return (ExtraFileScanner) root;
		}
		finally
		{
			event.removeListener(listener);
		}
	}

	/**
	 * Fires status messages for the path. For a directory, it lists and sorts the entries, then
	 * makes one pass that adds files and creates directory subsets. A second pass recurses into
	 * those subsets, so all of a folder's own entries are added before any subfolder is walked. A
	 * non-directory is added as a single entry.
	 */
	private final void addDirectoryEntries(NamedEntry2 sourceDir, BackupSourceNode destDir, BackupSource source,
		BackupSetEvent event) throws IOException
	{
		if (cancelled)
		{
			return;
		}

		String dirOnSource = sourceDir.getName();
		String msg = resources.formatMessage("BS_LOCAL_BROWSING_DIR", dirOnSource);

		event.fireShowLocalCurrentStatus(msg);
		event.fireShowMainWindowStatus(msg);

		if (sourceDir.isDirectory())
		{
			String dirOnBackup = destDir.getPath();
			
			AbstractList files = null;
			
			if (useWinAttrs)
			{
				files = windowsUtil.listDirectoryWithOptions(dirOnSource, true, true);
			}
			else
			{				
				files = windowsUtil.listDirectory(dirOnSource);		
			}
			
			// The sorted order drives both passes below, and the pairing of folders with their
			// nodes depends on it.
			Collections.sort(files, fileComparator);
			Vector dirs = new Vector(10, 10);

			for (int i = 0; i < files.size(); i++)
			{
				NamedEntry2 ne = (NamedEntry2) files.get(i);
				String pathOnSource = ne.getName();

				if (ne.isDirectory())
				{
					String fname = FileUtils.getFileName(pathOnSource);
					String pathOnBackup = (dirOnBackup.endsWith(File.separator) ?
						dirOnBackup : (dirOnBackup + File.separator)) + fname;

					// The fields are joined with no separator: kind 16 and description "x" give
					// "OS=WINATTR=16SD=x".
					String osInfo = "OS=" + "WINATTR=" + ne.getKind() + "SD=" + ne.getDescription();

					ExtraFileScanner dest = new ExtraFileScanner(getDirectory(), pathOnBackup, ne.getTime(), osInfo);
					destDir.addSubset(dest);
					dirs.add(dest);
				}
				else
				{
					addWindowsEntry(ne, destDir, source, event);
				}
			}

			// subfolders are walked after all entries of this folder were added
			Iterator diterator = dirs.iterator();
			// This walks the same list in the same order as the first pass, so each
			// diterator.next() returns the node created for the same directory entry.
			for (int i = 0; i < files.size(); i++)
			{
				NamedEntry2 ne = (NamedEntry2) files.get(i);

				if (ne.isDirectory())
				{
					addDirectoryEntries(ne, (ExtraFileScanner) diterator.next(), source, event);
				}
			}
		}
		else
		{
			addWindowsEntry(sourceDir, destDir, source, event);
		}
	}

	/**
	 * Does the same job as addDirectoryEntries using java.io.File. Subfolder nodes are built with
	 * the two-argument constructor, so they carry a time of 0 and no OS info. A path that is
	 * neither a file nor a directory only produces a warning.
	 */
	private final void scanFile(File sourceDir, BackupSourceNode destDir, BackupSource source,
		BackupSetEvent event) throws IOException
	{
		if (cancelled)
		{
			return;
		}

		String dirOnSource = sourceDir.getAbsolutePath();
		String msg = resources.formatMessage("BS_LOCAL_BROWSING_DIR", dirOnSource);

		event.fireShowLocalCurrentStatus(msg);
		event.fireShowMainWindowStatus(msg);
		
		if (sourceDir.isFile())
		{
			addFileEntry(sourceDir, destDir, source, event);
		}
		else if (sourceDir.isDirectory())
		{
			String dirOnBackup = destDir.getPath();

			File[] files = sourceDir.listFiles();

			// A null listing leaves files null, and the null checks in both loops then skip all
			// children.
			if (files != null)
			{
				Arrays.sort(files, fileComparator);
			}
			
			Vector dirs = new Vector(10, 10);
			
			for (int i = 0; files != null && i < files.length; i++)
			{
				if (files[i].isFile())
				{
					addFileEntry(files[i], destDir, source, event);
				}
				else if (files[i].isDirectory())
				{
					String pathOnBackup = (dirOnBackup.endsWith(File.separator) ?
						dirOnBackup : (dirOnBackup + File.separator)) + files[i].getName();
					ExtraFileScanner dest = new ExtraFileScanner(getDirectory(), pathOnBackup);
					destDir.addSubset(dest);
					dirs.add(dest);
				}
			}

			Iterator diterator = dirs.iterator();
			for (int i = 0; files != null && i < files.length; i++)
			{
				if (files[i].isDirectory())
				{
					ExtraFileScanner dest = (ExtraFileScanner) diterator.next();
					scanFile(files[i], dest, source, event);
				}
			}
		}
		else
		{
			String message = "[FileTreeLocalBackup.build] '" + dirOnSource + "' is not a file or directory";
			event.fireLogWarnEvent(message);
			event.fireLogServerWarnEvent(message);
		}
	}

	/**
	 * Joins the node path and the file name with one separator. A name ending in ".zip" or
	 * ".nozip" is added with that suffix removed; any other name is dropped. For example, node
	 * "C:\logs" with "a.log.zip" yields "C:\logs\a.log". The suffix test is case-sensitive, so
	 * "A.ZIP" is dropped.
	 */
	private final void addWindowsEntry(NamedEntry2 sourceFile, BackupSourceNode destDir, BackupSource source,
		BackupSetEvent event) throws IOException
	{
		if (cancelled)
		{
			return;
		}

		String dirOnBackup = destDir.getPath();
		String fname = FileUtils.getFileName(sourceFile.getName());
		String fpath = (dirOnBackup.endsWith(File.separator) ?
			dirOnBackup : (dirOnBackup + File.separator)) + fname;

		if (fpath.endsWith(".zip"))
		{
			fpath = fpath.substring(0, fpath.length() - ".zip".length());

			LogFileDescriptor descriptor = new LogFileDescriptor(sourceFile, fpath);
			destDir.addEntry(descriptor);
		}
		else if (fpath.endsWith(".nozip"))
		{
			fpath = fpath.substring(0, fpath.length() - ".nozip".length());

			LogFileDescriptor descriptor = new LogFileDescriptor(sourceFile, fpath);
			destDir.addEntry(descriptor);
		}
	}

	/**
	 * Does the same for a java.io.File: only ".zip" and ".nozip" names are kept, with the suffix
	 * removed.
	 */
	private final void addFileEntry(File sourceFile, BackupSourceNode destDir, BackupSource source,
		BackupSetEvent event) throws IOException
	{
		if (cancelled)
		{
			return;
		}		
		
		String dirOnBackup = destDir.getPath();
		String fpath = (dirOnBackup.endsWith(File.separator) ?
			dirOnBackup : (dirOnBackup + File.separator)) + sourceFile.getName();
		
		if (fpath.endsWith(".zip"))
		{
			fpath = fpath.substring(0, fpath.length() - ".zip".length());

			LogFileDescriptor descriptor = new LogFileDescriptor(sourceFile, fpath);
			destDir.addEntry(descriptor);
		}
		else if (fpath.endsWith(".nozip"))
		{
			fpath = fpath.substring(0, fpath.length() - ".nozip".length());

			LogFileDescriptor descriptor = new LogFileDescriptor(sourceFile, fpath);
			destDir.addEntry(descriptor);
		}
	}

	/**
	 * Creates the backing CollectorConfig named "LocalBackupTree" on the given directory, which
	 * scan later flushes through getDirectory.
	 */
	public final static CollectorConfig createRoot(File dir) throws FileTableException
	{
		return new CollectorConfig(dir, "LocalBackupTree", new BaseFile(), 14);
	}	

	public final static CollectorConfig createConfig(File dir) throws FileTableException
	{
		return createRoot(dir);
	}

	/**
	 * Descends into entries for which isCompressed() is true and adds every other entry through
	 * addLinuxEntry. As in the other walkers, all of a folder's own entries are added before any
	 * subfolder is walked.
	 */
	private final void scanLinux(FileEntry5 sourceDir, BackupSourceNode destDir, BackupSource source, BackupSetEvent event) throws IOException
	{
		if (cancelled)
		{
			return;
		}

		String dirOnSource = sourceDir.getPath();
		String msg = resources.formatMessage("BS_LOCAL_BROWSING_DIR", dirOnSource);

		event.fireShowLocalCurrentStatus(msg);
		event.fireShowMainWindowStatus(msg);
		
		if (sourceDir.isCompressed())
		{			
			String dirOnBackup = destDir.getPath(); 

			AbstractList files = linuxUtil.listFiles(dirOnSource);

			Collections.sort(files, fileComparator);

			Vector dirs = new Vector(10, 10);

			for (int i = 0; i < files.size(); i++)
			{
				FileEntry5 child = (FileEntry5) files.get(i);

				String filePath = child.getPath();

				if (child.isCompressed())
				{					
					String fname = FileUtils.getFileName(filePath);
					String pathOnBackup = (dirOnBackup.endsWith(File.separator) ?
						dirOnBackup : (dirOnBackup + File.separator)) + fname;
		
					// Joined with no separator, for example "OS=LINGID=100UID=0SD=3" for values
					// 100, 0 and 3.
					String osInfo = "OS=" + "LINGID=" + child.getMinorVersion() + "UID=" + child.getMajorVersion() + "SD=" + child.getRevision();
					
					ExtraFileScanner dest = new ExtraFileScanner(getDirectory(), pathOnBackup, child.getLength(), osInfo);
					destDir.addSubset(dest);
					dirs.add(dest);
					
				}
				else
				{
					addLinuxEntry(child, destDir, source, event);
				}
			}

			// Pairs each descending entry with the node created for it in the first pass, relying
			// on the same list order.
			Iterator diterator = dirs.iterator();

			for (int i = 0; i < files.size(); i++)
			{
				FileEntry5 child = (FileEntry5) files.get(i);

				if (child.isCompressed())
				{
					BackupSourceNode dest = (LocalTreeNode) diterator.next();
					scanLinux(child, dest, source, event);
				}
			}
		}
		else
		{
			addLinuxEntry(sourceDir, destDir, source, event);
		}
		
	}
	
	/**
	 * Follows the same ".zip"/".nozip" rule, using the last component of the entry's path as the
	 * name.
	 */
	private final void addLinuxEntry(FileEntry5 sourceFile, BackupSourceNode destDir, BackupSource source,
		BackupSetEvent event) throws IOException
	{
		if (cancelled)
		{
			return;
		}

		String dirOnBackup = destDir.getPath();
		String fname = FileUtils.getFileName(sourceFile.getPath());
		String fpath = (dirOnBackup.endsWith(File.separator) ?
			dirOnBackup : (dirOnBackup + File.separator)) + fname;

		if (fpath.endsWith(".zip"))
		{
			fpath = fpath.substring(0, fpath.length() - ".zip".length());

			LogFileDescriptor descriptor = new LogFileDescriptor(sourceFile, fpath);
			destDir.addEntry(descriptor);
		}
		else if (fpath.endsWith(".nozip"))
		{
			fpath = fpath.substring(0, fpath.length() - ".nozip".length());

			LogFileDescriptor descriptor = new LogFileDescriptor(sourceFile, fpath);
			destDir.addEntry(descriptor);
		}
	}
	
	 /**
	  * Builds the OS info string for a top-level folder. The three platform checks are separate
	  * ifs, so a later match replaces an earlier one. When no platform matches, or any helper
	  * throws IOException, the result is "".
	  */
	 public final String getOsInfo(String path)
	{		 
		 String osInfo = "";

			try
			{

				if (useWinAttrs)
				{    
					int winAttrs = windowsUtil.getFileAttr(path);
					String sd = windowsUtil.getSecurityDescriptor(path);
					osInfo = "OS=" + "WINATTR=" + winAttrs + "SD=" + sd;
				}

				if (SystemInfo.isLinux)
				{    
					int guid = linuxUtil.getGUID(path);
					int uid = linuxUtil.getUID(path);
					int mode = linuxUtil.getMode(path);
					osInfo = "OS=" + "LINGID=" + guid + "UID=" + uid + "SD=" + mode;
				}
						
				if (isMacOs)
				{  			    			
					String version = getMacVersion();
					String info = macUtil.getFileInfo(path);
					String fork = macUtil.getFileFork(path);
					osInfo = "OS=" + "MACVERSION=" + version  + "INFO=" + info + "FORK=" + fork;			    	
				}
				
				return osInfo;
			}
			catch (IOException ie)
			{
				return "";
			}		 	    	 
	 }

	
	 /**
	  * Sets the shared flag and returns the new value; it affects whatever scan is currently
	  * running.
	  */
	 static final boolean setCancelled(boolean value)
	    {
	        return cancelled = value;
	    }
}
