/*
 * Restores backed-up files, folders and mail messages from backup entries into a local destination
 * folder, and reports every step through a DecryptEventDispatcher. restoreItem maps a node's
 * virtual path to a local file with toLocalFile and childOf. If an existing file has the same
 * timestamp, it only refreshes that file's attributes; otherwise it asks confirmOverwrite. It then
 * either creates folders or decrypts full and delta entries into temp files and merges them.
 * Folder and node attributes collected along the way are applied last by applyPermissions. The
 * overwrite choice, the key and the cancelled flag are instance state shared by all calls, so a
 * choice made for one item carries over to later items.
 */
package unnamed;

import com.ixdaria.afc.microsoft.ExMessageNodes;
import com.ixdaria.afc.microsoft.MSExMessageExpt;
import com.ixdaria.afc.microsoft.MSExchangeMessageBackupEvent;
import com.ixdaria.afc.microsoft.MSExchangeMessageBackupManager;
import com.ixdaria.afc.util.LinuxUtil;
import com.ixdaria.afc.util.MacUtil;
import com.ixdaria.afc.util.WindowsUtil;
import com.ixdaria.obc.core.ObcRes;

import java.awt.Dialog;
import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;

public class CipherKey
{
	/**
	 * True only on a Mac whose os.version is at or above 10.2 by major and minor number. It decides
	 * whether macUtil is created and gates every MAC attribute branch below.
	 */
	protected static boolean isMacModern = SystemInfo.isMacOs102OrLater;
	
	private final static ObcRes resources = AppConfigContext.getResources();
	/**
	 * Message texts are looked up once per instance; this one is the text of every
	 * BackupTaskException thrown on cancel.
	 */
	private final String userInterruptedMsg = resources.getMessage("USER_INTERRUPTED");
	private final String decryptedFileMsg = resources.getMessage("DECRYPT_MGR_FILE_DECRYPTED");
	
	/**
	 * Each platform helper is created in the static block only on its own platform and stays null
	 * elsewhere, so it must only be used after the matching platform check.
	 */
	private static WindowsUtil windowsUtil = null;
	private static LinuxUtil linuxUtil = null;
	private static MacUtil macUtil = null;
	
	/**
	 * Assigned in the static block. Backed-up WIN attributes are compared and rewritten only when
	 * this is true, which happens only on the three Windows releases listed there.
	 */
	private final static boolean needsPermissionRestore;
	
	private final String mergeDecryptMsg = resources.getMessage("MERGE_DECRYPT_FILE");
	/**
	 * Built with a reference to this instance and registered with progressListener in the
	 * constructor, so the dispatcher holds a link back here.
	 */
	private DecryptStopAdapter progressCallback = new DecryptStopAdapter(this);
	/**
	 * A stored 2 makes later items skip without asking, and a stored 0 makes them overwrite
	 * without asking; any other value, including the initial -1, shows the dialog again.
	 */
	private int decryptChoice = -1; // When user chooses 'Do this for all items', use this value for the rest of items
	/**
	 * destDir and sourcePrefix together decide how toLocalFile maps a backup path; an empty prefix
	 * keeps the whole path under destDir.
	 */
	private File destDir;
	private String sourcePrefix = "";
	
	/**
	 * Passed to every decryptor built in this class and replaced by setEncryptKey;
	 * promptEncryptKey only returns a typed value and does not store it here.
	 */
	public String encryptKey;
	
	private long timestamp = 0;
	private Dialog dialogParent;
	protected DecryptEventDispatcher progressListener;
	
	static
	{
		if (SystemInfo.isWindowsNtFamily)
		{
			windowsUtil = new WindowsUtil();
		}
		if (SystemInfo.isLinux)
		{
			linuxUtil = new LinuxUtil();
		}
		if (isMacModern)
		{
			macUtil = new MacUtil();
		}
		needsPermissionRestore = 
				SystemInfo.isWindows2003 || SystemInfo.isWindowsXp || SystemInfo.isWindows2000;
	}

    /**
     * Delegates with no dialog parent, so the overwrite and password dialogs are created with a
     * null owner.
     */
    public CipherKey(String sourcePrefix, File destDir, String encryptKey,
            DecryptEventDispatcher progressListener)
    {
        this(sourcePrefix, destDir, encryptKey, progressListener, null);
    }
    
	/**
	 * progressListener must not be null: the constructor registers progressCallback on it right
	 * away, and every restore step reports through it.
	 */
	public CipherKey(String sourcePrefix, File destDir, String encryptKey,
							DecryptEventDispatcher progressListener,
							Dialog dialogParent)
	{
		this.destDir = destDir;
		this.encryptKey = encryptKey;
		this.dialogParent = dialogParent;
		this.sourcePrefix = sourcePrefix;
		
		this.progressListener = progressListener;
		this.progressListener.addListener(progressCallback);
	}
	
	private final static boolean isWindows = System.getProperty("os.name").startsWith("Windows");
	
	/**
	 * Restores a single RestoreNode. This method assumes that the root node
	 * of a directory is already restored before invoking restoreItem() on
	 * all its children.
	 * @param restoreNode to be restored
	 * @throws IOException
	 */
	public final void restoreItem(RestoreNode restoreNode)
			throws IOException, BackupTaskException
	{
		// Filled only on the delta path: delta pieces go to deltaEntries and complete copies to
		// fullEntries, and deltaEntries being non-empty decides whether a merge is needed.
		ArrayList deltaEntries = new ArrayList();
		ArrayList fullEntries = new ArrayList();
		
		// Checked before any file work, so a cancelled run stops at the next item.
		if (cancelled)
		{
			throw new BackupTaskException(userInterruptedMsg);
		}
		
		File file = toLocalFile(restoreNode.getId());
		
		String ts = restoreNode.getTimestamp();
		// A null or empty timestamp becomes 0; otherwise the text is parsed as a number that is
		// either epoch milliseconds or a packed date.
		long timestamp = (ts != null && !"".equals(ts)) ? Long.parseLong(ts) : 0l;
		// Epoch milliseconds have about 13 digits, while any 17-digit packed value from year 1970
		// on lies above this 17-digit threshold, so only packed dates are parsed again; a failed
		// parse falls back to 0.
		if (timestamp > 19700000000000000l)	// if timestamp is in the format of yyyyMMddHHmmssSSS
		{
			Date d = DateUtil.parseDateDefault(ts, "yyyyMMddHHmmssSSS");
			timestamp = (d != null) ? d.getTime() : 0;
		}
			
		// check if destination file already exists and is the same as source
		if (file.exists())
		{
			// An equal timestamp counts as content already restored, so only attributes are
			// reconciled and the method returns without decrypting. The setModifiedTime calls
			// further down write the very time this check reads on a later run.
			if (timestamp == file.lastModified())
			{
				String attrInfo = restoreNode.getAttrInfo();
				
				// If no attrInfo is defined, then just skip redo the permission settings.
				if (attrInfo == null || "".equals(attrInfo))
				{
					String msg = resources.formatMessage("LOCAL_DECRYPT_CMD_SKIP_MSG", file.getAbsolutePath());
					progressListener.fireMessage(msg);			
					return;
				}

				// attrInfo starts with "OS=" and a three-letter platform tag; for "OS=LIN..." this
				// takes characters 3 to 5 and yields "LIN".
				String os = attrInfo.substring("OS=".length(), "OS=".length()+3);				
				
				if ("WIN".equals(os))
				{					
					// Backed-up Windows attributes are reapplied only on releases flagged by
					// needsPermissionRestore; elsewhere the unchanged file is left as it is.
					if(!needsPermissionRestore)
					{
						return;
					}
					
					// The WIN layout is ATTR= followed by a number, then SD= and the descriptor up
					// to the end. For "OS=WINATTR=32SD=abc", attr is "32" and sd is "abc"; an
					// empty attr becomes 0.
					String attr = attrInfo.substring(attrInfo.indexOf("ATTR=")+"ATTR=".length(),attrInfo.indexOf("SD="));
					String sd = attrInfo.substring(attrInfo.indexOf("SD=")+"SD=".length(),attrInfo.length());
					
					int attrInt = 0;
					if (attr != null && !"".equals(attr))
					{
						attrInt = Integer.parseInt(attr);
					}
					
					String localSd = windowsUtil.getSecurityDescriptor(file.getAbsolutePath());
					int localAttr = windowsUtil.getFileAttr(file.getAbsolutePath());
					
					// A descriptor difference that isSecurityDescriptorMatch tolerates, together
					// with an equal attribute value, leads to the skip message instead of a
					// rewrite.
					if (!isSecurityDescriptorMatch(localSd, sd) || localAttr != attrInt)
					{
						String msg = resources.formatMessage("BS_FPERMIT_SET_PERMISSION", file.getAbsolutePath());	
						progressListener.fireMessage(msg);
						
						// A path equal to a logical drive name gets the descriptor-only call, with
						// no attribute value.
						if (isSpecialPath(file.getAbsolutePath()))
						{
							windowsUtil.setSecuredFileAttr(file.getAbsolutePath(), sd);
						}
						else
						{
							windowsUtil.setFileAttrWithSecurityDescriptor(file.getAbsolutePath(), sd, attrInt);
						}
					}
					else
					{
						String msg = resources.formatMessage("LOCAL_DECRYPT_CMD_SKIP_MSG", file.getAbsolutePath());
						progressListener.fireMessage(msg);
					}
					return;
				}
				else if ("LIN".equals(os))
				{
					// Linux ownership and mode are applied only when running on Linux.
					if (!SystemInfo.isLinux)
					{
						return;
					}
					
					// The LIN layout is GID=, UID= and SD=, each parsed as a decimal int, with
					// empty values becoming 0. "GID=100UID=500SD=420" gives gid 100, uid 500 and
					// mode 420.
					String gid = attrInfo.substring(attrInfo.indexOf("GID=")+"GID=".length(),attrInfo.indexOf("UID="));
					String uid = attrInfo.substring(attrInfo.indexOf("UID=")+"UID=".length(),attrInfo.indexOf("SD="));
					String sd = attrInfo.substring(attrInfo.indexOf("SD=")+"SD=".length(),attrInfo.length());
					
					int gidInt = 0;
					if (gid != null && !"".equals(gid))
					{
						gidInt = Integer.parseInt(gid);
					}
					
					int uidInt = 0;
					if (uid != null && !"".equals(uid))
					{
						uidInt = Integer.parseInt(uid);
					}
					
					int mode = 0;
					if (sd != null && !"".equals(sd))
					{
						mode = Integer.parseInt(sd);
					}
					
					int localGid = linuxUtil.getGUID(file.getAbsolutePath());
					int localUid = linuxUtil.getUID(file.getAbsolutePath());
					int localSd = linuxUtil.getMode(file.getAbsolutePath());
					
					// If any one of the three values differs, all three are written at once.
					if (gidInt != localGid || uidInt != localUid || mode != localSd)
					{
						String msg = resources.formatMessage("BS_FPERMIT_SET_PERMISSION", file.getAbsolutePath());
						progressListener.fireMessage(msg);
						linuxUtil.setFileModePermission(file.getAbsolutePath(), uidInt, gidInt, mode);
					}
					else
					{
						String msg = resources.formatMessage("LOCAL_DECRYPT_CMD_SKIP_MSG", file.getAbsolutePath());
						progressListener.fireMessage(msg);
					}
					return;
				}
				else if ("MAC".equals(os))
				{
					// The MAC layout is VERSION=, INFO= and FORK=; the version is read before the
					// platform check.
					String version = attrInfo.substring(attrInfo.indexOf("VERSION=")+"VERSION=".length(), attrInfo.indexOf("INFO="));
					
					if (!isMacModern)
					{
						return;
					}
					
					String sv = SystemInfo.osVersion;
					
					// Attributes are restored only when the running OS version starts with the
					// backed-up version text, so a backed-up "10.4" matches a running "10.4.11".
					if (!sv.startsWith(version))
					{
						return;
					}
					
					String info = attrInfo.substring(attrInfo.indexOf("INFO=")+"INFO=".length(), attrInfo.indexOf("FORK="));
					String fork = attrInfo.substring(attrInfo.indexOf("FORK=")+"FORK=".length(), attrInfo.length());
					
					String localInfo = "";
					String localFork = "";
					
					// If reading the local values fails, they stay as empty strings for the
					// comparison below.
					try
					{
						localInfo = macUtil.getFileInfo(file.getAbsolutePath());
						localFork = macUtil.getFileFork(file.getAbsolutePath());
					}
					catch(Exception e)
					{
						// ignore.
					}
					
					if (!fileInfoEquals(localInfo, info) || !fork.equals(localFork))
					{
						String msg = resources.formatMessage("BS_FRESOURCE_SET_RESOURCE", file.getAbsolutePath());
						progressListener.fireMessage(msg);
						
						// Each part is written only if it differs and the backed-up value is not
						// empty. Write failures are ignored, so the item still finishes.
						if (!fileInfoEquals(localInfo, info) && !"".equals(info))
						{
							try
							{
								macUtil.restoreFileInfo(file.getAbsolutePath(), info);
							}
							catch(Exception e)
							{
								// ignore
							}
						}
						
						if (!fork.equals(localFork) && !"".equals(fork))
						{
							try
							{
								macUtil.restoreFileFork(file.getAbsolutePath(), fork);
							}
							catch(Exception e)
							{
								// ignore
							}
						}
					}
					else
					{
						String msg = resources.formatMessage("LOCAL_DECRYPT_CMD_SKIP_MSG", file.getAbsolutePath());
						progressListener.fireMessage(msg);
					}
					return;
				}
			}
			else
			{
				// A changed file goes through the overwrite prompt; false means the user or a
				// stored choice skipped it, and nothing is decrypted.
				if (!confirmOverwrite(file))
				{
					return;
				}
			}
		}
				
		// Reached for a new file, a confirmed overwrite, or an equal-timestamp file whose OS tag
		// is none of WIN, LIN or MAC. Attributes queued here are applied only after all content is
		// written.
		ArrayList dirAclEntries = new ArrayList();
		
		// There are two types of entries: Entries or Delta Entries
		ArrayList entries = restoreNode.getEntries();
		
		// A non-empty entry list is treated as a folder. Each entry only creates the folder, sets
		// its time and queues its attributes; no content is decrypted.
		if (entries.isEmpty() == false)
		{
			// there is ENTRIES backup set
			for(int i = 0; i < entries.size(); i++)
			{
				if (cancelled)
				{
					throw new BackupTaskException(userInterruptedMsg);
				}

				NamedItem entry = (NamedItem)entries.get(i); 					
				String virtualPath = entry.getPath();
				
				progressListener.fireDestinationFile(file.getAbsolutePath());
				progressListener.fireSourceFile(virtualPath);
				
				if (!file.exists())
				{
					file.mkdirs();
				}
				// Set modified date and time to new folder.
				setModifiedTime(file, timestamp);
				
				if (entry.getAttrInfo() != null && !"".equals(entry.getAttrInfo()))
				{
					// Queued as backup id, local path and attrInfo; applyPermissions reads them
					// back as name, description and alias.
					dirAclEntries.add(new StringTriple(entry.getId(), file.getAbsolutePath(), entry.getAttrInfo()));
				}
			}
		}
		else
		{
			// if there is Delta Entries
			ArrayList deltaItems = restoreNode.getDeltaEntries();
			
			// check if all items are of the same version
			if (!allSameVersion(deltaItems))
			{
				// A broken version chain ends this item with a corruption message instead of an
				// exception, so the rest of the restore continues.
				progressListener.fireMessage(resources.getMessage("DELTA_CORRUPT"));
				return;
			}

			// Each item is routed by isDelta, and the chain order from deltaItems is kept within
			// each list.
			for(int i = 0; i < deltaItems.size(); i++)
			{
				if (cancelled)
				{
					throw new BackupTaskException(userInterruptedMsg);
				}

				NamedItem entry = (NamedItem)deltaItems.get(i);
				if (entry.isDelta())
				{
					deltaEntries.add(entry);
				}
				else
				{
					fullEntries.add(entry);
				}
			}
				
			if ((restoreNode.getAttrInfo() != null) && !"".equals(restoreNode.getAttrInfo()))
			{
				// The node's own attributes are queued against its mapped local path.
				dirAclEntries.add(new StringTriple(restoreNode.getId(), toLocalFile(restoreNode.getId()).getAbsolutePath(), restoreNode.getAttrInfo()));
			}

			try
			{
				// decrypt to temp files
				progressListener.fireSourceFile(restoreNode.getId());
				progressListener.fireFileSize(new Long(restoreNode.getSize()));
				progressListener.fireDestinationFile(file.getAbsolutePath());
				
				File parentFile = file.getParentFile();
				// Temp files are created under fixed names in the target's parent folder, so that
				// folder must be writable.
				File fullTempFile = new File(parentFile, "_decryptFull.tmp");

				// If there is any delta piece, the full copy and the deltas are decrypted into
				// separate temp files and merged into the target. With none, the full entries are
				// decrypted straight to the target.
				if(deltaEntries.size() != 0)
				{
					File deltaTempFile = new File(parentFile, "_decryptDelta.tmp");
					// at least 1 delta file exists
					
					try
					{
					    LocalDeltaDecryptor device = null;
					    try
				        {
				            device = new LocalDeltaDecryptor(deltaEntries, fullEntries, encryptKey, 
				                    parentFile, deltaTempFile, fullTempFile,
				                    progressListener, dialogParent, this);
				        }
				        catch(Exception e)
				        { throw e; }
				        
				        device.decryptDeltas();
				        
						progressListener.fireMessage(mergeDecryptMsg);
						// The merge reads both temp files, so it must run after decryptDeltas
						// returns.
						new DeltaFileWriter2(fullTempFile, deltaTempFile).writeMergedFile(file);
						
						// Set after the merge has written the file, because writing would
						// otherwise replace the restored time.
						setModifiedTime(file, timestamp);
					}
					finally
					{
						// try to delete the temp files even in the case of exception
						fullTempFile.delete();
						deltaTempFile.delete();
					}
				}
				else // just need to decrypt full file
				{
					new ProcessingThread(fullEntries, encryptKey, parentFile,
							file, progressListener, dialogParent, this).processFiles();
					
					// Modify modified date to timestamp.
					setModifiedTime(file, timestamp);
				}
				
				String[] msgArgs = {restoreNode.getId(), Long.toString(restoreNode.getSize())}; 
				progressListener.fireFileDecrypted(msgArgs);

			}
			catch(DecryptFailedException e)
			{
				// Decryption failures are only reported, which leaves this item unfinished while
				// the restore moves on.
				progressListener.fireMessage(e.getMessage());
			}
			catch(BackupTaskException be)
			{
				// Rethrown before the generic catch can absorb it, so cancellation reaches the
				// caller.
				throw be;
			}
			catch (Exception e)
			{
				progressListener.fireMessage(e.getMessage());
			}
		}
		
		// Runs even when decryption failed and was only reported above.
		if (dirAclEntries.size() != 0)
		{
			applyPermissions(dirAclEntries);
		}
	}
	
	/**
	 * Convert a RestoreNode's ID attribute (representing a virtual path) to local file.
	 */
	private final File toLocalFile(String id)
	{
		// Separators are first converted to the local style, so the later checks for a leading "/"
		// or "\" see either form.
		if(SystemInfo.isWindows  && id.indexOf("/") != -1)
		{
			id = StringUtil.replaceAll(id, "/", "\\");
		}
		
		if((!SystemInfo.isWindows) && id.indexOf("\\") != -1)
		{
			id = StringUtil.replaceAll(id, "\\", "/");
		}
		
		// When both are empty, the id is used as it stands, either relative to the working
		// directory or absolute.
		if("".equals(sourcePrefix) && "".equals(destDir.getPath()))
		{
			return new File(id);
		}
		else if (("".equals(sourcePrefix)) && !"".equals(destDir.getPath()))
		{	 
			// Drive colons become underscores and one leading separator is dropped, so the whole
			// path nests under destDir; on Windows "C:\data\a.txt" becomes destDir\C_\data\a.txt.
			id = StringUtil.replaceAll(id, ":", "_");
			if (id.startsWith("/") || id.startsWith("\\"))
			{
				id = id.substring(1);
			}
			
			return childOf(destDir, id);
		}
		else 
		{			
			// Ids outside the prefix keep their full path as above. Ids inside it are cut to the
			// part after the prefix, so prefix "/home/u" with id "/home/u/docs/a.txt" gives
			// destDir/docs/a.txt.
			if (!id.startsWith(sourcePrefix)
					|| (id.length() > sourcePrefix.length()
						&& !sourcePrefix.endsWith("/") && !sourcePrefix.endsWith("\\")
						&& id.charAt(sourcePrefix.length()) != '/'
						&& id.charAt(sourcePrefix.length()) != '\\'))
			{
				// fileID is not under sourcePrefix
				id = StringUtil.replaceAll(id, ":", "_");
				if (id.startsWith("/") || id.startsWith("\\"))
				{
					id = id.substring(1);
				}

				return childOf(destDir, id);
			}

			id = id.substring(sourcePrefix.length());
			if (id.startsWith("/") || id.startsWith("\\"))
			{
				id = id.substring(1);
			}
			
			return childOf(destDir, id);
		}
	}
	
	/**
	 * Resolves a relative path against a base folder and makes sure the
	 * result stays within that folder.
	 */
	private final File childOf(File base, String id)
	{
		// Both paths are made canonical before the containment test, which resolves ".." segments.
		File file = new File(base, id);
		// An empty base has no folder to stay inside, so the file is returned without the check.
		if ("".equals(base.getPath()))
		{
			return file;
		}
		try
		{
			String basePath = base.getCanonicalPath();
			String filePath = file.getCanonicalPath();
			// The trailing separator stops a sibling such as /restore2/x from passing for base
			// /restore, while "../x" under /restore resolves to /x and is rejected.
			String prefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
			if (!filePath.equals(basePath) && !filePath.startsWith(prefix))
			{
				throw new IllegalArgumentException("Invalid path: " + id);
			}
		}
		catch (IOException e)
		{
			// A path that cannot be made canonical is rejected the same way, so callers see one
			// exception type.
			throw new IllegalArgumentException("Invalid path: " + id);
		}
		return file;
	}
	
	/**
	 * Checks that the entries form one chain: from the second entry on, each base version must
	 * equal the previous entry's version. Versions a, then b based on a, then c based on b pass,
	 * while a gap fails. Empty and single-entry lists pass, and the first entry's base version is
	 * never checked.
	 */
	final boolean allSameVersion(ArrayList entries)
	{
		String previousVersion = "";
		String sameVersion = "";
		
		for(int n = 0; n < entries.size(); n++)
		{
			NamedItem entry = (NamedItem)entries.get(n);
			
			// each entry must be based on the version of the entry before it
			if (n != 0 && !previousVersion.equals(entry.getBaseVersion()))
			{
				return false;
			}

			previousVersion = entry.getVersion();
		}
		return true;
	}
	
	/**
	 * Restore a specific Exchange message.
	 * @param msgNode the message entry to restore
	 */
	public final void restoreExchangeMail(RestoreNode msgNode) throws MSExMessageExpt, MSExMessageExpt.ExchangeNotInstalled,
													MSExMessageExpt.UnableToLoadLibrary, BackupTaskException
	{
		// The manager supplies both the live message used for the sameness check and the final
		// import step.
		MSExchangeMessageBackupManager mgr = MSExchangeMessageBackupManager.getInstance(new MSExchangeMessageBackupEvent());
		ArrayList deltaEntries = new ArrayList();
		ArrayList fullEntries = new ArrayList();
		
		if (cancelled)
		{
			throw new BackupTaskException(userInterruptedMsg);
		}
		
		String id = msgNode.getId();
		File file = toLocalFile(id);
		// The first path segment of the id under destDir; after the message is imported, this
		// folder is deleted as a whole tree.
		File rootFile = getRootFile(id);
		
		String ts = msgNode.getTimestamp();
		long timestamp = (ts != null && !"".equals(ts)) ? Long.parseLong(ts) : 0l;
		if (timestamp > 19700000000000000l)	// if timestamp is in the format of yyyyMMddHHmmssSSS
		{
			Date d = DateUtil.parseDateDefault(ts, "yyyyMMddHHmmssSSS");
			timestamp = (d != null) ? d.getTime() : 0;
		}
		
		// Looks up the message that currently exists for this id; when it is null, the restore
		// goes ahead without asking.
		ExMessageNodes.ExMessageMailNode mail = 
			(ExMessageNodes.ExMessageMailNode)mgr.getSingleNode(msgNode.getId());
		
		if (mail != null)
		{		
			String actualId = mail.getId();
			String actualFrom = mail.getFrom();
			String actualTo = mail.getTo();
			String actualSubject = mail.getSubject();
			String actualReceivedDate = mail.getReceivedDate();
			String actualSentDate = mail.getSentDate();
			
			// The message is treated as already present and skipped only when id, sender,
			// recipients, subject and both dates all match.
			if ((actualId.equals(msgNode.getMailId())) && (actualFrom.equals(msgNode.getFrom()))
					&& (actualTo.equals(msgNode.getTo())) && (actualSubject.equals(msgNode.getSubject()))
					&& (actualReceivedDate.equals(msgNode.getReceivedDate())) && (actualSentDate.equals(msgNode.getSentDate())))
			{
				// Source is the same with srcMsg, Don't need to restore them.
				String msg = resources.formatMessage("MAIL_SAME_MAIL_MSG", file.getAbsolutePath());
				progressListener.fireMessage(msg);
				return;
			}
			else
			{
				// An empty live id ends this item with a not-found message instead of restoring
				// it.
				if ("".equals(actualId))
				{
					String msg  = resources.getMessage("BS_MSEXCHANGE_NOT_FOUND");
					progressListener.fireMessage(msg);
	        		return;	                        	
				}
				
				// Choice handling matches confirmOverwrite: a stored 2 skips without asking, a
				// stored 0 overwrites, and other values show the dialog, where a result of 4, 2 or
				// 5 skips this item.
				if (decryptChoice == 2)
				{
					String msg = resources.formatMessage("LOCAL_DECRYPT_CMD_SKIP_MSG", file.getAbsolutePath());
					progressListener.fireMessage(msg);
					return;
				}

				if (decryptChoice != 0)
				{
					OverwriteConfirmDialog overwriteDialog = new OverwriteConfirmDialog(
							dialogParent, file.getAbsolutePath());
					overwriteDialog.setVisible(true);
					decryptChoice = overwriteDialog.getResult();

					if (decryptChoice == 4
							|| decryptChoice == 2
							|| decryptChoice == 5)
					{
						String msg = resources.formatMessage("LOCAL_DECRYPT_CMD_SKIP_MSG", file.getAbsolutePath());
						progressListener.fireMessage(msg);
						return;
					}
					if (decryptChoice == 1)
					{
						// let it fall through and overwrite
					}
				}
			}
		}
	
		ArrayList entries = msgNode.getDeltaEntries();
		// check if all items are of the same version
		if(!allSameVersion(entries))
		{
			// Unlike restoreItem, every message takes the delta-list path, and a broken chain ends
			// only this message.
			progressListener.fireMessage(resources.getMessage("DELTA_CORRUPT"));
			return;
		}

		for(int i = 0; i < entries.size(); i++)
		{
			if (cancelled)
			{
				throw new BackupTaskException(userInterruptedMsg);
			}

			NamedItem entry = (NamedItem)entries.get(i);
			if (entry.isDelta())
			{
				deltaEntries.add(entry);
			}
			else
			{
				fullEntries.add(entry);
			}
		}
			
		try
		{
			// decrypt to temp files
			progressListener.fireSourceFile(msgNode.getId());
			progressListener.fireFileSize(new Long(msgNode.getSize()));
			progressListener.fireDestinationFile(file.getAbsolutePath());
			
			File parentFile = file.getParentFile();
			File fullTempFile = new File(parentFile, "_decryptFull.tmp");

			if (deltaEntries.size() != 0)
			{
				File deltaTempFile = new File(parentFile, "_decryptDelta.tmp");
				// at least 1 delta file exists
				
				try
				{
				    // Constructed and run directly, so any construction error goes to the generic
				    // catch, and the merge below starts only after run returns.
				    LocalDeltaDecryptor device = new LocalDeltaDecryptor(deltaEntries,
                            fullEntries, encryptKey, parentFile, deltaTempFile,
                            fullTempFile, progressListener, dialogParent, this);
                    device.run();
                    
					progressListener.fireMessage(mergeDecryptMsg);
					new DeltaFileWriter2(fullTempFile, deltaTempFile).writeMergedFile(file);
					
					setModifiedTime(file, timestamp);
				}
				finally
				{
					// try to delete the temp files even in the case of exception
					fullTempFile.delete();
					deltaTempFile.delete();
				}
			}
			else
			{
				// just need to decrypt full file
				new ProcessingThread(fullEntries, encryptKey, parentFile,
						file, progressListener, dialogParent, this).processFiles();
				
				// Modify modified date to timestamp.
				setModifiedTime(file, timestamp);
			}
			
			String[] msgArgs = {msgNode.getId(),Long.toString(msgNode.getSize())}; 
			progressListener.fireFileDecrypted(msgArgs);
			
			if (msgNode.getMailId() != null && !"".equals(msgNode.getMailId()))
			{
				// The decrypted file is handed to the manager for import, and the extracted root
				// folder is removed afterwards.
				mgr.restoreMSExchangeMessage(msgNode.getId(), file.getAbsolutePath());
								
				// Delete the root folder of this message
				if (rootFile.exists())
				{
					FileUtils.deleteTree(rootFile);
				}
			}
		}
		catch(DecryptFailedException e)
		{
			progressListener.fireMessage(e.getMessage());
		}
		catch (BackupTaskException e)
		{
			throw e;
		}
		catch (Exception e)
		{
			progressListener.fireMessage(e.getMessage());
		}
	}
	
	/**
	 * For id "inbox/123/msg" the root is destDir/inbox, and an id without "/" maps to destDir/id
	 * itself; childOf keeps the result inside destDir.
	 */
	private final File getRootFile(String id)
	{
		File rootFile;
		
		if(id.indexOf("/") != -1)
		{
			// Take out the root folder of this msg id.
			rootFile = childOf(destDir, id.substring(0,id.indexOf("/")));
		}
		else
		{
			rootFile = childOf(destDir, id);
		}
		
		return rootFile;
	}
	
	/**
	 * Applies queued id, local path and attrInfo triples in queue order. Unlike the existing-file
	 * branch in restoreItem, each platform block catches its own exceptions and reports a failure
	 * message, so one failing entry does not stop later ones.
	 */
	private final void applyPermissions(ArrayList dirAclEntries)
	{
		for (int n = 0; n < dirAclEntries.size(); n++)
		{
			StringTriple st = (StringTriple)dirAclEntries.get(n);
			String id = st.getName();
			String localPath = st.getDescription();
			String attrInfo = st.getAlias();

			// An attrInfo shorter than "OS=" plus the three-letter tag cannot be parsed any
			// further.
			if (attrInfo == null || attrInfo.length() < "OS=".length()+3)
			{
				continue;
			}

			// Local path does not exist any more. 
			if (!new File(localPath).exists())
			{
				String msg = resources.formatMessage("BS_FILE_DOES_NOT_EXIST", localPath);
				progressListener.fireMessage(msg);
				continue;
			}

			String os = attrInfo.substring("OS=".length(), "OS=".length()+3);
			
			// Only entries whose backup id and local path end in the same file name are applied;
			// any other mapping is passed over.
			if (!sameFileName(id, localPath))
			{
				continue;
			}
				
			if ("WIN".equals(os))
			{
				if (!needsPermissionRestore)
				{
					continue;
				}
				else
				{
					try
					{
						String attr = attrInfo.substring(attrInfo.indexOf("ATTR=")+"ATTR=".length(),
						attrInfo.indexOf("SD="));
						String sd = attrInfo.substring(attrInfo.indexOf("SD=")+"SD=".length(), attrInfo.length());
						int attrInt = 0;
						if (attr != null && !"".equals(attr))
						{
							attrInt = Integer.parseInt(attr);
						}
						
						String localSd = windowsUtil.getSecurityDescriptor(localPath);
						int localAttr = windowsUtil.getFileAttr(localPath);
						
						// Here the descriptor is compared exactly, without the tolerance of
						// isSecurityDescriptorMatch. Nothing is written when the descriptor is
						// empty and the attribute is 0.
						if (!localSd.equals(sd) || localAttr != attrInt)
						{
							if (!("".equals(sd)) || 0 != attrInt)
							{
								String msg = resources.formatMessage("BS_FPERMIT_SET_PERMISSION", localPath);
								progressListener.fireMessage(msg);
								if (isSpecialPath(localPath))
								{
									windowsUtil.setSecuredFileAttr(localPath, sd);
								}
								else
								{
									windowsUtil.setFileAttrWithSecurityDescriptor(localPath, sd, attrInt);
								}
							}
						}					
					}
					catch(Exception e)
					{
						String msg = resources.formatMessage("BS_FPERMIT_SET_PERMISSION_FAIL", localPath);
						progressListener.fireMessage(msg);
					}
				}
			}
			else if ("LIN".equals(os))
			{
				if (!SystemInfo.isLinux)
				{
					continue;
				}
				
				try
				{					
					String gid = attrInfo.substring(attrInfo.indexOf("GID=")+"GID=".length(),attrInfo.indexOf("UID="));
					String uid = attrInfo.substring(attrInfo.indexOf("UID=")+"UID=".length(),attrInfo.indexOf("SD="));
					String sd = attrInfo.substring(attrInfo.indexOf("SD=")+"SD=".length(),attrInfo.length());
					
					int gidInt = 0;
					if (gid != null && !"".equals(gid))
					{
						gidInt = Integer.parseInt(gid);
					}
					
					int uidInt = 0;
					if (uid != null && !"".equals(uid))
					{
						uidInt = Integer.parseInt(uid);
					}
					
					int mode = 0;
					if (sd != null && !"".equals(sd))
					{
						mode = Integer.parseInt(sd);
					}
										
					int localGid = linuxUtil.getGUID(localPath);
					int localUid = linuxUtil.getUID(localPath);
					int localSd = linuxUtil.getMode(localPath);
					
					if (gidInt != localGid || uidInt != localUid || mode != localSd)
					{
						String msg = resources.formatMessage("BS_FPERMIT_SET_PERMISSION", localPath);
						progressListener.fireMessage(msg);
						linuxUtil.setFileModePermission(localPath, uidInt, gidInt, mode);						
					}
				}
				catch(Exception e)
				{
					String msg = resources.formatMessage("BS_FPERMIT_SET_PERMISSION_FAIL", localPath);
					progressListener.fireMessage(msg);
				}
			}
			else if ("MAC".equals(os))
			{
				try
				{
					// The version is parsed before the platform check, so a missing marker throws
					// here and is reported through the catch.
					String version = attrInfo.substring(attrInfo.indexOf("VERSION=")+"VERSION=".length(), attrInfo.indexOf("INFO="));
					if (!isMacModern)
					{
						continue;
					}
					
					String sv = SystemInfo.osVersion;
					
					if (!sv.startsWith(version))
					{
						continue;
					}
					
					String localInfo = "";
					String localFork = "";
					
					String info = attrInfo.substring(attrInfo.indexOf("INFO=")+"INFO=".length(), attrInfo.indexOf("FORK="));
					String fork = attrInfo.substring(attrInfo.indexOf("FORK=")+"FORK=".length(), attrInfo.length());
					
					localInfo = macUtil.getFileInfo(localPath);					
					localFork = macUtil.getFileFork(localPath);
					
					// Info and fork are compared and written separately, each only when the
					// backed-up value is not empty.
					if (!fileInfoEquals(localInfo, info) && !"".equals(info))
					{
						String msg = resources.formatMessage("BS_FRESOURCE_SET_RESOURCE", localPath);
						progressListener.fireMessage(msg);
						macUtil.restoreFileInfo(localPath, info);
					}
					
					if (!fork.equals(localFork) && !"".equals(fork))
					{
						macUtil.restoreFileFork(localPath, fork);
					}
				}
				catch(Exception e)
				{
					String msg = resources.formatMessage("BS_FPERMIT_SET_RESOURCE_FAIL", localPath);
					progressListener.fireMessage(msg);
				}
			}	
		}
	}
	
	/**
	 * Compares only the last name component: "a/b/report.doc" and "/x/report.doc" match, and case
	 * matters because String.equals is used.
	 */
	private final boolean sameFileName(String id, String localPath)
	{
		File idFile = new File(id);
		File localFile = new File(localPath);
		
		if (idFile.getName().equals(localFile.getName()))
		{
			return true;
		}

		return false;
	}
	
	/**
	 * True only when the path equals one of the logical drive names exactly; such paths get the
	 * descriptor-only Windows call.
	 */
	public final boolean isSpecialPath(String path)
	{
		String[] driveIDList = WindowsDriveUtil.listLogicalDrives();
		for(int i = 0; i < driveIDList.length; i++)
		{
			if (path.equals(driveIDList[i]))
			{
				return true;
			}
		}

		return false;
	}
	
	/**
	 * Equal strings match first. Otherwise, descriptors whose UTF-8 lengths differ by exactly the
	 * length of "AI" (2 bytes) also match, so lengths 120 and 122 match while 120 and 123 do not;
	 * only lengths are compared in that case, not content.
	 */
	public final boolean isSecurityDescriptorMatch(String localSd, String sd)
	{
		if (localSd.equals(sd))
		{
			return true;
		}
		
		try
		{
			// descriptors that differ only by the length of "AI" are treated as equal
			int compare = 0;
			compare = Math.abs(localSd.getBytes("UTF8").length - sd.getBytes("UTF8").length);
			if (compare == "AI".getBytes("UTF8").length)
			{
				return true;
			}
		}
		catch(UnsupportedEncodingException uee)
		{
			// ignore
		}

		return false;
	}
	
	/**
	 * Decodes both Base64 strings; arrays under 140 bytes are compared whole, otherwise it
	 * zeroes the same three byte ranges in both arrays and compares
	 * the rest, which also requires equal lengths. A failed decode gives false.
	 */
	public final boolean fileInfoEquals(String info1, String info2)
	{
		byte[] arr1 = Base64Encoder.decode(info1);
		byte[] arr2 = Base64Encoder.decode(info2);
		
		if (arr1 == null || arr2 == null)
		{
			return false;
		}
		else if (arr1.length < 140 || arr2.length < 140)
		{
			return Arrays.equals(arr1, arr2);
		}
		else
		{
			// skip bytes 14 - 15, 40 - 47 and 136 - 139 in the comparison
			byte[] tmp1 = new byte[2];
			byte[] tmp2 = new byte[8];
			byte[] tmp3 = new byte[4];
			byte[] tmp4 = new byte[2];
			byte[] tmp5 = new byte[8];
			byte[] tmp6 = new byte[4];
			
			for (int i=14; i<16; i++)
			{
				tmp1[i-14] = arr1[i];
				tmp4[i-14] = arr2[i];
				Arrays.fill(arr1, i, i+1, (byte) 0);
				Arrays.fill(arr2, i, i+1, (byte) 0);
			}
			
			for (int i=40; i<48; i++)
			{
				tmp2[i-40] = arr1[i];
				tmp5[i-40] = arr2[i];
				Arrays.fill(arr1, i, i+1, (byte) 0);
				Arrays.fill(arr2, i, i+1, (byte) 0);
			}
			
			for (int i=136; i<140; i++)
			{
				tmp3[i-136] = arr1[i];
				tmp6[i-136] = arr2[i];
				Arrays.fill(arr1, i, i+1, (byte) 0);
				Arrays.fill(arr2, i, i+1, (byte) 0);
			}
			
			if (Arrays.equals(arr1, arr2))
			{
				return true;
			}
			else
			{
				// put the skipped bytes back
				for (int i=14; i<16; i++)
				{
					Arrays.fill(arr1, i, i+1, tmp1[i-14]);
					Arrays.fill(arr2, i, i+1, tmp4[i-14]);
				}
				
				for (int i=40; i<48; i++)
				{
					Arrays.fill(arr1, i, i+1, tmp2[i-40]);
					Arrays.fill(arr2, i, i+1, tmp5[i-40]);
				}
				
				for (int i=136; i<140; i++)
				{
					Arrays.fill(arr1, i, i+1, tmp3[i-136]);
					Arrays.fill(arr2, i, i+1, tmp6[i-136]);
				}

				return false;
			}
		}	
	}
	
	/**
	 * Read before each item and each entry; once it is true, restoreItem and restoreExchangeMail
	 * throw BackupTaskException with the interrupted message at their next check. This class only
	 * reads it.
	 */
	boolean cancelled = false;

	/**
	 * Bytes written by the decrypt workers of this restore so far.
	 */
	long bytesDecrypted = 0;
	
	/**
	 * Shows a confirmation dialog.<br>
	 * Return true if need to decrypt, false if skipped decryption.	 */
	protected boolean confirmOverwrite(File file) throws IOException
	{
		// Folders always proceed without a prompt, and no stored choice is consulted or changed.
		if (file.isDirectory())
		{
			return true;
		}
		else if (decryptChoice == 2)
		{
			String msg = resources.formatMessage("LOCAL_DECRYPT_CMD_SKIP_MSG", file.getAbsolutePath());
			progressListener.fireMessage(msg);
			return false;
		}
		else if (decryptChoice != 0)
		{
			OverwriteConfirmDialog overwriteDialog = new OverwriteConfirmDialog(dialogParent, file.getAbsolutePath());
			overwriteDialog.setVisible(true);
			// The dialog result is stored for later items, so a 2 or 0 chosen here suppresses
			// every later prompt through the checks above.
			decryptChoice = overwriteDialog.getResult();
			
			if (decryptChoice == 4
				|| decryptChoice == 2
				|| decryptChoice == 5)
			{
				String msg = resources.formatMessage("LOCAL_DECRYPT_CMD_SKIP_MSG", file.getAbsolutePath());
				progressListener.fireMessage(msg);
				return false;
			}
			if (decryptChoice == 1)
			{
				// let it fall through and overwrite
			}
		}
		
		// Return true if need to decrypt, false if skipped decryption.
		return true;
	}
	
	public void setEncryptKey(String key)
	{
		encryptKey = key;
	}

	/**
	 * Shows a password dialog and maps its result: code 2 returns "skip", code 0 returns "cancel",
	 * and anything else returns the typed value. Callers must tell those two words apart from a
	 * real key.
	 */
	public String promptEncryptKey()
	{
		ComboOption pwObj = new ComboOption(); 
		CodeLabel encryptOption = new CodeLabel();
		PasswordRequestDialog dialog = new PasswordRequestDialog(dialogParent,
				"Input", resources.getMessage("INPUT_ENCRYPT_KEY"), pwObj, encryptOption);
		dialog.setVisible(true);
		
		if (encryptOption.getCode() == 2)
		{
			return "skip";
		}
		else if (encryptOption.getCode() == 0)
		{
			return "cancel";
		}
		else
		{
			return pwObj.getName();
		}
	}
	
	/**
	 * Set the last-modified time stamp on the file through reflection;
	 * failures are silently ignored.
	 * @param file File
	 * @param time long
	 */
	protected final void setModifiedTime(File file, long time)
	{
		// Every exception, including a missing method, is swallowed, so a file whose time cannot
		// be set leaves its current time in place and differs on the next equality check in
		// restoreItem.
		try
		{
			Class[] cParam = {long.class};
			Method m = file.getClass().getMethod("setLastModified", cParam);
			Object[] params = { new Long(time) };
			m.invoke(file, params);
		}
		catch (Exception e)
		{
			// Do nothing!
		}		
	}
}
