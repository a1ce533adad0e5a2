package unnamed;

import com.ixdaria.obc.core.ObcRes;

import java.io.File;
import java.io.IOException;

/**
 * One entry of the local hashed backup store, as read back for a restore. The 23 index fields
 * have the layout BackupFileIndex writes, so they are kept in a BackupRecord; the version folder
 * ("Current" or a backup date) the entry was listed from is kept beside it.
 */
public class NamedItem
{
    private final BackupRecord record;

    private final String session;

    public NamedItem(String type, String jobName, String path, String versionDate, long checksum,
                     String crypto, boolean complete, String client, long size, long originalSize,
                     String session, int diskNumber, int diskBlock, String baseJob,
                     String attributes, String createTime, String modifyTime, String accessTime,
                     String changeTime, String shareMode, String attrInfo, String entryType,
                     long attrSize)
    {
        this.record = new BackupRecord(type, jobName, path, versionDate, checksum, crypto, complete,
                                       client, size, originalSize, session, diskNumber, diskBlock,
                                       baseJob, attributes, createTime, modifyTime, accessTime,
                                       changeTime, shareMode, attrInfo, entryType, attrSize);
        this.session = session;
    }

    /**
     * Reads the entry from the header of a backup file; IOException when it is not one.
     */
    public NamedItem(File file) throws IOException
    {
        this.record = new BackupRecord(file);
        this.session = "";
    }

    public NamedItem(String name)
    {
        this.record = new BackupRecord("", "", name, "", -1, "", false, "", 0, 0, "", "", 0);
        this.session = "";
    }

    public static final ObcRes getResources()
    {
        return AppConfigContext.getResources();
    }

    public final String getType()
    {
        return record.getType();
    }

    /**
     * Folder entries ("T") have no data file of their own.
     */
    public final boolean isDirectory()
    {
        return "T".equals(record.getType());
    }

    public final boolean isPersisted() { return isDirectory(); }

    public final boolean hasChildren() { return isDirectory(); }

    /**
     * Set once the data of a version has been written completely. A "C" record holds the block
     * checksums of a large file for the in-file delta, not a version of the file, so it is never
     * listed for a restore.
     */
    public final boolean isFlagged()
    {
        return record.isComplete() && !"C".equals(record.getType());
    }

    public final boolean isFullBackup()
    {
        return "F".equals(record.getType());
    }

    /**
     * "D" (differential) and "I" (incremental) entries hold a delta against an earlier version.
     */
    public final boolean isDelta()
    {
        return "D".equals(record.getType()) || "I".equals(record.getType());
    }

    /**
     * True when the data file of a file entry is gone from the store.
     */
    public final boolean isDeleted()
    {
        return !isDirectory() && (record.getFile() == null || !record.getFile().exists());
    }

    /**
     * The deleted flag (D) of the restore list.
     */
    public final boolean isLegacy()
    {
        return isDeleted();
    }

    /**
     * The index fields as read, for writing the entry to a restore listing.
     */
    final BackupRecord getRecord()
    {
        return record;
    }

    public final File getFile()
    {
        return record.getFile();
    }

    public final void setFile(File file)
    {
        record.setFile(file);
    }

    public final File getDeltaFile() { return getFile(); }

    /**
     * Re-reads the entry from the header of its data file.
     */
    public final void prepare() throws IOException
    {
        record.load();
    }

    public final String getPath()
    {
        return record.getFullPath();
    }

    public final String getName() { return getPath(); }

    public final String getItemName() { return getPath(); }

    public final String getKey() { return getPath(); }

    public final String getId() { return getPath(); }

    public final String getSourcePath() { return getPath(); }

    public final String getOriginalName() { return getPath(); }

    public final String getSortKey() { return getPath(); }

    public final String getParentPath()
    {
        return FileUtils.getParentPathPlatform(record.getFullPath());
    }

    /**
     * The sender of a mail item (MFROM); the restore list carries it after the mail id.
     */
    public final String getRootPath()
    {
        return record.getMailFrom();
    }

    /**
     * The version folder the entry was listed from ("Current" or a backup date), which the restore
     * list carries as the job of the entry.
     */
    public final String getJobName()
    {
        return "".equals(session) ? record.getJobName() : session;
    }

    /**
     * The version as a number, as the restore list carries it: the checksum of the stored data.
     */
    public final String getVersion() { return getModifyDate(); }

    /**
     * The job of the full backup (or earlier delta) a delta entry was made against.
     */
    public final String getFullBackupJob()
    {
        return record.getFileBlockId();
    }

    public final String getBaseVersion() { return getFullBackupJob(); }

    /**
     * The date (yyyy-MM-dd-HH-mm-ss) of the backup job this version comes from.
     */
    public final String getVersionDate()
    {
        return record.getJobName();
    }

    public final String getTime() { return getVersionDate(); }

    /**
     * The mail id of a mail item (MID), "" for a file.
     */
    public final String getVdName()
    {
        return record.getMessageId();
    }

    /**
     * The version folder this entry was listed from.
     */
    public final String getSecondarySortKey() { return session; }

    /**
     * The modification time of the file (the LAST field, epoch milliseconds), which the restore
     * list carries as T and the decrypt sets on the restored file.
     */
    public final String getChecksum()
    {
        return record.getLastDate();
    }

    /**
     * Size of the original file as the restore list carries it (AOSIZE).
     */
    public final long getChecksumTime()
    {
        return record.getAttrOriginalSize();
    }

    /**
     * Size of the original file.
     */
    public final String getSize()
    {
        return Long.toString(record.getOriginalSize());
    }

    /**
     * Length of the stored data file, header included.
     */
    public final long getEndOffset()
    {
        return record.getSize();
    }

    public final String getEncryptParam()
    {
        return record.getCrypto();
    }

    /**
     * The mail fields (MTO, MSUB, MRDATE, MSDATE) and the entry type (ETYPE) as the restore list
     * carries them after the sender; a file keeps its saved permissions (FPMIT) in getChangeTime.
     */
    public final String getAttributes()
    {
        return record.getMailTo();
    }

    public final String getCreateTime()
    {
        return record.getMailSubject();
    }

    public final String getModifyTime()
    {
        return record.getMailReceivedDate();
    }

    /**
     * The checksum (C) of the restore list.
     */
    public final String getModifyDate() { return Long.toString(record.getChecksum()); }

    public final String getAccessTime()
    {
        return record.getMailSentDate();
    }

    public final String getChangeTime()
    {
        return record.getFileMit();
    }

    public final String getShareMode()
    {
        return record.getEntryType();
    }

    public final String getAttrInfo()
    {
        return record.getFileMit();
    }
}
