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
	 * @return The description of this file entry.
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
	 * Get the file owner.
	 *
	 * @return The file owner.
	 */
	public abstract String getOwner();

	/**
	 * Set the file owner.
	 *
	 * @param owner The file owner.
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
	 * @return The content type of the file.
	 */
	public abstract String getMimeType();

	/**
	 * @return The source id of the file entry.
	 */
	public abstract String getSourceId();

	/**
	 * @return The destination id of the file entry.
	 */
	public abstract String getTargetId();

	/**
	 * @return The group of the file entry.
	 */
	public abstract String getGroup();

	/**
	 * Get the file status.
	 *
	 * @return The file status.
	 */
	public abstract String getStatus();

	/**
	 * Get the file comment.
	 *
	 * @return The file comment.
	 */
	public abstract String getComment();

	/**
	 * Get the file identifier.
	 *
	 * @return The file identifier.
	 */
	public abstract String getIdentifier();

	/**
	 * Set the file identifier.
	 *
	 * @param identifier The file identifier.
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
}
