package unnamed;

import com.ixdaria.afc.util.MacFileList;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.File;
import java.io.IOException;

/**
 * A file or directory entry of a file tree or file list. Local entries are made from the scanned
 * files, with the permission string built like the one of their directory nodes; remote entries
 * are made from the server's file list. Entries made with a source path are read from one path
 * (e.g. a shadow copy) and known on the server by the other.
 */
public class BaseFile extends FileEntry2
{
	private String path;
	private String displayPath;
	private short version;
	private boolean file;
	private boolean directory;
	private long uploadTime;
	private long lastModified;
	private long checksum;
	private long createTime;
	private long modifyTime;
	private long accessTime;
	private long changeTime;
	private long size;
	private int checksumCount;
	private int blockCount;
	private String mailId;
	private String mailFrom;
	private String mailTo;
	private String mailSubject;
	private String mailReceivedDate;
	private String mailSentDate;
	private String permission;
	private String entryType;
	private long attributeSize;

	/**
	 * Position of the entry's row in the table it was read from; -1 for an entry not read from a
	 * table. Not stored.
	 */
	private long offset = -1L;
	private int retryCount;
	private int priority;

	/**
	 * An empty entry, used as the template of a table.
	 */
	public BaseFile()
	{
		this("", (short)0, false, false, 0L, "", 0L, 0L, 0L, 0L, 0L, "", "", "", "", "", "", "", "", 0L);
	}

	public BaseFile(File file)
	{
		this(file, file.getAbsolutePath());
	}

	public BaseFile(File file, String sourcePath)
	{
		this(file.getAbsolutePath(), sourcePath, file.isFile(), file.isDirectory(), file.length(), file.lastModified(), "");
	}

	/**
	 * A Windows entry; the permission string holds its attributes and security descriptor.
	 */
	public BaseFile(NamedEntry2 entry, String sourcePath)
	{
		this(entry.getName(), sourcePath, !entry.isDirectory(), entry.isDirectory(), entry.getSize(), entry.getTime(),
				"OS=WINATTR=" + entry.getKind() + "SD=" + entry.getDescription());
	}

	public BaseFile(FileEntry5 entry)
	{
		this(entry, entry.getPath());
	}

	/**
	 * A Linux entry. As in the Linux scan, isCompressed marks a directory, getCreatedTime holds the
	 * size and getLength the modification time.
	 */
	public BaseFile(FileEntry5 entry, String sourcePath)
	{
		this(entry.getPath(), sourcePath, !entry.isCompressed(), entry.isCompressed(), entry.getCreatedTime(), entry.getLength(),
				"OS=LINGID=" + entry.getMinorVersion() + "UID=" + entry.getMajorVersion() + "SD=" + entry.getRevision());
	}

	public BaseFile(MacFileList.MacFile entry)
	{
		this(entry.getPath(), entry.getPath(), !entry.isDir(), entry.isDir(), entry.getLength(), entry.getLastModified(),
				"OS=MACVERSION=" + SystemInfo.osVersion + "INFO=" + entry.getFileInfo() + "FORK=" + entry.getFileFork());
	}

	private BaseFile(String path, String sourcePath, boolean isFile, boolean isDirectory, long size, long lastModified, String permission)
	{
		this(path, (short)0, isFile, isDirectory, 0L, Long.toString(lastModified), 0L, 0L, 0L, 0L, 0L, size, 0, 0, "", "", "", "", "", "", permission, "", 0L);
		this.modifyTime = lastModified;
		this.displayPath = sourcePath;
	}

	/**
	 * A directory or file without size, checksum or upload data, e.g. a directory node of a tree.
	 */
	public BaseFile(String path, short version, boolean isFile, boolean isDirectory, long uploadTime, String lastModified,
			long checksum, long createTime, long modifyTime, long accessTime, long changeTime, String mailId, String mailFrom,
			String mailTo, String mailSubject, String mailReceivedDate, String mailSentDate, String permission,
			String entryType, long size)
	{
		this(path, version, isFile, isDirectory, uploadTime, lastModified, checksum, createTime, modifyTime, accessTime,
				changeTime, size, 0, 0, mailId, mailFrom, mailTo, mailSubject, mailReceivedDate, mailSentDate, permission,
				entryType, 0L);
	}

	/**
	 * The fields in the order of the server's file list: V, T, R, C, S, D, B, the mail fields,
	 * FPMIT, ETYPE and AOSIZE. An empty or missing time T counts as 0.
	 */
	public BaseFile(String path, short version, boolean isFile, boolean isDirectory, long uploadTime, String lastModified,
			long checksum, long createTime, long modifyTime, long accessTime, long changeTime, long size, int checksumCount,
			int blockCount, String mailId, String mailFrom, String mailTo, String mailSubject, String mailReceivedDate,
			String mailSentDate, String permission, String entryType, long attributeSize)
	{
		this.path = path;
		this.displayPath = path;
		this.version = version;
		this.file = isFile;
		this.directory = isDirectory;
		this.uploadTime = uploadTime;
		this.lastModified = lastModified == null || "".equals(lastModified) ? 0L : Long.parseLong(lastModified);
		this.checksum = checksum;
		this.createTime = createTime;
		this.modifyTime = modifyTime;
		this.accessTime = accessTime;
		this.changeTime = changeTime;
		this.size = size;
		this.checksumCount = checksumCount;
		this.blockCount = blockCount;
		this.mailId = mailId;
		this.mailFrom = mailFrom;
		this.mailTo = mailTo;
		this.mailSubject = mailSubject;
		this.mailReceivedDate = mailReceivedDate;
		this.mailSentDate = mailSentDate;
		this.permission = permission;
		this.entryType = entryType;
		this.attributeSize = attributeSize;
	}

	/**
	 * Drops memory left from earlier scans before a snapshot is taken, as the scans themselves do
	 * every 1024 entries.
	 */
	public static final void prepareForSnapshot()
	{
		System.gc();
		System.runFinalization();
	}

	public Marker createEmpty()
	{
		return new BaseFile();
	}

	public final void writeEntry(DataOutput output) throws IOException
	{
		output.writeUTF(path);
		output.writeUTF(displayPath);
		output.writeShort(version);
		output.writeBoolean(file);
		output.writeBoolean(directory);
		output.writeLong(uploadTime);
		output.writeLong(lastModified);
		output.writeLong(checksum);
		output.writeLong(createTime);
		output.writeLong(modifyTime);
		output.writeLong(accessTime);
		output.writeLong(changeTime);
		output.writeLong(size);
		output.writeInt(checksumCount);
		output.writeInt(blockCount);
		output.writeUTF(mailId);
		output.writeUTF(mailFrom);
		output.writeUTF(mailTo);
		output.writeUTF(mailSubject);
		output.writeUTF(mailReceivedDate);
		output.writeUTF(mailSentDate);
		output.writeUTF(permission);
		output.writeUTF(entryType);
		output.writeLong(attributeSize);
	}

	public final void readEntry(DataInput input) throws IOException
	{
		path = input.readUTF();
		displayPath = input.readUTF();
		version = input.readShort();
		file = input.readBoolean();
		directory = input.readBoolean();
		uploadTime = input.readLong();
		lastModified = input.readLong();
		checksum = input.readLong();
		createTime = input.readLong();
		modifyTime = input.readLong();
		accessTime = input.readLong();
		changeTime = input.readLong();
		size = input.readLong();
		checksumCount = input.readInt();
		blockCount = input.readInt();
		mailId = input.readUTF();
		mailFrom = input.readUTF();
		mailTo = input.readUTF();
		mailSubject = input.readUTF();
		mailReceivedDate = input.readUTF();
		mailSentDate = input.readUTF();
		permission = input.readUTF();
		entryType = input.readUTF();
		attributeSize = input.readLong();
	}

	public FileEntry2 copy()
	{
		BaseFile copy = new BaseFile(path, version, file, directory, uploadTime, Long.toString(lastModified), checksum, createTime,
				modifyTime, accessTime, changeTime, size, checksumCount, blockCount, mailId, mailFrom, mailTo, mailSubject,
				mailReceivedDate, mailSentDate, permission, entryType, attributeSize);
		copy.displayPath = displayPath;
		return copy;
	}

	public final FileEntry2 getRecord()
	{
		return copy();
	}

	public final String getEntryPath()
	{
		return getPath();
	}

	public final boolean isDirectoryEntry()
	{
		return isDirectory();
	}

	public final File getFile()
	{
		return new File(path);
	}

	public final File getLocalFile()
	{
		return getFile();
	}

	/**
	 * The parent directory as an entry read from the disk, or null at a root.
	 */
	public final FileEntry2 getParent()
	{
		File parent = getFile().getParentFile();
		return parent == null ? null : new BaseFile(parent);
	}

	public final boolean isDirectory()
	{
		return directory;
	}

	public final boolean isFile()
	{
		return file;
	}

	public final boolean isDeleted()
	{
		return isDirectory();
	}

	public final boolean needsCopy()
	{
		return isFile();
	}

	/**
	 * Entries come into a table only after the scan's filters accepted them.
	 */
	public final boolean isExcluded()
	{
		return false;
	}

	/**
	 * Entries are kept as they are on the disk; data is compressed only when uploaded.
	 */
	public final boolean isCompressed()
	{
		return false;
	}

	public final String getPath()
	{
		return path;
	}

	public final void setPath(String path)
	{
		this.path = path;
	}

	public final String getNewPath()
	{
		return getPath();
	}

	public final String getFullPath()
	{
		return getPath();
	}

	public final String getSourcePath()
	{
		return getPath();
	}

	public final String getSourceId()
	{
		return getPath();
	}

	public final String getDisplayPath()
	{
		return displayPath;
	}

	public final String getName()
	{
		return getDisplayPath();
	}

	public final String getLogicalPath()
	{
		return getDisplayPath();
	}

	public final String getStandAlonePath()
	{
		return getDisplayPath();
	}

	public final String getDrivePath()
	{
		return getDisplayPath();
	}

	public final String getTargetId()
	{
		return getDisplayPath();
	}

	/**
	 * The text after the last separator of the display path, e.g. "a.txt" for "C:\data\a.txt".
	 */
	public final String getDisplayName()
	{
		int index = displayPath.lastIndexOf(FileUtils.getSeparatorChar(displayPath));
		return displayPath.substring(index + 1);
	}

	public final String getHashCode()
	{
		return getDisplayName();
	}

	public final String getFileName()
	{
		return getDisplayName();
	}

	public final String getEntryName()
	{
		return getDisplayName();
	}

	public final String getZipOptions()
	{
		return getDisplayName();
	}

	public final String getLabel()
	{
		return getDisplayName();
	}

	public final long getSize()
	{
		return size;
	}

	public final long getLength()
	{
		return getSize();
	}

	/**
	 * The local backup keeps this in the LAST field of the file's record, where the decrypt reads
	 * the time the restored file gets back: the modification time.
	 */
	public final long getOriginalSize()
	{
		return getModifiedTime();
	}

	public final long getModifiedTime()
	{
		return lastModified;
	}

	public final long getLastModified()
	{
		return getModifiedTime();
	}

	public final long getRecordedLastModified()
	{
		return getModifiedTime();
	}

	/**
	 * "T" for a directory, "F" for a file, as the record type (TYPE) of the requests.
	 */
	public final String getStatus()
	{
		return directory ? "T" : "F";
	}

	public final String getChecksum()
	{
		return Long.toString(checksum);
	}

	public final String getPermission()
	{
		return permission;
	}

	public final void setPermission(String permission)
	{
		this.permission = permission;
	}

	public final String getFileMit()
	{
		return getPermission();
	}

	public final String getInfo()
	{
		return getPermission();
	}

	public final String getEntryType()
	{
		return entryType;
	}

	public final String getType()
	{
		return getEntryType();
	}

	public final String getDriveType()
	{
		return getEntryType();
	}

	public final String getDescription()
	{
		return getEntryType();
	}

	public final String getMimeType()
	{
		return getEntryType();
	}

	public final String getGroup()
	{
		return getEntryType();
	}

	public final long getAttributeSize()
	{
		return attributeSize;
	}

	public final String getMailId()
	{
		return mailId;
	}

	public final String getAttributes()
	{
		return getMailId();
	}

	public final String getIdentifier()
	{
		return getMailId();
	}

	public final void setIdentifier(String identifier)
	{
		mailId = identifier;
	}

	public final String getMailFrom()
	{
		return mailFrom;
	}

	public final String getOwner()
	{
		return getMailFrom();
	}

	public final void setOwner(String owner)
	{
		mailFrom = owner;
	}

	public final String getMailTo()
	{
		return mailTo;
	}

	public final String getMailSubject()
	{
		return mailSubject;
	}

	public final String getComment()
	{
		return getMailSubject();
	}

	public final String getMailReceivedDate()
	{
		return mailReceivedDate;
	}

	public final String getMailSentDate()
	{
		return mailSentDate;
	}

	public final long getUploadId()
	{
		return checksum;
	}

	public final void setUploadId(long uploadId)
	{
		checksum = uploadId;
	}

	public final int getUploadPath()
	{
		return checksumCount;
	}

	public final void setUploadPath(int uploadPath)
	{
		checksumCount = uploadPath;
	}

	public final int getUploadSize()
	{
		return blockCount;
	}

	public final void setUploadSize(int uploadSize)
	{
		blockCount = uploadSize;
	}

	public final long getUploadTime()
	{
		return uploadTime;
	}

	public final void setUploadTime(long uploadTime)
	{
		this.uploadTime = uploadTime;
	}

	public final boolean hasChecksum()
	{
		return checksumCount > 0;
	}

	public final int getBlockCount()
	{
		return blockCount;
	}

	/**
	 * The block size of the version's checksum file (D of the server's list, 0 when there is none),
	 * which a delta against it must use.
	 */
	public final int getCompressionLevel()
	{
		return checksumCount;
	}

	public final long getOffset()
	{
		return offset;
	}

	public final void setOffset(long offset)
	{
		this.offset = offset;
	}

	public final int getRetryCount()
	{
		return retryCount;
	}

	public final void setRetryCount(int retryCount)
	{
		this.retryCount = retryCount;
	}

	public final int getPriority()
	{
		return priority;
	}

	public final void setPriority(int priority)
	{
		this.priority = priority;
	}
}
