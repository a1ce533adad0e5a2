/*
 * Compares an old and a new backup tree level by level, sorts each entry into one of six
 * persistent collectors, and then pairs deleted files with new ones as moves. compareFileLists
 * fixes the order of the passes. classifyNewAndUpdated first walks the new tree against the old
 * one. classifyDeleted then walks the old tree against the new one. Last, detectMovedFiles shifts
 * matching pairs out of the new and deleted lists into the moved list. Within a directory level,
 * each pass removes matched entries from the collection returned by listEntries, so an entry pairs
 * at most once. The int counters track additions and drop when a move is paired.
 */
package unnamed;

import com.ixdaria.obc.core.ObcRes;
import com.ixdaria.obc.core.bset.event.BackupSetEvent;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.zip.CRC32;
import java.util.zip.CheckedInputStream;
import java.util.zip.Checksum;
import java.util.zip.ZipInputStream;

/**
 * Compares an old and a new backup source tree and sorts entries into new, updated, deleted,
 * moved, unchanged and permission-changed lists, each backed by a CollectorConfig in the IPC directory.
 * Counters track list sizes and are adjusted when moves are paired off.
 */
public class BackupFileComparer {
	/**
	 * Registered on the event only while compareFileLists runs, then removed again.
	 */
	protected LogListener3	listener							= new ChangeFlagListener(this);

	protected static ObcRes	messages							= AppConfigContext.getResources();
	/**
	 * Numeric comparison of the major and minor version, so "10.10" counts as later than "10.2".
	 */
	protected static boolean isModernMacOs						= SystemInfo.isMacOs102OrLater;

	/**
	 * Checked at the start of each recursive call and inside every move-detection loop; when true,
	 * passes return early and compareFileLists skips the totals.
	 */
	protected boolean		cancelled							= false;
	/**
	 * When true, files whose modification time did not change are also stored in unchangedFiles.
	 */
	protected boolean		recordUnchanged						= false;

	/**
	 * File counters exclude directories, which newDirectoryCount and deletedDirectoryCount count;
	 * each paired move lowers newFileCount and deletedFileCount by one.
	 */
	protected int			newFileCount						= 0;
	protected int			updatedFileCount					= 0;
	protected int			deletedFileCount					= 0;
	protected int			movedFileCount						= 0;
	protected int			unchangedFileCount					= 0;
	protected int 			permissionUpdateCount				= 0;
	protected int			deletedDirectoryCount				= 0;
	protected int			newDirectoryCount					= 0;

	protected BackupSource	context;
	protected BackupSetEvent event;
	protected CollectorConfig	newFiles;
	private CollectorConfig		updatedFiles;
	protected CollectorConfig	deletedFiles;
	protected CollectorConfig	movedFiles;
	protected CollectorConfig	unchangedFiles;
	protected CollectorConfig 	permissionFiles;
	/**
	 * Shared by all passes and incremented once per recursive call or loop step, so its value
	 * carries over from one pass into the next.
	 */
	protected int 			gcCounter							= 0;
	/**
	 * When true, each permission change found also fires an info event with the new and old
	 * strings.
	 */
	private boolean 		logPermissionChanges 				= false;
	/**
	 * Filled once in the constructor; isExcludedPath matches paths against these prefixes.
	 */
	private String[]		excludedPrefixes;
	/**
	 * Set by shouldSkipEntry when it skips a network drive root; classifyDeleted then withholds
	 * ancestor directories of that path from the deleted list.
	 */
	private String			lastSkippedPath						= "";

	public BackupFileComparer(BackupSource context, BackupSetEvent event, boolean logPermissionChanges)
			throws FileTableException {
		this.context = context;
		this.event = event;

		// Directories are added under their path and files under their hash code, so findByKey in
		// move detection looks up files by content hash.
		this.newFiles = new CollectorConfig(context.getIpcDir(), getNewFileListName(), new BaseFile(), 12);
		this.updatedFiles = new CollectorConfig(context.getIpcDir(), getUpdatedFileListName(), new BaseFile(), 12);
		this.deletedFiles = new CollectorConfig(context.getIpcDir(), getDeletedFileListName(), new BaseFile(), 12);
		this.movedFiles = new CollectorConfig(context.getIpcDir(), getMovedFileListName(), new BaseFile(), 12);
		this.unchangedFiles = new CollectorConfig(context.getIpcDir(), getUnchangedFileListName(), new BaseFile(), 12);
		this.permissionFiles = new CollectorConfig(context.getIpcDir(), getPermissionFileListName(), new BaseFile(), 12);

		this.logPermissionChanges = logPermissionChanges;

		excludedPrefixes = WindowsDriveUtil.listLogicalDrives();
	}

	public final void setRecordUnchanged(boolean enabled) {
		recordUnchanged = enabled;
	}

	public String getNewFileListName() {
		return "NewFileList";
	}

	public String getUpdatedFileListName() {
		return "UpdatedFileList";
	}

	public String getDeletedFileListName() {
		return "DeletedFileList";
	}

	public String getMovedFileListName() {
		return "MovedFileList";
	}

	public String getUnchangedFileListName() {
		return "UnchangedFileList";
	}

	public final String getPermissionFileListName() {
		return "UPdatePermissionFileList";
	}

	/**
	 * Loads the six collectors in the same order saveFileLists writes them; both are synchronized
	 * so a load and a save on one instance cannot interleave.
	 */
	public final synchronized void loadFileLists() throws IOException {
		newFiles.load();

		updatedFiles.load();

		deletedFiles.load();

		movedFiles.load();

		unchangedFiles.load();

		permissionFiles.load();
	}

	public final synchronized void saveFileLists() throws IOException {
		newFiles.save();

		updatedFiles.save();

		deletedFiles.save();

		movedFiles.save();

		unchangedFiles.save();

		permissionFiles.save();
	}

	public void compareFileLists(BackupSourceNode oldList, BackupSourceNode newList) throws IOException {
		// Added before any event fires and removed in the finally block, so it is detached even
		// when a pass throws IOException.
		event.addListener(listener);
		try {
			event.fireLogInfoEvent(messages.getMessage("BS_GETTING_NEW_FILES_LIST"));
			// This pass finds updated, unchanged and permission-changed entries as well as new
			// ones, so the updated-list messages that follow bracket no separate work.
			classifyNewAndUpdated(oldList, newList);
			event.fireLogInfoEvent(messages.getMessage("BS_GOT_NEW_FILES_LIST"));

			event.fireLogInfoEvent(messages.getMessage("BS_GETTING_UPDATED_FILES_LIST"));
			event.fireLogInfoEvent(messages.getMessage("BS_GOT_UPDATED_FILES_LIST"));
			
			event.fireLogInfoEvent(messages.getMessage("BS_GETTING_DELETED_FILES_LIST"));
			classifyDeleted(oldList, newList);
			event.fireLogInfoEvent(messages.getMessage("BS_GOT_DELETED_FILES_LIST"));

			event.fireLogInfoEvent(messages.getMessage("BS_GETTING_MOVED_FILES_LIST"));
			// Runs last because it needs both the new and the deleted lists filled.
			detectMovedFiles();
			event.fireLogInfoEvent(messages.getMessage("BS_GOT_MOVED_FILES_LIST"));

			if (!cancelled) {
				String tmp = messages.formatMessage("BS_NEW_FILE_TOTAL", new Integer(newFileCount));
				event.fireLogInfoEvent(tmp);
				tmp = messages.formatMessage("BS_NEW_DIRECTORY_TOTAL", new Integer(newDirectoryCount));
				event.fireLogInfoEvent(tmp);
				tmp = messages.formatMessage("BS_UPDATED_FILE_TOTAL", new Integer(updatedFileCount));
				event.fireLogInfoEvent(tmp);
				tmp = messages.formatMessage("BS_DELETED_FILE_TOTAL", new Integer(deletedFileCount));
				event.fireLogInfoEvent(tmp);
				tmp = messages.formatMessage("BS_DELETE_DIRECTORY_TOTAL", new Integer(deletedDirectoryCount));
				event.fireLogInfoEvent(tmp);
				tmp = messages.formatMessage("BS_MOVED_FILE_TOTAL", new Integer(movedFileCount));
				event.fireLogInfoEvent(tmp);
				String msgid = "BS_UPDATE_PERMISSION_TOTAL";
				// On macOS the permission string carries Finder info and resource fork data (see
				// isSamePermission), so the count is reported under a resource message instead.
				if (SystemInfo.isMac) {
					msgid = "BS_UPDATE_RESOURCE_TOTAL";
				}
				tmp = messages.formatMessage(msgid, new Integer(permissionUpdateCount));
				event.fireLogInfoEvent(tmp);
			}
		} finally {
			event.removeListener(listener);
		}
	}

	/**
	 * Recursively classifies one directory level of the new tree against the matching old level;
	 * an old null node means everything below is new.
	 */
	protected void classifyNewAndUpdated(BackupSourceNode oldList, BackupSourceNode newList) throws IOException {
		if (cancelled) {
			return;
		}

		// True when the low six bits of the incremented counter are zero, e.g. at 64, 128 and 192,
		// counting calls from both classify passes.
		if ((++gcCounter & 0x3f) == 0) {
			// Call Garbage Collection each 64 times
			System.gc();
			System.runFinalization();
		}

		Iterator iter2 = newList.iterateFiles();
		// With no old node, or no new entries to match, an empty list makes every entry at this
		// level new; otherwise old entries are removed as they match.
		Collection list2 = (oldList == null || !iter2.hasNext()) ? (Collection) new LinkedList() : oldList
				.listEntries();

		while (iter2.hasNext()) {
			FileEntry2 file2 = (FileEntry2) iter2.next();

			if (file2.isDirectory()) {
				LocalTreeNode sub2 = new LocalTreeNode(newList.getDirectory(), file2.getPath(), file2.getSize());
				String path2 = file2.getPath();
				// The old list may be empty because no old node was given or because earlier
				// entries at this level consumed every old entry.
				if (list2 == null || list2.size() == 0) {
					newFiles.add(path2, file2.copy());
					newDirectoryCount++;
					classifyNewAndUpdated(null, sub2);
				} else {
					boolean matched = false;
					Iterator iter1 = list2.iterator();
					while (iter1.hasNext()) {
						FileEntry2 file1 = (FileEntry2) iter1.next();
						if (!file1.isDirectory()) {
							continue;
						}
						String path1 = file1.getPath();
						if (file1.getPath().equals(path2)) {
							// A permission change is recorded only when both plain string equality
							// and the platform-aware isSamePermission say the strings differ.
							if (!file1.getPermission().equals(file2.getPermission())) {
								if (!isSamePermission(file2.getPermission(), file1.getPermission())) {
									// update permission has been detect, list into Permission File
									if (logPermissionChanges) {
										event.fireLogInfoEvent("Update Permission: 'New=" + file2.getPermission() +
												", Old=" + file1.getPermission() + "'");
									}
									permissionFiles.add(path2, file2.copy());
									permissionUpdateCount++;
								}
							}
							// Descends into the matched pair, using the old directory node and the
							// new subdirectory node built above.
							classifyNewAndUpdated(new FileTreeNode3(oldList.getDirectory(), path1), sub2);

							// Removing the matched old directory keeps a later new entry from
							// pairing with it and shortens later scans.
							iter1.remove();
							matched = true;
							break;
						}
					}
					if (!matched) {
						newFiles.add(path2, file2.copy());
						newDirectoryCount++;
						// An unmatched directory's contents are all new, so the recursion passes a
						// null old node.
						classifyNewAndUpdated(null, sub2);
					}
				}
			} else {
				// Files pair by hash code alone; the path is not compared, so the first old file
				// at this level with the same hash is taken.
				String hash2 = file2.getHashCode();
				long mod2 = file2.getLastModified();
				if (list2 == null || list2.size() == 0) {
					newFiles.add(hash2, file2.copy());
					newFileCount++;
				} else {
					boolean found = false;
					Iterator iter1 = list2.iterator();
					while (iter1.hasNext()) {
						FileEntry2 file1 = (FileEntry2) iter1.next();
						if (!file1.isFile()) {
							continue;
						}
						if (!file1.getHashCode().equals(hash2)) {
							continue;
						}
						found = true;
						// A file counts as updated when its modification time changes; otherwise
						// it falls through to the permission and unchanged checks.
						boolean updated = (mod2 != file1.getLastModified());
						if (updated) {
							// copy upload data from old entry.
							file2.setUploadId(file1.getUploadId());
							file2.setUploadPath(file1.getUploadPath());
							file2.setUploadSize(file1.getUploadSize());
							file2.setUploadTime(file1.getUploadTime());
							updatedFiles.add(hash2, file2.copy());
							updatedFileCount++;
						} else {
							if (!file1.getPermission().equals(file2.getPermission())) {
								if (!isSamePermission(file2.getPermission(), file1.getPermission())) {
									// update permission has been detect, list into Permission File
									if (logPermissionChanges) {
										event.fireLogInfoEvent("Update Permission: 'New=" + file2.getPermission() +
												", Old=" + file1.getPermission() + "'");
									}
									permissionFiles.add(hash2, file2.copy());
									permissionUpdateCount++;
								}
							}
							if (recordUnchanged) {
								// Stores the old entry, not the new one, so the unchanged list
								// keeps the upload fields recorded for the old copy.
								unchangedFiles.add(hash2, file1.copy());
								unchangedFileCount++;
							}
						}
						iter1.remove();
						break;
					}
					if (!found) {
						// No old file at this level shares the hash; detectMovedFiles may later
						// turn this entry into a move.
						newFiles.add(hash2, file2.copy());
						newFileCount++;
					}
				}
			}
		}
	}

	/**
	 * Mirrors classifyNewAndUpdated: walks one old directory level against the new one and records
	 * old entries that no longer exist; a null new node means everything below is deleted.
	 */
	protected void classifyDeleted(BackupSourceNode oldList, BackupSourceNode newList) throws IOException {
		if (cancelled) {
			return;
		}

		if ((++gcCounter & 0x3f) == 0) {
			// Call Garbage Collection each 64 times
			System.gc();
			System.runFinalization();
		}

		Iterator iter1 = oldList.iterateFiles();
		// An empty list here makes every old entry at this level a deletion candidate.
		Collection list1 = (newList == null || !iter1.hasNext()) ? (Collection) new LinkedList() : newList
				.listEntries();

		while (iter1.hasNext()) {
			FileEntry2 file1 = (FileEntry2) iter1.next();

			if (file1.isDirectory()) {
				FileTreeNode3 sub1 = new FileTreeNode3(oldList.getDirectory(), file1.getPath());
				String path1 = file1.getPath();
				if (list1 == null || list1.size() == 0) {
					// check for empty network drive
					File netDrive = new File(path1);
					// shouldSkipEntry is evaluated first and may fire warnings and set
					// lastSkippedPath; a path that is exactly two backslashes, or whose parent is,
					// is processed even when it would be skipped.
					if (!shouldSkipEntry(file1) || "\\\\".equals(path1) || "\\\\".equals(netDrive.getParent())) {
						// Recursing first means any network drive skipped below updates
						// lastSkippedPath before the check on the next line, and children are
						// listed before their directory.
						classifyDeleted(sub1, null);

						// The directory is withheld when lastSkippedPath begins with its path,
						// e.g. when the skipped drive root lies below this directory.
						if (isDeletionEnabled() && !lastSkippedPath.startsWith(path1)) {
							// skip paths under the last skipped network drive
							deletedFiles.add(path1, file1.copy());
							deletedDirectoryCount++;
						}
					}
				} else {
					boolean matched = false;
					Iterator iter2 = list1.iterator();
					while (iter2.hasNext()) {
						FileEntry2 file2 = (FileEntry2) iter2.next();
						if (!file2.isDirectory()) {
							continue;
						}
						String path2 = file2.getPath();
						if (file1.getPath().equals(path2)) {
							// Only a matched directory gets a new-side node, so the recursion
							// compares both levels.
							LocalTreeNode sub2 = new LocalTreeNode(newList.getDirectory(), path2, file2.getSize());

							classifyDeleted(sub1, sub2);

							iter2.remove();
							matched = true;
							break;
						}
					}
					if (!matched) {
						// check for empty network drive
						File netDrive = new File(path1);
						if (!shouldSkipEntry(file1) || "\\\\".equals(path1) || "\\\\".equals(netDrive.getParent())) {
							classifyDeleted(sub1, null);

							if (isDeletionEnabled() && !lastSkippedPath.startsWith(path1)) {
								// skip paths under the last skipped network drive
								deletedFiles.add(path1, file1.copy());
								deletedDirectoryCount++;
							}
						}
					}
				}
			} else {
				String hash1 = file1.getHashCode();
				if (list1 == null || list1.size() == 0) {
					// Deleted files are recorded and counted only while isDeletionEnabled returns
					// true.
					if (isDeletionEnabled()) {
						deletedFiles.add(hash1, file1.copy());
						deletedFileCount++;
					}
				} else {
					boolean deleted = true;
					Iterator iter2 = list1.iterator();
					while (iter2.hasNext()) {
						FileEntry2 file2 = (FileEntry2) iter2.next();
						if (!file2.isFile()) {
							continue;
						}
						if (!file2.getHashCode().equals(hash1)) {
							continue;
						}
						// Removing the matched new file stops another old file with the same hash
						// from pairing with it.
						iter2.remove();
						deleted = false;
						break;
					}
					if (deleted && isDeletionEnabled()) {
						deletedFiles.add(hash1, file1.copy());
						deletedFileCount++;
					}
				}
			}
		}
	}

	/**
	 * Subclasses can return false to keep deletions out of deletedFiles and out of both deleted
	 * counters.
	 */
	protected boolean isDeletionEnabled() {
		return true;
	}

	/**
	 * Walks whichever of new or deleted has the lower file count and looks up candidates in the
	 * other list by hash. A pair needs equal size and the deleted entry's recorded modification
	 * time equal to the new entry's. The moved entry copies the deleted one, so it keeps its
	 * upload data, and takes the new path and permission. Example: 3 new and 5 deleted with one
	 * pair found leaves 2 new, 4 deleted and 1 moved.
	 */
	protected final void detectMovedFiles() throws IOException {
		try {
			if (newFileCount < deletedFileCount) {
				Iterator iter = newFiles.iterator();
				while (iter.hasNext()) {
					if (cancelled) {
						return;
					}
					if (((++gcCounter) & 0x7f) == 0) { // Call Garbage Collection each 128 times
						System.gc();
						System.runFinalization();
					}
					FileEntry2 file = (FileEntry2) iter.next();
					FileEntry2 movedFile = null;
					String path = file.getPath();
					String hashCode = file.getHashCode();
					long mtime = file.getLastModified();
					Iterator iter2 = deletedFiles.findByKey(hashCode).iterator();
					while (iter2.hasNext()) {
						if (cancelled) return;
						FileEntry2 file2 = (FileEntry2) iter2.next();
						if (file.getSize() == file2.getSize()) { // File Size equal
							try {
								file2.getUploadTime();
								long lmtime = file2.getRecordedLastModified();
								if (lmtime == mtime) { // Last Modify time
									movedFile = file2.copy();
									movedFile.setPath(file.getPath());
									movedFile.setPermission(file.getPermission()); // set permission same as file
									movedFiles.add(hashCode, movedFile);

									movedFileCount++;

									deletedFiles.remove(file2);
									deletedFileCount--;

									newFiles.remove(file);
									newFileCount--;

									// Stops the search so one new entry pairs with at most one
									// deleted entry.
									break;
								}
							} catch (Exception e) {
								// A failure on one candidate is reported as a file-system error,
								// and the search goes on with the next candidate.
								event.fireFSErrorEvent(e.getMessage());
							} finally {
							}
						}
					}
				}
			} else { // for deletedFileCount <= newFileCount
				Iterator iter = deletedFiles.iterator();
				while (iter.hasNext()) {
					if (cancelled) {
						return;
					}
					if (((++gcCounter) & 0x7f) == 0) { // Call Garbage Collection each 128 times
						System.gc();
						System.runFinalization();
					}
					FileEntry2 file = (FileEntry2) iter.next();
					FileEntry2 movedFile = null;
					String hashCode = file.getHashCode();
					Iterator iter2 = newFiles.findByKey(hashCode).iterator();
					while (iter2.hasNext()) {
						if (cancelled) {
							return;
						}
						FileEntry2 file2 = (FileEntry2) iter2.next();
						if (file.getSize() == file2.getSize()) { // File Size equal
							String path2 = file2.getPath();
							long mtime = file2.getLastModified();
							try {
								// Same pairing as the other branch; exceptions are reported the
								// same way.
								file.getUploadTime();
								// Here the roles are swapped: file is the deleted entry and file2
								// the new one, so times and copies come from the opposite
								// variables.
								long lmtime = file.getRecordedLastModified();
								if (lmtime == mtime) { // Last Modify time
									movedFile = file.copy();
									movedFile.setPath(file2.getPath());
									movedFile.setPermission(file2.getPermission()); // set permission same as file2
									movedFiles.add(hashCode, movedFile);

									movedFileCount++;

									deletedFiles.remove(file);
									deletedFileCount--;

									newFiles.remove(file2);
									newFileCount--;

									break;
								}
							} catch (Exception e) {
								event.fireFSErrorEvent(e.getMessage());
							} finally {
							}
						}
					}
				}
			}
		} finally {
		}
	}

	/**
	 * Matches deleted and new files by hash code and size, and compares their contents by CRC32 checksum.
	 */
	protected final void detectMovedFilesByChecksum() throws IOException {
		// Same pairing as detectMovedFiles except that CRC32 content equality replaces the time
		// check; the deleted entry is always the first argument to isContentEqual. IOException is
		// not caught and ends the pass.
		try {
			if (newFileCount < deletedFileCount) {
				Iterator iter = newFiles.iterator();
				while (iter.hasNext()) {
					if (cancelled) {
						return;
					}
					if (((++gcCounter) & 0x7f) == 0) { // Call Garbage Collection each 128 times
						System.gc();
						System.runFinalization();
					}
					FileEntry2 file = (FileEntry2) iter.next();
					FileEntry2 movedFile = null;
					String hashCode = file.getHashCode();
					Iterator iter2 = deletedFiles.findByKey(hashCode).iterator();
					while (iter2.hasNext()) {
						if (cancelled) return;
						FileEntry2 file2 = (FileEntry2) iter2.next();
						if (file.getSize() == file2.getSize() && isContentEqual(file2, file)) { // File Size equal
							movedFile = file2.copy();
							movedFile.setPermission(file.getPermission());
							movedFile.setPath(file.getPath());
							movedFiles.add(hashCode, movedFile);

							movedFileCount++;

							deletedFiles.remove(file2);
							deletedFileCount--;

							newFiles.remove(file);
							newFileCount--;

							break;
						}
					}
				}
			} else { // for deletedFileCount <= newFileCount
				Iterator iter = deletedFiles.iterator();
				while (iter.hasNext()) {
					if (cancelled) {
						return;
					}
					if (((++gcCounter) & 0x7f) == 0) { // Call Garbage Collection each 128 times
						System.gc();
						System.runFinalization();
					}
					FileEntry2 file = (FileEntry2) iter.next();
					FileEntry2 movedFile = null;
					String hashCode = file.getHashCode();
					Iterator iter2 = newFiles.findByKey(hashCode).iterator();
					while (iter2.hasNext()) {
						if (cancelled) {
							return;
						}
						FileEntry2 file2 = (FileEntry2) iter2.next();
						if (file.getSize() == file2.getSize() && isContentEqual(file, file2)) { // File Size equal
							movedFile = file.copy();
							movedFile.setPermission(file2.getPermission());
							movedFile.setPath(file2.getPath());
							movedFiles.add(hashCode, movedFile);

							movedFileCount++;

							deletedFiles.remove(file);
							deletedFileCount--;

							newFiles.remove(file2);
							newFileCount--;

							break;
						}
					}
				}
			}
		} finally {
		}
	}

	protected final boolean isCancelled() {
		return cancelled;
	}

	/**
	 * Returns true for "/" and "/Volumes/" on macOS, and for an existing directory one level under
	 * /Volumes, e.g. "/Volumes/Backup/", which becomes "/Volumes/Backup" with no further slash.
	 */
	protected static final boolean isNetworkDriveRoot(String path) {
		if (SystemInfo.isMac) {
			if ("/".equals(path) || "/Volumes/".equals(path)) {
				return true;
			} else {
				String path2 = path;
				path2 = StringUtil.removeSuffixAll(path2, "/");
				if (path2.startsWith("/Volumes/") && (path2.length() > "/Volumes/".length())
						&& (path2.indexOf("/", "/Volumes/".length() + 1) == -1)) {
					File mount = new File(path);
					if (mount.isDirectory()) return true;
				}
			}
		}
		if (SystemInfo.isWindows) {
			// On Windows a UNC path is a root when, after its leading and trailing backslashes are
			// stripped, it holds at most one backslash: a server alone, or a server and share such
			// as server\share.
			if (path.startsWith("\\\\")) {
				path = StringUtil.removePrefixAll(path, "\\\\");
				path = StringUtil.removeSuffixAll(path, "\\");
				int n = path.indexOf("\\");
				if (n == -1) return true; // shared drive
				return path.indexOf("\\", n + 1) == -1; // UNC path with only 1 slash
			}
		} else if (SystemInfo.isNetWare || SystemInfo.isLinux) {
		}
		return false;
	}

	/**
	 * Windows only: the type must parse as an int and equal 2 or 6; empty or non-numeric text
	 * gives false.
	 */
	protected static final boolean isRemovableDrive(String type) {
		if (SystemInfo.isWindows) {
			if ("".equals(type)) return false;
			int t = -1;
			try {
				t = Integer.parseInt(type);
			} catch (Exception e) {
				return false;
			}
			return (t == 6 || t == 2);
		}
		return false;
	}

	// -----------------------------------------------------------------------------
	// public accessor methods
	// -----------------------------------------------------------------------------
	public final Iterator getNewFiles() {
		return newFiles.iterator();
	}

	public final Iterator getUpdatedFiles() {
		return updatedFiles.iterator();
	}

	public final Iterator getDeletedFiles() {
		return deletedFiles.iterator();
	}

	public final Iterator getMovedFiles() {
		return movedFiles.iterator();
	}

	public final Iterator getUnchangedFiles() {
		return unchangedFiles.iterator();
	}
	
	public final Iterator getPermissionFiles() {
		return permissionFiles.iterator();
	}

	/**
	 * Reports the collector's size, which can differ from getNewFileCount because the collector
	 * also holds new directories.
	 */
	public final int getNewFileListSize() {
		return newFiles.size();
	}

	/**
	 * Compare the content of two files, which is implemented by using Checksum class.
	 */
	private final boolean isContentEqual(FileEntry2 file1, FileEntry2 file2) throws IOException {
		// Reads file2 to the end, then file1, each through its own CRC32, and compares the two
		// checksum values.
		InputStream input1 = null;
		InputStream input2 = null;
		CheckedInputStream checkIn1 = null;
		CheckedInputStream checkIn2 = null;
		Checksum checksum1 = new CRC32();
		Checksum checksum2 = new CRC32();
		try {
			byte[] buf = new byte[4096];
			int len = 0;

			input2 = new BufferedInputStream(new FileInputStream(file2.getFile()), 4096);
			checkIn2 = new CheckedInputStream(input2, checksum2);

			// The loop only drains the stream so the checksum covers every byte; the buffer
			// contents are discarded.
			while ((len = checkIn2.read(buf)) != -1) {}
			checkIn2.close();

			// A file1 name ending in ".zip" is checksummed over the decompressed bytes of its
			// first zip entry, not over the raw file.
			if (file1.getFile().getName().endsWith(".zip")) { // special treatment for .zip InputStream
				ZipInputStream zipInputStream = new ZipInputStream(new BufferedInputStream(new FileInputStream(file1
						.getFile()), 4096));
				input1 = zipInputStream;
				checkIn1 = new CheckedInputStream(input1, checksum1);
				zipInputStream.getNextEntry();
			} else {
				input1 = new BufferedInputStream(new FileInputStream(file1.getFile()), 4096);
				checkIn1 = new CheckedInputStream(input1, checksum1);

			}

			while ((len = checkIn1.read(buf)) != -1) {}
			checkIn1.close();

			return checksum1.getValue() == checksum2.getValue();
		} finally {
			if (checkIn1 != null) {
				checkIn1.close();
			} else if (checkIn2 != null) {
				checkIn2.close();
			}
		}
	}

	public final int getNewFileCount() {
		return newFileCount;
	}

	public final int getUpdatedFileCount() {
		return updatedFileCount;
	}

	public final int getDeletedFileCount() {
		return deletedFileCount;
	}

	public final int getMovedFileCount() {
		return movedFileCount;
	}

	public final int getPermissionUpdateCount() {
		return permissionUpdateCount;
	}

	/**
	 * Hook for subclasses; does nothing by default.
	 */
	public void onComparisonDone(BackupSourceNode oldList, BackupSourceNode newList) throws IOException {}

	public final boolean isSamePermission(String permission1, String permission2) {
		// On Windows NT the strings count as the same when their UTF-8 byte lengths differ by
		// exactly the length of "AI", which is 2; e.g. lengths 10 and 12 give true, and equal
		// lengths give false.
		if (SystemInfo.isWindowsNtFamily) {
			String p1 = "";
			String p2 = "";
			
			try {
				p1 = permission1;
				p2 = permission2;
				int length1 = p1.getBytes("UTF8").length;
				int length2 = p2.getBytes("UTF8").length;
				
				String logicDiff = "AI";
				int tag = logicDiff.getBytes("UTF8").length;

				if (Math.abs(length1 - length2) == tag) {
					return true;
				} else {
					return false;
				}
			} catch (UnsupportedEncodingException e) {
				return false;
			}

		} else if (isModernMacOs) {
			// The strings must hold "INFO=" followed by "FORK="; the Finder info is the text
			// between them and the resource fork is everything after "FORK=".
			if ("".equals(permission1) || "".equals(permission2)) return false;
			String finderInfo1, finderInfo2, resourceFork1, resourceFork2;
			finderInfo1 = permission1.substring(permission1.indexOf("INFO=") + "INFO=".length(), permission1.indexOf("FORK="));
			resourceFork1 = permission1.substring(permission1.indexOf("FORK=") + "FORK=".length(), permission1.length());
			finderInfo2 = permission2.substring(permission2.indexOf("INFO=") + "INFO=".length(), permission2.indexOf("FORK="));
			resourceFork2 = permission2.substring(permission2.indexOf("FORK=") + "FORK=".length(), permission2.length());
	
			// Equal only when the Finder info matches apart from its ignored bytes and the
			// resource fork text matches exactly.
			return (isSameIgnoringVolatileFields(finderInfo1, finderInfo2) && resourceFork1.equals(resourceFork2));
		}
		return permission1.equals(permission2);
	}

	/**
	 * Only applicable on Mac OS X 10.2 or higher.
	 * 
	 * Checks whether finderInfo1 == finderInfo2 ignoring bytes 14-15, 40-47 and 136-139. The ignored bytes are
	 * cleared before comparison and restored if the infos differ.
	 */
	public final boolean isSameIgnoringVolatileFields(String finderInfo1, String finderInfo2) {
		// Both decoded arrays need at least 140 bytes, since bytes up to index 139 are read.
		byte[] finderArray1 = Base64Encoder.decode(finderInfo1);
		byte[] finderArray2 = Base64Encoder.decode(finderInfo2);

		if (finderArray1 != null && finderArray2 != null) {
			byte[] flag1 = new byte[2];
			byte[] location1 = new byte[8];
			byte[] scrollPos1 = new byte[4];

			byte[] flag2 = new byte[2];
			byte[] location2 = new byte[8];
			byte[] scrollPos2 = new byte[4];

			// Save and clear the ignored bytes
			for (int i = 14; i < 16; i++) {
				flag1[i - 14] = finderArray1[i];
				flag2[i - 14] = finderArray2[i];
				Arrays.fill(finderArray1, i, i + 1, (byte) 0);
				Arrays.fill(finderArray2, i, i + 1, (byte) 0);
			}
			for (int i = 40; i < 48; i++) {
				location1[i - 40] = finderArray1[i];
				location2[i - 40] = finderArray2[i];
				Arrays.fill(finderArray1, i, i + 1, (byte) 0);
				Arrays.fill(finderArray2, i, i + 1, (byte) 0);
			}
			for (int i = 136; i < 140; i++) {
				scrollPos1[i - 136] = finderArray1[i];
				scrollPos2[i - 136] = finderArray2[i];
				Arrays.fill(finderArray1, i, i + 1, (byte) 0);
				Arrays.fill(finderArray2, i, i + 1, (byte) 0);
			}

			// Compare finderInfo1 == finderInfo2
			if (Arrays.equals(finderArray1, finderArray2)) {
				return true;
			} else {
				// Restore the ignored bytes
				for (int i = 14; i < 16; i++) {
					Arrays.fill(finderArray1, i, i + 1, flag1[i - 14]);
					Arrays.fill(finderArray2, i, i + 1, flag2[i - 14]);
				}
				for (int i = 40; i < 48; i++) {
					Arrays.fill(finderArray1, i, i + 1, location1[i - 40]);
					Arrays.fill(finderArray2, i, i + 1, location2[i - 40]);
				}
				for (int i = 136; i < 140; i++) {
					Arrays.fill(finderArray1, i, i + 1, scrollPos1[i - 136]);
					Arrays.fill(finderArray2, i, i + 1, scrollPos2[i - 136]);
				}
				return false;
			}
		} else {
			return false;
		}
	}

	public final boolean isExcludedPath(String path) {
		// Plain prefix test with no case folding or separator handling.
		for (int i = 0; i < excludedPrefixes.length; i++) {
			if (path.startsWith(excludedPrefixes[i])) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Decides whether an unmatched old directory belongs to an empty drive that must not be
	 * reported as deleted; only backup type "FILE" can skip.
	 */
	public final boolean shouldSkipEntry(FileEntry2 file) {
		String path = file.getPath();
		File f = new File(path);
		// The entry counts as covered when a filter includes it, has entries below it, or matches
		// the file.
		boolean isInFileFilter = context.isIncludedInFilters(path) || context.hasEntriesBelow(path)
				|| context.matchesAnyFilter(f);

		if (context.getBackupType().equals("FILE")) {
			if (isNetworkDriveRoot(file.getDrivePath())) {
				if (isInFileFilter) {
					// check for empty network drive
					if (!("\\\\".equals(path) || "\\\\".equals(f.getParent()))) {
						String message = messages.formatMessage("BS_SKIPPING_EMPTY_NETWORK_DRIVE", file.getDrivePath());
						event.fireLogWarnEvent(message);
						event.fireLogServerWarnEvent(message);
						lastSkippedPath = path;
					}
					return true;
				}
			} else if (isRemovableDrive(file.getDriveType()) && !isExcludedPath(file.getDrivePath()) && isInFileFilter) {
				String message = messages.formatMessage("BS_SKIPPING_EMPTY_REMOVABLE_DRIVE", file.getDrivePath());
				event.fireLogWarnEvent(message);
				event.fireLogServerWarnEvent(message);
				return true;
			}
		}
		return false;
	}
}
