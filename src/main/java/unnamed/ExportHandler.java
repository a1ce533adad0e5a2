/*
 * Restores backed-up files and mail items from a FileListing into local paths, then reapplies
 * their saved OS permissions or resource data. Each entry's path is mapped under restoreDir by
 * toLocalFile and resolveInRestoreDir. The entry is then skipped, gets only its metadata
 * refreshed, or is downloaded after an overwrite prompt. A checksum list with no delta items goes
 * straight to ExportThread; otherwise DeltaRestoreCommand fills two temp files that
 * DeltaFileWriter2 merges into the target. The userChoice and cancelled fields persist across the
 * whole listing, so a prompt answer or a stop request carries over to every later entry.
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
import java.util.Comparator;
import java.util.Date;
import java.util.Iterator;

public class ExportHandler {
	/**
	 * Shared by every instance; the message fields below and all status texts are looked up
	 * through it.
	 */
	private static final ObcRes obcRes = AppConfigContext.getResources();

	/**
	 * Resolved once per instance when it is built; interruptedMessage is the text of the
	 * MessageException thrown when a stop request is seen.
	 */
	protected final String incorrectKeyMessage = obcRes.by("RESTORER_INCORRECT_KEY");
	protected final String interruptedMessage = obcRes.by("USER_INTERRUPTED");
	protected final String mergeMessage = obcRes.by("MERGE_RESTORE_FILE");

	private Comparator comparator = new ByDateComparator(this);
	private static WindowsUtil windowsUtil = null;
	private static LinuxUtil linuxUtil = null;
	private static MacUtil macUtil = null;
	/**
	 * Set only by the static block. It gates every Mac resource restore, so on other builds
	 * macUtil stays null and is never reached.
	 */
	protected static boolean macResourceForks = false;
	// for navigation of overwrite confirm dialog
	public int userChoice = -1;

	private String rootPath;
	protected File restoreDir;
	protected ProgressEventMulticaster logger;
	/**
	 * The same multicaster as logger, under the name the command-line restore uses.
	 */
	protected final ProgressEventMulticaster eventMulticaster;
	private String jobName;

	private Dialog parentDialog;
	private AppConfigContext context;
	private String loginName;
	private String password;
	protected String encryptKey;
	private String serverAddress;
	/**
	 * Written by RestoreStopListener when a stop message passes through the logger. It is polled
	 * at the head of each entry and each checksum loop, so a stop takes effect at the next check,
	 * not in the middle of a download.
	 */
	private boolean cancelled = false;
	private RestoreStopListener listener = new RestoreStopListener();

	/**
	 * Each platform helper is built only on its own build. windowsUtil is only used behind
	 * permissionsSupported, and linuxUtil only behind SystemInfo.isLinux.
	 */
	static
	{
		if (SystemInfo.isWindows)
			windowsUtil = new WindowsUtil();
		if (SystemInfo.isLinux)
			linuxUtil = new LinuxUtil();
		// macResourceForks becomes true only on a Mac build whose os.version is numerically at or
		// above 10.2.
		if (SystemInfo.isMacOs102OrLater)
		{
			macResourceForks = true;
			macUtil = new MacUtil();
		}
	}
	/**
	 * Windows security descriptors and attributes are read and written only when this is true; on
	 * other Windows builds a matching file just gets the same-file message.
	 */
	private static final boolean permissionsSupported = SystemInfo.isWindows2003||SystemInfo.isWindowsXp||SystemInfo.isWindows2000 ;

	/**
	 * All collaborators are stored as given and then used by restoreFiles, restoreMailMessages and
	 * startMerge. logger must be non-null, because the constructor registers the stop listener on
	 * it straight away.
	 */
	public ExportHandler(AppConfigContext context, String loginName, String password, String serverAddress, String encryptKey,
			String rootPath, File restoreDir, ProgressEventMulticaster logger, Dialog parentDialog, String jobName)
	{

		this.context = context;
		this.loginName = loginName;
		this.password = password;
		this.serverAddress = serverAddress;
		this.encryptKey = encryptKey;
		this.rootPath = rootPath;
		this.restoreDir = restoreDir;
		this.logger = logger;
		this.eventMulticaster = logger;
		this.parentDialog = parentDialog;
		this.jobName = jobName;
		// Without this registration, a stop request shown through the logger would never set
		// cancelled, and the loops would run to the end.
		this.logger.addListener(listener);

		// ProgressCounter.count is static, so building a new handler also zeroes the count for any
		// other handler that is still running.
		resetCounter();
	}

	/**
	 * Maps a backup path to a local File in one of three ways. If rootPath and restoreDir are both
	 * empty, the normalised path is used as is. If a non-empty rootPath prefixes the path, that
	 * prefix is cut off. In the other cases colons become underscores. Whatever remains has its
	 * leading separator stripped and is resolved under restoreDir.
	 */
	private final File toLocalFile(String filename)
	{
		String path = filename;
		// Separators are rewritten according to the build platform before any prefix test, so
		// rootPath has to use the same separator style as the rewritten path.
		if (SystemInfo.isUnix && path.indexOf("\\") != -1)
		{
			path = StringUtil.replaceAll(path, "\\", "/");
		}
		if (!SystemInfo.isUnix && path.indexOf("\\") != -1)
		{
			path = StringUtil.replaceAll(path, "\\", "/");
		}
		// Only this branch skips resolveInRestoreDir, so the backup path is used in place, for a
		// restore back to the original location.
		if (rootPath.equals("") && restoreDir.getPath().equals(""))
		{
			return new File(path);
		}
		else if (rootPath.equals("") && !restoreDir.getPath().equals(""))
		{
			// Example: "C:/data/a.txt" becomes "C_/data/a.txt" and then "C_/data/a.txt" after the
			// check for a leading separator, which is then placed under restoreDir.
			String ret = StringUtil.replaceAll(path, ":", "_");
			if (ret.startsWith("/") || ret.startsWith("\\"))
			{
				ret = ret.substring(1);
			}
			return resolveInRestoreDir(ret);
		}
		else
		{
			// Example: rootPath "C:/data" with path "C:/data/sub/a.txt" leaves "/sub/a.txt", which
			// is stripped to "sub/a.txt" and resolved to restoreDir/sub/a.txt.
			if (path.startsWith(rootPath))
			{
				String ret = path.substring(rootPath.length());
				if (ret.startsWith("/") || ret.startsWith("\\"))
				{
					ret = ret.substring(1);
				}
				return resolveInRestoreDir(ret);
			}
			else
			{
				String ret = StringUtil.replaceAll(path, ":", "_");
				if (ret.startsWith("/") || ret.startsWith("\\"))
				{
					ret = ret.substring(1);
				}
				return resolveInRestoreDir(ret);
			}
		}
	}

	/**
	 * Builds restoreDir/name and refuses any result whose canonical form lies outside restoreDir,
	 * throwing IllegalArgumentException. An empty restoreDir skips the check completely.
	 */
	private final File resolveInRestoreDir(String name)
	{
		File f = new File(restoreDir, name);
		if (restoreDir.getPath().equals(""))
		{
			return f;
		}
		try
		{
			// Canonical paths resolve ".." and links. With restoreDir "/r", the name "../etc/x"
			// becomes "/etc/x", which fails the prefix test.
			String base = restoreDir.getCanonicalPath();
			String target = f.getCanonicalPath();
			// The separator is added to the prefix so that a sibling such as "/r2/x" does not pass
			// as being inside "/r". The separate equals test still accepts restoreDir itself.
			String prefix = base.endsWith(File.separator) ? base : base + File.separator;
			if (!target.equals(base) && !target.startsWith(prefix))
			{
				throw new IllegalArgumentException("Invalid path: " + name);
			}
		}
		catch (IOException e)
		{
			// A path that cannot be made canonical is rejected the same way as one that escapes
			// restoreDir.
			throw new IllegalArgumentException("Invalid path: " + name);
		}
		return f;
	}

	/**
	 * Walks the listing one entry at a time. A file whose modification time and name match the
	 * backup only has its permissions refreshed. Other existing files must pass confirmOverwrite.
	 * Entries of type "T" are created as directories. The rest are downloaded whole or merged from
	 * deltas. A MessageException caught from a download ends the whole call; any other download
	 * failure is reported and the loop moves on to the next entry.
	 */
	public final void restoreFiles(FileListing fileListing) throws IOException, MessageException
	{
		logger.fireSetTotalSize(new Long(fileListing.getTotalSize()));
		int fileNo = 0;
		for (Iterator i = fileListing.getEntryIterator(); i.hasNext();)
		{
			if (this.cancelled)
			{
				throw new MessageException(interruptedMessage);
			}
			ArrayList deltaItems = new ArrayList();
			ArrayList fullItems = new ArrayList();
			RestoreNode fe = (RestoreNode) i.next();
			File f = toLocalFile(fe.getPath());
			File d = f.getParentFile();
			// If f does not exist, lastModified() returns 0, so myLastModifiedDate becomes the
			// epoch. It then matches only a backup time of 0.
			String myOriLastModifiedDate = "" + f.lastModified();
			long myOriTime = Long.parseLong(myOriLastModifiedDate);
			String origFileModifiedDate = "" + fe.getLastModified();
			long origTime = Long.parseLong(origFileModifiedDate);
			Date lastModifiedDate;
			// A stamp above this bound has at least 17 digits and is parsed as yyyyMMddHHmmssSSS
			// text. Plain epoch milliseconds, which have about 13 digits, stay below it and go to
			// new Date(long).
			if (origTime > 19700000000000000L)
			{
				lastModifiedDate = DateUtil.parseDateDefault(origFileModifiedDate, "yyyyMMddHHmmssSSS");
			}
			else
			{
				lastModifiedDate = new Date(origTime);
			}
			Date myLastModifiedDate;
			if (myOriTime > 19700000000000000L)
			{
				myLastModifiedDate = DateUtil.parseDateDefault(myOriLastModifiedDate, "yyyyMMddHHmmssSSS");
			}
			else
			{
				myLastModifiedDate = new Date(myOriTime);
			}

			// An existing path with a different time, or a different name, falls through to the
			// overwrite prompt when it is a regular file. Existing directories are never prompted.
			if (f.exists())
			{
				if (myLastModifiedDate.getTime() == lastModifiedDate.getTime())
				{
					String filename1 = fe.getPath();
					String filename2 = f.getAbsolutePath();
					// An equal time alone is not enough: the final name component of the backup
					// path and of the local path must also match before the content download is
					// skipped.
					if (this.hasSameFileName(filename1, filename2))
					{
						String permissionInfo = fe.getPermissionInfo();
						// With no saved permission data, an up-to-date file is only reported, and
						// no download or metadata change happens.
						if (permissionInfo == null || permissionInfo.equals(""))
						{
							String msg = obcRes.ey(
									("ONLINE_RESTORE_CMD_SAME_FILE_MSG"),
									f.getAbsolutePath());
							this.logger.fireShowStatus(msg);
							continue;
						}
						// The three characters after "OS=" pick the platform branch. A tag other
						// than WIN, LIN or MAC falls out of this block and the file is downloaded
						// again.
						String osInfo = permissionInfo.substring("OS=".length(), "OS=".length() + 3);
						if ("WIN".equals(osInfo))
						{

							// The attribute text sits between "ATTR=" and "SD=", and the
							// descriptor runs from "SD=" to the end of the string. An empty
							// attribute counts as 0.
							if (permissionsSupported)
							{
								String fileAttribute = permissionInfo.substring(
										permissionInfo.indexOf("ATTR=") + "ATTR=".length(), permissionInfo
												.indexOf("SD="));
								String fileSD = permissionInfo.substring(
										permissionInfo.indexOf("SD=") + "SD=".length(), permissionInfo
												.length());

								int fileAttr = 0;
								if ((fileAttribute == null || fileAttribute.equals("")) == false)
									fileAttr = Integer.parseInt(fileAttribute);
								String currentSecurityDescriptor = windowsUtil.getSecurityDescriptor(f
										.getAbsolutePath());
								int currentFileAttr = windowsUtil.getFileAttr(f.getAbsolutePath());
								// Descriptor equality here is the loose test of
								// isSecurityDescriptorEqual. The attribute, however, must match
								// exactly, or both are written again.
								if (isSecurityDescriptorEqual(currentSecurityDescriptor, fileSD) == true
										&& currentFileAttr == fileAttr)
								{
									String msg = obcRes.ey(
											("ONLINE_RESTORE_CMD_SAME_FILE_MSG"),
											f.getAbsolutePath());
									this.logger.fireShowStatus(msg);
								}
								else
								{
									String msg = obcRes.ey(
											("BS_FPERMIT_SET_PERMISSION"),
											f.getAbsolutePath());
									this.logger.fireShowStatus(msg);

									// logical drive roots only get the security descriptor
									if (isInExcludedList(f.getAbsolutePath()) == true)
									{
										windowsUtil.setSecuredFileAttr(f.getAbsolutePath(), fileSD);
									}
									else
										windowsUtil.setFileAttrWithSecurityDescriptor(f.getAbsolutePath(),
												fileSD, fileAttr);
								}
							}
							else
							{
								String msg = obcRes.ey(
										("ONLINE_RESTORE_CMD_SAME_FILE_MSG"),
										f.getAbsolutePath());
								this.logger.fireShowStatus(msg);
							}
							continue;
						}
						else if ("LIN".equals(osInfo))
						{

							// Fields are cut in the order GID=, UID=, SD=, and each empty one
							// counts as 0. For example, "...GID=100UID=0SD=420" yields gid 100,
							// uid 0 and mode 420, which are compared with the live values from
							// linuxUtil.
							if (SystemInfo.isLinux)
							{
								String fileGID = permissionInfo.substring(permissionInfo
										.indexOf("GID=")
										+ "GID=".length(), permissionInfo.indexOf("UID="));

								int fileGIDint = 0;
								if ((fileGID == null || fileGID.equals("")) == false)
									fileGIDint = Integer.parseInt(fileGID);
								String fileUID = permissionInfo.substring(permissionInfo
										.indexOf("UID=")
										+ "UID=".length(), permissionInfo.indexOf("SD="));
								int fileUIDint = 0;
								if ((fileUID == null || fileUID.equals("")) == false)
									fileUIDint = Integer.parseInt(fileUID);
								String fileSD = permissionInfo.substring(permissionInfo.indexOf("SD=")
										+ "SD=".length(), permissionInfo.length());
								int fileSDint = 0;
								if ((fileSD == null || fileSD.equals("")) == false)
									fileSDint = Integer.parseInt(fileSD);

								int GID = linuxUtil.getGUID(f.getAbsolutePath());
								int UID = linuxUtil.getUID(f.getAbsolutePath());
								int fileSD_conv = linuxUtil.getMode(f.getAbsolutePath());

								if (fileGIDint == GID && fileUIDint == UID && fileSDint == fileSD_conv)
								{
									String msg = obcRes.ey(
											("ONLINE_RESTORE_CMD_SAME_FILE_MSG"),
											f.getAbsolutePath());
									this.logger.fireShowStatus(msg);
								}
								else
								{
									String msg = obcRes.ey(
											("BS_FPERMIT_SET_PERMISSION"),
											f.getAbsolutePath());
									this.logger.fireShowStatus(msg);
									linuxUtil.setFileModePermission(f.getAbsolutePath(),
											fileUIDint, fileGIDint, fileSDint);
								}
							}
							else
							{
								String msg = obcRes.ey(
										("ONLINE_RESTORE_CMD_SAME_FILE_MSG"),
										f.getAbsolutePath());
								this.logger.fireShowStatus(msg);
							}
							continue;
						}
						else if ("MAC".equals(osInfo))
						{
							String version = permissionInfo.substring(permissionInfo
									.indexOf("VERSION=")
									+ "VERSION=".length(), permissionInfo.indexOf("INFO="));
							// Resource data is applied only when the running OS version starts
							// with the VERSION= text saved in the backup; otherwise the file is
							// only reported as the same.
							if (macResourceForks && SystemInfo.osVersion.startsWith(version))
							{
								String fileInfo = permissionInfo.substring(permissionInfo
										.indexOf("INFO=")
										+ "INFO=".length(), permissionInfo.indexOf("FORK="));
								String fileFork = permissionInfo.substring(permissionInfo
										.indexOf("FORK=")
										+ "FORK=".length(), permissionInfo.length());

								// These start empty and stay empty if macUtil throws, so the
								// comparison below then treats the resource data as different.
								String currentResource = "";
								String currentFork = "";
								try
								{
									currentResource = macUtil.getFileInfo(f.getAbsolutePath());
									currentFork = macUtil.getFileFork(f.getAbsolutePath());
								}
								catch (Exception e)
								{
								}

								// Both the INFO= block and the FORK= text must match for the file
								// to count as unchanged.
								if (this.isResourceInfoEqual(currentResource, fileInfo) == true
										&& fileFork.equals(currentFork))
								{
									String msg = obcRes.ey(
											("ONLINE_RESTORE_CMD_SAME_FILE_MSG"),
											f.getAbsolutePath());
									this.logger.fireShowStatus(msg);
								}
								else
								{
									String msg = obcRes.ey(
											("BS_FRESOURCE_SET_RESOURCE"),
											f.getAbsolutePath());
									this.logger.fireShowStatus(msg);

									if (isResourceInfoEqual(currentResource, fileInfo) == false)
									{
										if (fileInfo.equals("") == false && fileInfo.equals("") == false)
										{
											try
											{
												macUtil.restoreFileInfo(f.getAbsolutePath(),
														fileInfo);
											}
											catch (IOException e)
											{
												continue;
											}
										}
									}
									if (fileFork.equals(currentFork) == false)
									{
										if (fileFork.equals("") == false)
										{
											try
											{
												macUtil.restoreFileFork(f.getAbsolutePath(),
														fileFork);
											}
											catch (IOException e)
											{
												String failMsg = obcRes.ey(
														("BS_FPERMIT_SET_RESOURCE_FAIL"), f.getAbsolutePath());
												this.logger.fireProgress(failMsg);
											}
										}
									}
								}
							}
							else
							{
								String msg = obcRes.ey(
										("ONLINE_RESTORE_CMD_SAME_FILE_MSG"),
										f.getAbsolutePath());
								this.logger.fireShowStatus(msg);
							}
							continue;
						}
					}
				}
				else if (f.isFile())
				{
					// confirmOverwrite may show a dialog and update userChoice; false skips this
					// entry only.
					if (!confirmOverwrite(f))
					{
						continue;
					}
				}
			}

			// For a "T" entry every trace item is visited. The path is created with mkdirs and
			// stamped with the first item's date. Permissions come from each item's getExtra6
			// text, applied to the local path mapped from that item's label.
			if ("T".equals(fe.getType()))
			{
				ArrayList trace = fe.getTraceList();
				for (int j = 0; j < trace.size(); j++)
				{
					if (this.cancelled)
					{
						throw new MessageException(interruptedMessage);
					}
					CheckSumInfo csi = (CheckSumInfo) trace.get(j);
					// After the first pass has created the directory, this test fails, so mkdirs
					// and the timestamp run at most once for each entry.
					if (!f.exists())
					{
						logger.fireSetSaveTo(f.getAbsolutePath());
						logger.fireSetCurrentFilename(fe.getPath());
						f.mkdirs();
						this.setLastModifiedTime(f, csi.getDate().getTime());
					}
					// Load file permission information
					if (csi.getExtra6() != null && csi.getExtra6().equals("") == false)
					{
						// StringTriple carries the source name, the mapped target path and the
						// permission text, in the order that applyPermissions reads them back.
						StringTriple permissionInfo = new StringTriple(csi.getLabel(),
								toLocalFile(csi.getLabel()).getAbsolutePath(), csi.getExtra6());
						this.applyPermissions(permissionInfo);
					}
				}
			}
			else
			{
				ArrayList al = fe.getCheckSumList();
				// An inconsistent checksum list is not downloaded at all; only the corrupt-delta
				// status is shown.
				if (isDeltaConsistent(al))
				{
					for (int j = 0; j < al.size(); j++)
					{
						if (this.cancelled)
						{
							throw new MessageException(interruptedMessage);
						}
						CheckSumInfo csi = (CheckSumInfo) al.get(j);
						// Items in state "D" or "I" are deltas; every other state counts as a full
						// item. A merge always needs at least one full item.
						if (!"D".equals(csi.getState()) && !"I".equals(csi.getState()))
						{
							fullItems.add(csi);
						}
						else
						{
							deltaItems.add(csi);
						}
					}
					// A list made only of deltas has no base to merge onto, so the entry is
					// reported as corrupt and not counted in fileNo.
					if (fullItems.size() == 0)
					{
						logger.fireProgress(obcRes.by("DELTA_CORRUPT"));
					}
					else
					{
						logger.fireSetCurrentFileSize(new Long(fe.getSize()));
						logger.fireSetCurrentFileNo(new Integer(fileNo++));
						try
						{
							// With no deltas, ExportThread writes the full items straight to f.
							if (deltaItems.size() == 0)
							{
								logger.fireSetSaveTo(f.getAbsolutePath());
								logger.fireSetCurrentFilename(fe.getPath());
								ExportThread exportThread = new ExportThread(context,
										loginName, password, serverAddress, encryptKey,
										fullItems, f, logger, parentDialog, jobName, this);
								exportThread.restoreFiles();
								logger.fireFileDownloaded(f.getAbsolutePath());
							}
							else
							{
								logger.fireSetSaveTo(f.getAbsolutePath());
								logger.fireSetCurrentFilename(fe.getPath());
								// Both temp files live in the target's parent folder under fixed
								// names, so two entries in the same folder reuse them one after
								// another. The finally block deletes them after every merge,
								// whether it succeeds or fails.
								File restoreDelta = new File(d, "_restoreDelta.tmp");
								File restoreFull = new File(d, "_restoreFull.tmp");
								try
								{
									DeltaRestoreCommand delta = new DeltaRestoreCommand(context,
											loginName, password, serverAddress,
											encryptKey, deltaItems, fullItems, d, restoreDelta,
											restoreFull, logger, parentDialog, jobName, this);
									delta.restoreFiles();
									logger.fireShowStatus(this.mergeMessage);
									// The merge reads restoreFull as the base and restoreDelta as
									// the changes, and writes the result to f. Only then is f
									// stamped with the backup time.
									DeltaFileWriter2 mdfw = new DeltaFileWriter2(restoreFull,
											restoreDelta);
									mdfw.writeMergedFile(f);
									delta.setFileLastModified(f, lastModifiedDate.getTime());
									logger.fireFileDownloaded(f.getAbsolutePath());
								}
								catch (Exception e)
								{
									logger.fireShowStatus(obcRes.fy(
											"RESTORE_MGR_ERROR", fe.getPath(), e.getMessage()));
								}
								finally
								{
									restoreFull.delete();
									restoreDelta.delete();
								}
							}
						}
						catch (MessageException e)
						{
							// A MessageException that reaches this point stops the whole listing,
							// including any entries not yet processed.
							logger.fireShowStatus(e.getMessage());
							return;
						}
						catch (Exception e)
						{
							logger.fireShowStatus(e.getMessage());
						}
						// Permissions are applied even after a reported download failure, but
						// applyPermissions returns early when the target file does not exist.
						if (fe.getPermissionInfo() != null && fe.getPermissionInfo().equals("") == false)
						{
							StringTriple permissionInfo = new StringTriple(fe.getPath(), toLocalFile(
									fe.getPath()).getAbsolutePath(), fe.getPermissionInfo());
							this.applyPermissions(permissionInfo);
						}
					}
				}
				else
					logger.fireShowStatus(obcRes.by("DELTA_CORRUPT"));
			}
		}
	}

	/**
	 * Mail items follow the same download and merge path as restoreFiles. Before the download, the
	 * Exchange node at the entry's path is compared field by field with the backup. After the
	 * download the local copy is handed to restoreMSExchangeMessage, and the top-level folder made
	 * for it under restoreDir is deleted.
	 */
	public final void restoreMailMessages(FileListing fileListing) throws MSExMessageExpt,
			MSExMessageExpt.ExchangeNotInstalled, MSExMessageExpt.UnableToLoadLibrary,
			MessageException
	{

		MSExchangeMessageBackupManager msExManager = MSExchangeMessageBackupManager
				.getInstance(new MSExchangeMessageBackupEvent());
		logger.fireSetTotalSize(new Long(fileListing.getTotalSize()));
		int fileNo = 0;
		for (Iterator i = fileListing.getEntryIterator(); i.hasNext();)
		{
			if (this.cancelled)
			{
				throw new MessageException(interruptedMessage);
			}
			ArrayList deltaItems = new ArrayList();
			ArrayList fullItems = new ArrayList();
			RestoreNode fe = (RestoreNode) i.next();
			File f = toLocalFile(fe.getPath());
			File d = f.getParentFile();
			// Worked out up front because the folder tree holding the downloaded file is removed
			// once the message has gone back into Exchange.
			File topF = this.getTopLevelFile(fe.getPath());
			String myOriLastModifiedDate = "" + f.lastModified();
			long myOriTime = Long.parseLong(myOriLastModifiedDate);
			String origFileModifiedDate = "" + fe.getLastModified();
			long origTime = Long.parseLong(origFileModifiedDate);
			Date lastModifiedDate = null;
			if (origTime > 19700000000000000L)
			{
				lastModifiedDate = DateUtil.parseDateDefault(origFileModifiedDate, "yyyyMMddHHmmssSSS");
			}
			else
			{
				lastModifiedDate = new Date(origTime);
			}
			Date myLastModifiedDate = null;
			if (myOriTime > 19700000000000000L)
			{
				myLastModifiedDate = DateUtil.parseDateDefault(myOriLastModifiedDate, "yyyyMMddHHmmssSSS");
			}
			else
			{
				myLastModifiedDate = new Date(myOriTime);
			}
			// Any failure while looking up or comparing the node is ignored, and the message is
			// then restored with no prompt.
			try
			{
				ExMessageNodes.Node n = msExManager.getSingleNode(fe.getPath());
				if (n != null && (n instanceof ExMessageNodes.ExMessageMailNode))
				{
					ExMessageNodes.ExMessageMailNode mn = (ExMessageNodes.ExMessageMailNode) n;
					String id = mn.getId();
					String from = mn.getFrom();
					String to = mn.getTo();
					String subject = mn.getSubject();
					String received = mn.getReceivedDate();
					String sent = mn.getSentDate();
					// All six fields must match for the item to be skipped as already present. Any
					// difference leads to the overwrite prompt.
					if (id.equals(fe.getMailId()) && from.equals(fe.getMailFrom()) && to.equals(fe.getMailTo())
							&& subject.equals(fe.getMailSubject()) && received.equals(fe.getMailReceivedDate())
							&& sent.equals(fe.getMailSentDate()))
					{
						String msg = obcRes.ey(("MAIL_SAME_MAIL_MSG"),
								fe.getPath());
						this.logger.fireShowStatus(msg);
						continue;
					}
					else if (id.equals(""))
					{
						// ms exchange message plugin cannot be found
						String msg = obcRes.by("BS_MSEXCHANGE_NOT_FOUND");
						this.logger.fireShowStatus(msg);
						return;
					}
					else
					{
						// This repeats confirmOverwrite but works with the mail path string
						// instead of a File. Choice 2 skips all later items silently, and choice 0
						// passes without a dialog.
						if (this.userChoice == 2)
						{
							String msg = obcRes.ey(
									("ONLINE_RESTORE_CMD_SKIP_MSG"), fe.getPath());
							this.logger.fireShowStatus(msg);
							continue;
						}
						else if (this.userChoice != 0)
						{
							OverwriteConfirmDialog myDialog = new OverwriteConfirmDialog(
									parentDialog, fe.getPath());
							myDialog.setVisible(true);
							this.userChoice = myDialog.getResult();
							// Results 4, 2 and 5 skip this item; any other result goes on to
							// restore it. Because userChoice keeps the value, an answer of 2 or 0
							// then applies to every later item.
							if (this.userChoice == 4 || this.userChoice == 2
									|| this.userChoice == 5)
							{
								String msg = obcRes.ey(
										("ONLINE_RESTORE_CMD_SKIP_MSG"), fe.getPath());
								this.logger.fireShowStatus(msg);
								continue;
							}
							else if (this.userChoice == 1)
							{
							}
						}
					}
				}
			}
			catch (Exception ex)
			{
			}

			ArrayList al = fe.getCheckSumList();
			if (isDeltaConsistent(al))
			{
				for (int j = 0; j < al.size(); j++)
				{
					if (this.cancelled)
					{
						throw new MessageException(interruptedMessage);
					}
					CheckSumInfo csi = (CheckSumInfo) al.get(j);
					if (!"D".equals(csi.getState()) && !"I".equals(csi.getState()))
					{
						fullItems.add(csi);
					}
					else
					{
						deltaItems.add(csi);
					}
				}
				if (fullItems.size() == 0)
				{
					logger.fireProgress(obcRes.by("DELTA_CORRUPT"));
				}
				else
				{
					logger.fireSetCurrentFileSize(new Long(fe.getSize()));
					logger.fireSetCurrentFileNo(new Integer(fileNo++));
					try
					{
						if (deltaItems.size() == 0)
						{
							logger.fireSetSaveTo(fe.getPath());
							logger.fireSetCurrentFilename(fe.getPath());
							ExportThread exportThread = new ExportThread(context,
									loginName, password, serverAddress, encryptKey,
									fullItems, f, logger, parentDialog, jobName, this);
							exportThread.restoreFiles();
							logger.fireFileDownloaded(fe.getPath());
						}
						else
						{
							logger.fireSetSaveTo(f.getAbsolutePath());
							logger.fireSetCurrentFilename(fe.getPath());
							File restoreDelta = new File(d, "_restoreDelta.tmp");
							File restoreFull = new File(d, "_restoreFull.tmp");
							try
							{
								DeltaRestoreCommand delta = new DeltaRestoreCommand(context,
										loginName, password, serverAddress, encryptKey,
										deltaItems, fullItems, d, restoreDelta, restoreFull,
										logger, parentDialog, jobName, this);
								delta.restoreFiles();
								logger.fireShowStatus(this.mergeMessage);
								DeltaFileWriter2 mdfw = new DeltaFileWriter2(restoreFull,
										restoreDelta);
								mdfw.writeMergedFile(f);
								delta.setFileLastModified(f, lastModifiedDate.getTime());
								logger.fireFileDownloaded(fe.getPath());
							}
							catch (Exception e)
							{
								logger.fireShowStatus(obcRes.fy(
										"RESTORE_MGR_ERROR", fe.getPath(), e.getMessage()));
							}
							finally
							{
								restoreFull.delete();
								restoreDelta.delete();
							}
						}
					}
					catch (MessageException e)
					{
						logger.fireShowStatus(e.getMessage());
						return;
					}

					catch (Exception e)
					{
						logger.fireShowStatus(e.getMessage());
					}

					// This runs only when getMailId() is neither null nor empty. The top-level folder
					// is deleted only after the message has been handed back to Exchange.
					if (fe.getMailId() != null && !"".equals(fe.getMailId()))
					{
						msExManager.restoreMSExchangeMessage(fe.getPath(), f.getAbsolutePath());
						if (topF.exists())
						{
							FileUtils.deleteTree(topF);
						}
					}
				}
			}
			else
				logger.fireProgress(obcRes.by("DELTA_CORRUPT"));
		}
	}

	/**
	 * An empty or single-element list always passes. Each later entry is checked against fields
	 * saved from the entry before it, and the first mismatch returns false.
	 */
	final boolean isDeltaConsistent(ArrayList al)
	{
		String remark = "";
		String location = "";
		for (int i = 0; i < al.size(); i++)
		{
			CheckSumInfo csi = (CheckSumInfo) al.get(i);
			if (i != 0 && (!remark.equals(csi.getLocation()) || !location.equals(csi.getState())))
			{
				return false;
			}
			remark = csi.getRemark();
			location = csi.getHash();
		}
		return true;
	}

	/**
	 * Takes the text before the first "/" as the top-level folder and resolves it under
	 * restoreDir. For example, "Mailbox/Inbox/m1" gives restoreDir/Mailbox, and a path with no "/"
	 * is resolved whole.
	 */
	private final File getTopLevelFile(String entryFName)
	{
		File f = null;
		if (entryFName.indexOf("/") != -1)
		{
			f = resolveInRestoreDir(entryFName.substring(0, entryFName.indexOf("/")));
		}
		else
		{
			f = resolveInRestoreDir(entryFName);
		}
		return f;
	}

	// permission holds the source filename, target filename and permission string
	private final void applyPermissions(StringTriple permission)
	{
		// Applies saved permission or resource data only when the target exists and its file name
		// matches the source. Each platform first compares the saved values with the live ones and
		// returns with a same-permission message when nothing differs. Failures are reported
		// through fireProgress, never thrown.
		String sourceFilename = permission.getName();
		String targetFilename = permission.getDescription();
		String infoString = permission.getAlias();
		// Fewer than six characters cannot hold "OS=" plus a three-letter tag, so such data, or
		// null, is ignored without any message.
		if (infoString == null || infoString.length() < ("OS=".length() + 3))
		{
			return;
		}

		String targetOS = infoString.substring("OS=".length(), "OS=".length() + 3);
		File f = new File(targetFilename);
		if (f.exists() == false)
		{
			String msg = obcRes.ey(("BS_FILE_DOES_NOT_EXIST"),
					targetFilename);
			this.logger.fireShowStatus(msg);
			return;
		}

		// A name mismatch returns with no status message, unlike the missing-file case above.
		if (this.hasSameFileName(sourceFilename, targetFilename) == false)
			return;

		if ("WIN".equals(targetOS))
		{
			if (permissionsSupported)
			{
				try
				{
					String fileAttribute = infoString.substring(infoString.indexOf("ATTR=")
							+ "ATTR=".length(), infoString.indexOf("SD="));
					String fileSD = infoString.substring(infoString.indexOf("SD=") + "SD=".length(),
							infoString.length());
					int fileAttr = 0;
					if ((fileAttribute == null || fileAttribute.equals("")) == false)
						fileAttr = Integer.parseInt(fileAttribute);
					String currentSecurityDescriptor = windowsUtil
							.getSecurityDescriptor(targetFilename);

					int currentFileAttr = windowsUtil.getFileAttr(targetFilename);

					if (this.isSecurityDescriptorEqual(currentSecurityDescriptor, fileSD) == true)
					{
						// An empty saved descriptor together with attribute 0 also counts as the
						// same, so that empty case writes nothing whatever the live attribute is.
						if (currentFileAttr == fileAttr
								|| ("".equals(fileSD) && 0 == fileAttr))
						{
							String msg = obcRes.ey(
									("BS_SAME_PERMISSION_FOUND"), targetFilename);
							this.logger.fireShowStatus(msg);
							return;
						}
					}

					String msg = obcRes.ey(
							("BS_FPERMIT_SET_PERMISSION"), targetFilename);
					this.logger.fireShowStatus(msg);

					// logical drive roots only get the security descriptor
					if (this.isInExcludedList(targetFilename) == true)
					{
						windowsUtil.setSecuredFileAttr(targetFilename, fileSD);
					}
					else
						windowsUtil.setFileAttrWithSecurityDescriptor(targetFilename, fileSD,
								fileAttr);
				}
				catch (Exception e)
				{
					// Any parse or native failure in the Windows branch ends the call after
					// reporting, so no partial write is tried again.
					String msg = obcRes.ey(
							("BS_FPERMIT_SET_PERMISSION_FAIL"), targetFilename);
					this.logger.fireProgress(msg);
					return;
				}
			}
		}
		else if ("LIN".equals(targetOS))
		{
			// Only Enable Linux Permission Back Up if under Linux Platform
			if (SystemInfo.isLinux)
			{
				try
				{
					// Linux data is applied only on a Linux build; on any other build a LIN tag is
					// ignored without a message.
					String fileGID = infoString.substring(
							infoString.indexOf("GID=") + "GID=".length(), infoString.indexOf("UID="));

					int fileGIDint = 0;
					if ((fileGID == null || fileGID.equals("")) == false)
						fileGIDint = Integer.parseInt(fileGID);

					String fileUID = infoString.substring(
							infoString.indexOf("UID=") + "UID=".length(), infoString.indexOf("SD="));
					int fileUIDint = 0;
					if ((fileUID == null || fileUID.equals("")) == false)
						fileUIDint = Integer.parseInt(fileUID);

					String fileSD = infoString.substring(infoString.indexOf("SD=") + "SD=".length(),
							infoString.length());
					int fileSDint = 0;
					if ((fileSD == null || fileSD.equals("")) == false)
						fileSDint = Integer.parseInt(fileSD);

					int GID = linuxUtil.getGUID(targetFilename);
					int UID = linuxUtil.getUID(targetFilename);
					int fileSD_conv = linuxUtil.getMode(targetFilename);

					if (fileGIDint == GID && fileUIDint == UID && fileSDint == fileSD_conv)
					{
						String msg = obcRes.ey(
								("BS_SAME_PERMISSION_FOUND"), targetFilename);
						this.logger.fireShowStatus(msg);
						return;
					}

					String msg = obcRes
								.ey(("BS_FPERMIT_SET_PERMISSION"), targetFilename);
					this.logger.fireShowStatus(msg);

					linuxUtil.setFileModePermission(targetFilename, fileUIDint, fileGIDint,
							fileSDint);

				}
				catch (Exception e)
				{
					String msg = obcRes
								.ey(("BS_FPERMIT_SET_PERMISSION_FAIL"), targetFilename);
					this.logger.fireProgress(msg);
					return;
				}
			}
		}
		else if ("MAC".equals(targetOS))
		{
			try
			{
				String version = infoString.substring(infoString.indexOf("VERSION=")
						+ "VERSION=".length(), infoString.indexOf("INFO="));
				// Here a version mismatch, or a build without resource forks, returns without a
				// message, unlike the same test in restoreFiles.
				if (macResourceForks && SystemInfo.osVersion.startsWith(version))
				{
					String fileInfo = infoString.substring(infoString.indexOf("INFO=")
							+ "INFO=".length(), infoString.indexOf("FORK="));
					String fileFork = infoString.substring(infoString.indexOf("FORK=")
							+ "FORK=".length(), infoString.length());
					String currentResource = "";
					String currentFork = "";
					currentResource = macUtil.getFileInfo(targetFilename);
					currentFork = macUtil.getFileFork(targetFilename);
					if (this.isResourceInfoEqual(currentResource, fileInfo) == true
							&& fileFork.equals(currentFork))
					{
						String msg = obcRes.ey(
								("BS_SAME_RESOURCE_FOUND"), targetFilename);
						this.logger.fireShowStatus(msg);
						return;
					}

					String msg = obcRes.ey(
							("BS_FRESOURCE_SET_RESOURCE"), targetFilename);
					this.logger.fireShowStatus(msg);

					if (isResourceInfoEqual(currentResource, fileInfo) == false)
					{
						if (fileInfo.equals("") == false)
							macUtil.restoreFileInfo(targetFilename, fileInfo);
					}
					if (fileFork.equals(currentFork) == false)
					{
						if (fileFork.equals("") == false)
							macUtil.restoreFileFork(targetFilename, fileFork);
					}
				}
			}
			catch (Exception e)
			{
				String msg = obcRes.ey(
						("BS_FPERMIT_SET_RESOURCE_FAIL"), targetFilename);
				this.logger.fireProgress(msg);
			}
		}
	}

	/**
	 * Compares only the final name components. For example, "a/b/x.txt" and "/r/x.txt" match even
	 * though their folders differ.
	 */
	private final boolean hasSameFileName(String sourceFilename, String targetFilename)
	{
		File source = new File(sourceFilename);
		File target = new File(targetFilename);
		if (source.getName().equals(target.getName()))
		{
			return true;
		}
		else
		{
			return false;
		}
	}

	public final void setRestoreDir(File restoreDir)
	{
		this.restoreDir = restoreDir;
	}

	/**
	 * The part of the backup paths that is left out below restoreDir; see toLocalFile.
	 */
	protected final void setRootPath(String rootPath)
	{
		this.rootPath = rootPath;
	}

	public final void resetCounter()
	{
		ProgressCounter.count = 0;
	}

	// whether the path is one of the logical drive roots
	public final boolean isInExcludedList(String answer)
	{
		// Matches the whole path exactly against each entry from
		// WindowsDriveUtil.listLogicalDrives(), so any difference in case or trailing separator
		// counts as no match.
		String dir = answer;
		String[] logical_drives = WindowsDriveUtil.listLogicalDrives();
		for (int ctr = 0; ctr < logical_drives.length; ctr++)
		{
			if (dir.equals(logical_drives[ctr]) == true)
			{
				return true;
			}
		}
		return false;
	}

	// descriptors whose lengths differ only by the inherited 'AI' flag count as equal
	public final boolean isSecurityDescriptorEqual(String securityDescriptor1,
			String securityDescriptor2)
	{

		// Both arguments must be non-null. Identical strings match at once; otherwise only their
		// lengths are compared.
		if (securityDescriptor1.equals(securityDescriptor2) == true)
			return true;

		String sd1 = securityDescriptor1;
		String sd2 = securityDescriptor2;
		try
		{
			int sd1Length = sd1.getBytes("UTF8").length;
			int sd2Length = sd2.getBytes("UTF8").length;
			int inheritedHintLength = "AI".getBytes("UTF8").length;

			// Example: descriptors of 40 and 42 UTF-8 bytes differ by 2, the byte length of "AI",
			// and count as equal whatever their content. A difference of 0 with different text
			// returns false.
			int difference = Math.abs(sd1Length - sd2Length);

			if (difference == inheritedHintLength)
			{
				return true;
			}

			return false;
		}
		catch (UnsupportedEncodingException e)
		{
			return false;
		}
	}

	/**
	 * Decodes both Base64 strings, zeroes the same three byte ranges in each, and compares what is
	 * left. Both decoded arrays must hold at least 140 bytes, as the loops index up to byte 139.
	 */
	public final boolean isResourceInfoEqual(String sourceResourceInfo,
			String targetResourceInfo)
	{
		byte[] info1 = Base64Encoder.decode(sourceResourceInfo);
		byte[] info2 = Base64Encoder.decode(targetResourceInfo);
		// When either string does not decode to bytes, the result is false, so the restore path
		// treats the resource data as changed.
		if (info1 == null || info2 == null) { return false; }
		byte[] tmp1 = new byte[2];
		byte[] tmp2 = new byte[8];
		byte[] tmp3 = new byte[4];
		byte[] tmp4 = new byte[2];
		byte[] tmp5 = new byte[8];
		byte[] tmp6 = new byte[4];
		// blank out the bytes that are ignored in the comparison
		for (int i = 14; i < 16; i++)
		{
			tmp1[i - 14] = info1[i];
			tmp4[i - 14] = info2[i];
			Arrays.fill(info1, i, i + 1, (byte) 0);
			Arrays.fill(info2, i, i + 1, (byte) 0);
		}
		for (int i = 40; i < 48; i++)
		{
			tmp2[i - 40] = info1[i];
			tmp5[i - 40] = info2[i];
			Arrays.fill(info1, i, i + 1, (byte) 0);
			Arrays.fill(info2, i, i + 1, (byte) 0);
		}
		for (int i = 136; i < 140; i++)
		{
			tmp3[i - 136] = info1[i];
			tmp6[i - 136] = info2[i];
			Arrays.fill(info1, i, i + 1, (byte) 0);
			Arrays.fill(info2, i, i + 1, (byte) 0);
		}
		// Arrays.equals also needs equal lengths, so data of different sizes never matches.
		if (Arrays.equals(info1, info2))
		{
			return true;
		}
		for (int i = 14; i < 16; i++)
		{
			Arrays.fill(info1, i, i + 1, tmp1[i - 14]);
			Arrays.fill(info2, i, i + 1, tmp4[i - 14]);
		}
		for (int i = 40; i < 48; i++)
		{
			Arrays.fill(info1, i, i + 1, tmp2[i - 40]);
			Arrays.fill(info2, i, i + 1, tmp5[i - 40]);
		}
		for (int i = 136; i < 140; i++)
		{
			Arrays.fill(info1, i, i + 1, tmp3[i - 136]);
			Arrays.fill(info2, i, i + 1, tmp6[i - 136]);
		}
		return false;
	}

	/**
	 * Sets f's modification time through reflection. Any failure is passed to the logger as a
	 * status and is not thrown, so a directory restore carries on without its timestamp.
	 */
	protected final void setLastModifiedTime(File f, long lastModified)
	{
		try
		{
			Method myMethod = f.getClass().getMethod("setLastModified", new Class[] { long.class });
			myMethod.invoke(f, new Object[] { new Long(lastModified) });
		}
		catch (Exception e)
		{
			logger.fireShowStatus(e);
		}
	}

	/**
	 * userChoice 2 skips every later file and 0 overwrites every later file without asking. Any
	 * other value shows the dialog and keeps its answer in userChoice. A result of 4, 2 or 5 skips
	 * this file, and every other result, 1 included, overwrites it.
	 */
	protected boolean confirmOverwrite(File f) throws IOException
	{
		if (this.userChoice == 2)
		{ // skip all
			String msg = obcRes.ey(("ONLINE_RESTORE_CMD_SKIP_MSG"),
					f.getAbsolutePath());
			this.logger.fireShowStatus(msg);
			return false;
		}
		if (this.userChoice == 0)
		{ // overwrite all
			return true;
		}
		OverwriteConfirmDialog myDialog = new OverwriteConfirmDialog(parentDialog, f
				.getAbsolutePath());
		myDialog.setVisible(true);
		this.userChoice = myDialog.getResult();
		if (this.userChoice == 4 || this.userChoice == 2 || this.userChoice == 5)
		{
			String msg = obcRes.ey(("ONLINE_RESTORE_CMD_SKIP_MSG"),
					f.getAbsolutePath());
			this.logger.fireShowStatus(msg);
			return false;
		}
		else if (this.userChoice == 1)
		{
			return true;
		}
		return true;
	}

	/**
	 * Shows a modal key prompt. Code 2 returns the word "skip", code 0 returns "cancel", and any
	 * other code returns the text typed into the dialog.
	 */
	public String askEncryptKey()
	{
		ComboOption opt = new ComboOption();
		CodeLabel result = new CodeLabel();
		PasswordRequestDialog tfDialog = new PasswordRequestDialog(this.parentDialog, "Input",
				obcRes.by("INPUT_ENCRYPT_KEY"), opt, result);
		tfDialog.setVisible(true);
		if (result.getCode() == 2)
		{
			return "skip";
		}
		else if (result.getCode() == 0)
		{
			return "cancel";
		}
		return opt.getName();
	}

	public final void setEncryptKey(String encryptKey)
	{
		this.encryptKey = encryptKey;
	}

	/**
	 * Asks for the encryption key when the one given does not decrypt a file; see askEncryptKey.
	 */
	public String promptEncryptKey()
	{
		return askEncryptKey();
	}

	public final boolean isCancelled()
	{
		return this.cancelled;
	}

	static final void setStopRestore(ExportHandler handler, boolean stop)
	{
		handler.cancelled = stop;
	}

	/**
	 * Mail items are downloaded below this folder before they are handed to Exchange.
	 */
	public final void setMailDirectory(File dir)
	{
		setRestoreDir(dir);
	}

	public final void setMailRestoreDir(File dir)
	{
		setRestoreDir(dir);
	}

	public final void restoreMail(FileListing fileListing) throws MSExMessageExpt,
			MSExMessageExpt.ExchangeNotInstalled, MSExMessageExpt.UnableToLoadLibrary,
			MessageException
	{
		restoreMailMessages(fileListing);
	}

	/**
	 * Detaches the stop listener from the logger once the restore is over.
	 */
	public final void dispose()
	{
		this.logger.removeListener(listener);
	}

	public final void finishRestore()
	{
		dispose();
	}

	/**
	 * Passes the current connection fields and encryptKey to a RestoreFileTask and merges under
	 * jobName, so setEncryptKey has to be called before this if the key changes.
	 */
	public final void startMerge() throws IOException
	{
		RestoreFileTask rt = new RestoreFileTask(context, this.loginName, this.password,
				this.serverAddress, this.encryptKey, this.logger, this.parentDialog);
		rt.merge(this.jobName);
	}

	/**
	 * Listens on this handler's own logger, and only showStatus does anything; every other
	 * callback is left empty.
	 */
	private class RestoreStopListener extends RestoreAdapter2
	{
		public void doShowStatus(LogEvent event)
		{
			showStatus(event.getPayload().toString());
		}

		public void showStatus(String msg)
		{
			// Any status message that contains the stop text, even inside a longer message, flags
			// the handler as cancelled. This flag cannot be cleared again for this instance.
			if (msg.indexOf(obcRes.by("PRESS_STOP_BUTTON_MSG")) != -1)
			{
				ExportHandler.this.cancelled = true;
			}
		}

		public void reportProgress(String msg)
		{
		}

		public void setTotalFileCount(Integer total)
		{
		}

		public void setTotalRestoreFileCount(Integer total)
		{
		}

		public void setCurrentFileCount(Integer current)
		{
		}

		public void setTotalFileSize(Long total)
		{
		}

		public void setTotalUncompressedFileSize(Long total)
		{
		}

		public void setCurrentFileSize(Long size)
		{
		}

		public void setCurrentFilename(String filename)
		{
		}

		public void setTotalRestoreFileSize(Long total)
		{
		}

		public void setSaveTo(String filename)
		{
		}

		public void fileDownloaded(String filename)
		{
		}

		public void fileUploaded(String filename)
		{
		}

		public void fileAdded(String filename)
		{
		}

		public void fileDeleted(String filename)
		{
		}

		public void fileUpdated(String filename)
		{
		}

		public void retryingUpload(String filename)
		{
		}

		public void retryingDownload(String filename)
		{
		}

		public void downloadingStarted(String filename)
		{
		}

		public void downloadingFinished(String filename)
		{
		}

		public void uploadingStarted(String filename)
		{
		}

		public void uploadingFinished(String filename)
		{
		}
	}
}
