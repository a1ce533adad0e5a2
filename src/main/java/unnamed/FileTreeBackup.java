/*
 * Compares a previous file-tree snapshot with the current local tree, directory by directory, to
 * fill newFiles and deletedFiles. classifyNewAndUpdated walks the current tree and records each
 * file that has no file of the same name in the matching previous directory. classifyDeleted walks
 * the previous tree and records each file missing from the current one. Directories are matched by
 * name and recursed into; when one side has no match it is passed as null, so the whole subtree
 * counts as new or deleted. Both methods return at once when cancelled is set, and they share
 * gcCounter.
 */
package unnamed;

import com.ixdaria.obc.core.bset.event.BackupSetEvent;

import java.util.Iterator;

public class FileTreeBackup extends FileSetBackupTask
{
	protected final void classifyNewAndUpdated(BackupSourceNode vfsPrev, BackupSourceNode vfsCurrent) throws java.io.IOException
	{
		if(cancelled)
			return;
		// collect garbage every 64 calls
		if((++gcCounter & 0x3f) == 0)
		{
			java.lang.System.gc();
			java.lang.System.runFinalization();
		}

		java.util.Collection currentEntries = vfsCurrent.listEntries();
		// Previous entries are listed only when a previous node exists and the current listing is
		// not empty; a null here makes every current entry new.
		java.util.Collection prevEntries =
			(vfsPrev == null || currentEntries.isEmpty() ? null : vfsPrev.listEntries());
		Iterator prevIterator = null;

		for(Iterator iterator = currentEntries.iterator(); iterator.hasNext();)
		{
			FileEntry2 current = (FileEntry2) iterator.next();
			if(current.isDirectory())
			{
				BackupSourceNode currentDC =
					new LocalTreeNode(vfsCurrent.getDirectory(), current.getName());
				String aName = current.getName();
				if(prevEntries == null)
					classifyNewAndUpdated(null, currentDC);
				else
				{
					boolean found = false;
					for(prevIterator = prevEntries.iterator();
						!found && prevIterator.hasNext();
						)
					{
						FileEntry2 prev = (FileEntry2) prevIterator.next();
						if(prev.isDirectory())
						{
							String prevName = prev.getName();
							// Only the previous name is normalised; the current name is compared
							// as listed.
							if(prev.getName().indexOf("\\") != -1)
								prevName = StringUtil.replaceAll(prevName, "\\", "/");
							if(prevName.equals(aName))
							{
								found = true;
								BackupSourceNode prevDC =
									new FileTreeNode3(vfsPrev.getDirectory(), prev.getName());
								// The previous side is opened as a FileTreeNode3, while the
								// current side stays a LocalTreeNode.
								classifyNewAndUpdated(prevDC, currentDC);
							}
						}
					}
					if(!found)
						classifyNewAndUpdated(null, currentDC);
				}
			}
			else
			{
				String aName = current.getFileName();
				if(prevEntries == null)
				{
					newFiles.addEntry(aName, current.getRecord());
					newFileCount++;
				}
				else
				{
					boolean found = false;
					for(prevIterator = prevEntries.iterator(); !found && prevIterator.hasNext();)
					{
						FileEntry2 prev = (FileEntry2) prevIterator.next();
						// Only file entries match, so a file whose previous namesake was a
						// directory is still recorded as new.
						if(prev.isFile() && prev.getFileName().equals(aName))
							found = true;
					}
					if(!found)
					{
						newFiles.addEntry(aName, current.getRecord());
						newFileCount++;
					}
				}
			}
		}
	}

	protected final void classifyDeleted(BackupSourceNode vfsPrev, BackupSourceNode vfsCurrent) throws java.io.IOException
	{
		if(cancelled)
			return;
		// collect garbage every 64 calls
		if((++gcCounter & 0x3f) == 0)
		{
			java.lang.System.gc();
			java.lang.System.runFinalization();
		}

		java.util.Collection prevEntries = vfsPrev.listEntries();
		// With a null current node, currEntries stays null and every previous file at this level
		// is recorded as deleted.
		java.util.Collection currEntries =
			(vfsCurrent == null || prevEntries.isEmpty() ? null : vfsCurrent.listEntries());
		Iterator currIterator = null;

		for(Iterator iterator = prevEntries.iterator(); iterator.hasNext();)
		{
			FileEntry2 prev = (FileEntry2) iterator.next();
			if(prev.isDirectory())
			{
				BackupSourceNode prevDC =
					new FileTreeNode3(vfsPrev.getDirectory(), prev.getName());
				String aName = prev.getName();
				if(prev.getName().indexOf("\\") != -1)
					aName = StringUtil.replaceAll(aName, "\\", "/");
				if(currEntries == null)
				{
					// A folder counts as included when the filters include it or context has
					// entries below it; only an included network drive root is skipped.
					boolean includedInContext =
						context.isIncludedInFilters(aName) || context.hasEntriesBelow(aName);
					// An included network drive root that now lists nothing is skipped; the
					// remaining previous entries here are still classified.
					if(includedInContext && BackupFileComparer.isNetworkDriveRoot(aName))
					{
						String warnMsg = BackupFileComparer.messages.formatMessage("BS_SKIPPING_EMPTY_NETWORK_DRIVE", aName);
						event.fireLogWarnEvent(warnMsg);
						event.fireLogServerWarnEvent(warnMsg);

						continue;
					}
					else //	Deleted Folder Detection
					{
						// Recursing with a null current node records every file under the vanished
						// folder.
						classifyDeleted(prevDC, null);
					}
				}
				else
				{
					boolean found = false;
					for(currIterator = currEntries.iterator();
						!found && currIterator.hasNext();
						)
					{
						FileEntry2 curr = (FileEntry2) currIterator.next();
						if(curr.isDirectory())
						{
							String currName = curr.getName();
							String prevName = prev.getName();
							// As in the check above, backslashes are normalised to forward
							// slashes whenever the name contains any.
							if(prev.getName().indexOf("\\") != -1)
								prevName = StringUtil.replaceAll(prevName, "\\", "/");
							if(prevName.equals(currName))
							{
								found = true;
								BackupSourceNode currDC =
									new LocalTreeNode(vfsCurrent.getDirectory(), currName);
								// Each matching pair of folders is compared recursively, and the
								// scan stops at the first match.
								classifyDeleted(prevDC, currDC);
							}
						}
					}
					if(!found)
					{
						boolean includedInContext =
							context.isIncludedInFilters(aName) || context.hasEntriesBelow(aName);
						if(includedInContext && BackupFileComparer.isNetworkDriveRoot(aName))
						{
							String warnMsg = BackupFileComparer.messages.formatMessage("BS_SKIPPING_EMPTY_NETWORK_DRIVE", aName);
							event.fireLogWarnEvent(warnMsg);
							event.fireLogServerWarnEvent(warnMsg);

							continue;
						}
						else //	Deleted Folder Detection
						{
							classifyDeleted(prevDC, null);
						}
					}
				}
			}
			else
			{
				String aName = prev.getFileName();
				if(currEntries == null)
				{
					if(isDeletionEnabled())
					{
						deletedFiles.addEntry(aName, prev.getRecord());
						deletedFileCount++;
					}
				}
				else
				{
					boolean found = false;

					for(currIterator = currEntries.iterator();
						!found && currIterator.hasNext();
						)
					{
						FileEntry2 curr = (FileEntry2) currIterator.next();
						// As in the new-file check, only a file entry with the same file name
						// counts as still present.
						if(curr.isFile() && curr.getFileName().equals(aName))
							found = true;
					}
					if(!found && isDeletionEnabled())
					{
						deletedFiles.addEntry(aName, prev.getRecord());
						deletedFileCount++;
					}
				}
			}
		}
	}

	public FileTreeBackup(BackupSource obs, BackupSetEvent event) throws FileTableException
	{
		super(obs, event);
	}

	protected final boolean isDeletionEnabled()
	{
		return true;
	}
}
