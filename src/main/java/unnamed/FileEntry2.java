package unnamed;

import java.io.File;

/**
 * A file entry class. A common interface to represent files
 * and directories.
 */
public abstract class FileEntry2 extends FileEntryBase {

	/**
	 * Get the underlying file that is represented by this entry.
	 *
	 * @return A File object that represents the file entry.
	 */
	public abstract File getFile();

	/**
	 * @return Returns true if this entry represents a directory.
	 */
	public abstract boolean isDirectory();

	/**
	 * @return Returns true if this file entry is excluded.
	 */
	public abstract boolean isExcluded();

	/**
	 * @return The full path of this file entry.
	 */
	public abstract String getPath();

	/**
	 * @return The display name of this file entry.
	 */
	public abstract String getDisplayName();

	/**
	 * @return The entry type (ETYPE), as getEntryType.
	 */
	public abstract String getDescription();

	/**
	 * @return The size of the file.
	 */
	public abstract long getSize();

	/**
	 * @return The modified time of this entry.
	 */
	public abstract long getModifiedTime();

	/**
	 * @return The checksum of the file.
	 */
	public abstract String getChecksum();

	/**
	 * Set the path of this file entry.
	 *
	 * @param path The path.
	 */
	public abstract void setPath(String path);

	/**
	 * Get the mail sender (MFROM), as getMailFrom.
	 *
	 * @return The mail sender.
	 */
	public abstract String getOwner();

	/**
	 * Set the mail sender (MFROM) that getMailFrom returns.
	 *
	 * @param owner The mail sender.
	 */
	public abstract void setOwner(String owner);

	/**
	 * @return true if the file entry is compressed, false otherwise.
	 */
	public abstract boolean isCompressed();

	/**
	 * Get the file offset.
	 *
	 * @return The file offset.
	 */
	public abstract long getOffset();

	/**
	 * Set the file offset.
	 *
	 * @param offset The file offset.
	 */
	public abstract void setOffset(long offset);

	/**
	 * Get the number of retries.
	 *
	 * @return The number of retries.
	 */
	public abstract int getRetryCount();

	/**
	 * Set the number of retries.
	 *
	 * @param retryCount The number of retries.
	 */
	public abstract void setRetryCount(int retryCount);

	/**
	 * Get the file entry priority.
	 *
	 * @return The priority of the file entry.
	 */
	public abstract int getPriority();

	/**
	 * Set the file entry priority.
	 *
	 * @param priority The priority of the file entry.
	 */
	public abstract void setPriority(int priority);

	/**
	 * Get the parent file entry.
	 *
	 * @return The parent file entry.
	 */
	public abstract FileEntry2 getParent();

	/**
	 * @return The entry type (ETYPE), as getEntryType.
	 */
	public abstract String getMimeType();

	/**
	 * @return The path of this file entry, as getPath.
	 */
	public abstract String getSourceId();

	/**
	 * @return The destination id of the file entry.
	 */
	public abstract String getTargetId();

	/**
	 * @return The entry type (ETYPE), as getEntryType.
	 */
	public abstract String getGroup();

	/**
	 * Get the record type (TYPE) of this entry.
	 *
	 * @return "T" for a directory, "F" for a file.
	 */
	public abstract String getStatus();

	/**
	 * Get the mail subject (MSUB), as getMailSubject.
	 *
	 * @return The mail subject.
	 */
	public abstract String getComment();

	/**
	 * Get the mail id (MID), as getMailId.
	 *
	 * @return The mail id.
	 */
	public abstract String getIdentifier();

	/**
	 * Set the mail id (MID) that getMailId returns.
	 *
	 * @param identifier The mail id.
	 */
	public abstract void setIdentifier(String identifier);

	/**
	 * Get the file entry label.
	 *
	 * @return The file entry label.
	 */
	public abstract String getLabel();

	/**
	 * Get the file length.
	 *
	 * @return The file length.
	 */
	public abstract long getLength();

	/**
	 * An independent copy, to be stored in another table.
	 */
	public abstract FileEntry2 copy();

	/**
	 * Same as copy.
	 */
	public abstract FileEntry2 getRecord();

	public abstract boolean isFile();

	/**
	 * Same as isDirectory: entries without data are recorded as directories.
	 */
	public abstract boolean isDeleted();

	/**
	 * True for entries whose data is read from a file.
	 */
	public abstract boolean needsCopy();

	/**
	 * The path the entry is known by on the server, which stays the old path of a moved entry.
	 */
	public abstract String getDisplayPath();

	public abstract String getName();

	public abstract String getLogicalPath();

	public abstract String getStandAlonePath();

	public abstract String getDrivePath();

	/**
	 * The path the entry was given last by setPath, i.e. the new path of a moved entry.
	 */
	public abstract String getNewPath();

	/**
	 * The path of the file the data is read from.
	 */
	public abstract String getFullPath();

	public abstract String getSourcePath();

	public abstract File getLocalFile();

	/**
	 * The last part of the display path; it identifies a file within its directory.
	 */
	public abstract String getHashCode();

	public abstract String getFileName();

	public abstract String getEntryName();

	public abstract String getZipOptions();

	public abstract long getLastModified();

	/**
	 * The modification time recorded for the entry, compared when looking for moved files.
	 */
	public abstract long getRecordedLastModified();

	public abstract long getOriginalSize();

	/**
	 * The permission string (FPMIT), e.g. "OS=WINATTR=32SD=...".
	 */
	public abstract String getPermission();

	public abstract void setPermission(String permission);

	public abstract String getFileMit();

	public abstract String getInfo();

	/**
	 * The entry type (ETYPE); for a directory of a local tree it holds the drive type.
	 */
	public abstract String getEntryType();

	public abstract String getType();

	public abstract String getDriveType();

	/**
	 * The attribute size (AOSIZE).
	 */
	public abstract long getAttributeSize();

	public abstract String getMailId();

	public abstract String getAttributes();

	public abstract String getMailFrom();

	public abstract String getMailTo();

	public abstract String getMailSubject();

	public abstract String getMailReceivedDate();

	public abstract String getMailSentDate();

	/**
	 * Upload data of the version on the server (listed as C, D, B and R). An updated file takes it
	 * over from its remote entry.
	 */
	public abstract long getUploadId();

	public abstract void setUploadId(long uploadId);

	public abstract int getUploadPath();

	public abstract void setUploadPath(int uploadPath);

	public abstract int getUploadSize();

	public abstract void setUploadSize(int uploadSize);

	public abstract long getUploadTime();

	public abstract void setUploadTime(long uploadTime);

	/**
	 * True when the server keeps a checksum file for the version, so a delta can be made.
	 */
	public abstract boolean hasChecksum();

	/**
	 * Number of blocks in the server's checksum file.
	 */
	public abstract int getBlockCount();

	public abstract int getCompressionLevel();
}
