/*
 * Keeps an in-memory list of backup records for one directory and stores it in that directory as a
 * UTF-8 index file of delimited records. The constructor calls load, which parses the index. If
 * the file is missing or any record fails to parse, rebuild clears what was read, recreates
 * records from the other files in the directory and saves the result. Each mutating call sets the
 * modified flag, and saveIfModified writes the file only when that flag is set. All access to the
 * list is synchronized on the instance; the lock count is a separate counter that only isLocked
 * reads.
 */
package unnamed;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.text.MessageFormat;
import java.util.Iterator;
import java.util.LinkedList;

class BackupFileIndex
{

    public boolean getEnabled()
    {
        return enabled;
    }

    public void setEnabled(boolean enabled)
    {
        this.enabled = enabled;
    }

    public File getIndexFile()
    {
        return indexFile;
    }

    public String getKey()
    {
        return key;
    }

    public synchronized void setModified(boolean modified)
    {
        this.modified = modified;
    }

    /**
     * Counts nested holds instead of blocking, so each lock needs a matching unlock, and isLocked
     * stays true until the count is back to zero.
     */
    public synchronized void lock()
    {
        lockCount++;
    }

    public synchronized void unlock()
    {
        lockCount--;
    }

    public synchronized boolean isLocked()
    {
        return lockCount > 0;
    }

    /**
     * Scans the list comparing only the last name part of each record's file. Records whose file
     * was never set, as load leaves transaction records, never match.
     */
    public synchronized boolean containsFileNamed(String name)
    {
        BackupRecord record;
        for (Iterator iterator = entries.iterator(); iterator.hasNext(); ) {

            File file = null;
            record = (BackupRecord)iterator.next();
            file = record.getFile();
            if (file != null && file.getName().equals(name))
                return true;
        }

        return false;
    }

    /**
     * Matches on type and path, where a record with a null path matches any path. For type "D" or
     * "I" the block id must also be equal unless the requested one is empty: a "D" record with
     * block id "7" matches a query for "7" or "", but not one for "8". A null fullPath or type
     * returns false without scanning.
     */
    public synchronized boolean containsEntry(String fullPath, String type, String blockId)
    {
        if (fullPath == null || type == null)
            return false;
        BackupRecord record;
        for (Iterator iterator = entries.iterator(); iterator.hasNext();) {

            record = (BackupRecord)iterator.next();
            String recordPath = record.getFullPath();
            String recordType = record.getType();
            if ((recordPath == null || recordPath.equals(fullPath)) && recordType.equals(type))
            {
                String recordBlockId = record.getFileBlockId();
                if (("D".equals(type) || "I".equals(type)) && !recordBlockId.equals(blockId) && !"".equals(blockId))
                    continue;
                return true;
            }
        }

        return false;
    }

    /**
     * Uses the same matching rules as containsEntry, but returns the first matching record in list
     * order, or null when none matches or when fullPath or type is null.
     */
    public synchronized BackupRecord findEntry(String fullPath, String type, String blockId)
    {
        if (fullPath == null || type == null)
            return null;
        BackupRecord record;
        for (Iterator iterator = entries.iterator(); iterator.hasNext();) {

            record = (BackupRecord)iterator.next();
            String recordPath = record.getFullPath();
            String recordType = record.getType();
            String recordBlockId = record.getFileBlockId();
            // As in containsEntry, a record with a null path matches any path of the same type.
            if (recordType.equals(type) && (recordPath == null || recordPath.equals(fullPath)))
            {
                // For these two types an empty requested block id acts as a wildcard; otherwise a
                // record with a different block id is skipped and the scan goes on.
                if ("D".equals(type) || "I".equals(type))
                {
                    if ("".equals(blockId))
                        return record;
                    if (recordBlockId.equals(blockId))
                        return record;
                    continue;
                }
                return record;
            }
        }

        return null;
    }

    /**
     * Returns the already indexed record when one matches this record's path and type (its job
     * name serves as the block id in the match) and leaves the list unchanged. Otherwise it gives
     * the record a file in the index directory, appends it, marks the index modified and returns
     * null. If base "x" and "x.1" are taken, the record gets "x.2". A record with a null path is
     * never seen as a duplicate, so it is always added.
     */
    public synchronized BackupRecord addEntry(BackupRecord record)
    {
        String fullPath = record.getFullPath();
        String type = record.getType();
        if (containsEntry(fullPath, type, record.getJobName()))
            return findEntry(fullPath, type, record.getJobName());
        String baseName = BackupSetFileSystem.accessEntryFileName(owner, fullPath, type, record.getJobName());
        File directory = indexFile.getParentFile();
        int i = 0;
        File file;
        // append ".1", ".2", ... until the file name is not used by another entry
        while (true)
        {
            String fileName = baseName + (i != 0 ? "." + Integer.toString(i) : "");
            file = new File(directory, fileName);
            // Only names held by indexed entries count, so a file already on disk under that name
            // but not in the list does not cause a suffix.
            if (!containsFileNamed(fileName))
                break;
            i++;
        }
        // The file is set before the record joins the list, so later containsFileNamed calls treat
        // this name as taken.
        record.setFile(file);
        entries.add(record);
        setModified(true);
         return null;
    }

    /**
     * LinkedList.remove matches by equals. The record's file on disk is not touched here, and the
     * change reaches the index only at a later save.
     */
    public synchronized void removeEntry(BackupRecord record)
    {
        entries.remove(record);
        setModified(true);
    }

    public synchronized void clear()
    {
        entries.clear();
        setModified(true);
    }

    /**
     * An empty index is represented by having no file at all: the index file is deleted, then its
     * directory, which File.delete removes only if empty. Otherwise each record is written as 23
     * fields in the fixed order that load reads back by position.
     */
    public synchronized void save() throws IOException
    {
        if (entries.isEmpty())
        {
            indexFile.delete();
            indexFile.getParentFile().delete();
        } else
        {
            indexFile.getParent();
            if (!indexFile.exists())
                indexFile.getParentFile().mkdirs();
            indexFile.getPath();
            FileOutputStream out = new FileOutputStream(indexFile);
            try
            {
                BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(out,"UTF8"), 8192);
                RecordWriter recordWriter = new RecordWriter(writer);
                try
                {
                    Iterator iterator = entries.iterator();
                    while (iterator.hasNext())
                    {
                        BackupRecord record = (BackupRecord)iterator.next();
                        recordWriter.writeField(record.getType());
                        recordWriter.writeField(record.getJobName());
                        recordWriter.writeField(record.getFullPath());
                        recordWriter.writeField(record.getLastDate());
                        recordWriter.writeField(Long.toString(record.getChecksum()));
                        recordWriter.writeField(record.getCrypto());
                        // Completion is stored as "T" or "F"; load treats any text other than "T"
                        // as false.
                        recordWriter.writeField(record.isComplete() ? "T" : "F");
                        recordWriter.writeField(record.getClient());
                        // For transaction records field 8 holds a value the owner derives from the
                        // full path instead of a file name; load does not turn that field into a
                        // file for them.
                        if (record.isTransaction())
                            recordWriter.writeField(BackupSetFileSystem.accessCrcHex(owner, record.getFullPath()));
                        else
                            recordWriter.writeField(record.getFile().getName());
                        recordWriter.writeField(Long.toString(record.getSize()));
                        recordWriter.writeField(Long.toString(record.getOriginalSize()));
                        recordWriter.writeField(Integer.toString(record.getDiskNumber()));
                        recordWriter.writeField(Integer.toString(record.getDiskBlock()));
                        recordWriter.writeField(record.getFileBlockId());
                        recordWriter.writeField(record.getMessageId());
                        recordWriter.writeField(record.getMailFrom());
                        recordWriter.writeField(record.getMailTo());
                        recordWriter.writeField(record.getMailSubject());
                        recordWriter.writeField(record.getMailReceivedDate());
                        recordWriter.writeField(record.getMailSentDate());
                        recordWriter.writeField(record.getFileMit());
                        recordWriter.writeField(record.getEntryType());
                        recordWriter.writeField(Long.toString(record.getAttrOriginalSize()));
                        recordWriter.endRecord();
                    }
                }
                finally
                {
                    // The record writer is closed in its own finally, so the outer finally still
                    // closes the stream even if writing or closing the writer throws.
                    recordWriter.close();
                }
            }
            finally
            {
                out.close();
            }
        }
    }

    /**
     * The flag is cleared only after save returns. A save that throws leaves the index marked
     * modified, so a later call tries again.
     */
    public synchronized void saveIfModified() throws IOException
    {
        if (!modified)
        {
            return;
        } else
        {
            save();
            modified = false;
            return;
        }
    }

    /**
     * Fields 0 to 9 must be present; fields 10 to 22 are optional and take defaults when a record
     * is shorter. Every record is built with this index's version rather than a value from the
     * file.
     */
    private synchronized void load() throws IOException
    {
        FileInputStream input = null;
        try
        {
            InputStreamReader streamreader = new InputStreamReader(new FileInputStream(indexFile), "UTF8");
            BufferedReader reader = new BufferedReader(streamreader, 8192);
            BufferedReader recordInput = new BufferedReader(reader, 8192);
            DelimitedTokenReader recordReader = new DelimitedTokenReader(recordInput, "nrtf", "\n\r\t\f", "#;!");
            try
            {
                String fields[];
                while ((fields = recordReader.readTokens()) != null)
                {
                    String type = fields[0];
                    String jobName = fields[1];
                    String fullPath = fields[2];
                    String lastDate = fields[3];
                    long checksum;
                    checksum = Long.parseLong(fields[4]);
                    String crypto = fields[5];
                    boolean complete = "T".equals(fields[6]);
                    String client = fields[7];
                    String fileName = fields[8];
                    long size = Long.parseLong(fields[9]);
                    long originalSize;
                    // A record of exactly 10 fields gets originalSize -1, diskNumber -1, diskBlock
                    // -1, fileBlockId "-1" and empty text for the later string fields.
                    originalSize = fields.length > 10 ? Long.parseLong(fields[10]) : -1L;
                    int diskNumber = fields.length > 11 ? Integer.parseInt(fields[11]) : -1;
                    int diskBlock = fields.length > 12 ? Integer.parseInt(fields[12]) : -1;
                    String fileBlockId = fields.length > 13 ? fields[13] : "-1";
                    String messageId = fields.length > 14 ? fields[14] : "";
                    String mailFrom = fields.length > 15 ? fields[15] : "";
                    String mailTo = fields.length > 16 ? fields[16] : "";
                    String mailSubject = fields.length > 17 ? fields[17] : "";
                    String mailReceivedDate = fields.length > 18 ? fields[18] : "";
                    String mailSentDate = fields.length > 19 ? fields[19] : "";
                    String fileMit = fields.length > 20 ? fields[20] : "";
                    String entryType = fields.length > 21 ? fields[21] : "";
                    String attrOriginalSizeText = fields.length > 22 ? fields[22] : "";
                    // An empty or absent field 22 gives 0. Any other text must parse as a long, or
                    // the whole load falls back to rebuild.
                    long attrOriginalSize = "".equals(attrOriginalSizeText) ? 0L : Long.parseLong(attrOriginalSizeText);
                    BackupRecord record = new BackupRecord(type, jobName, fullPath, lastDate, checksum, crypto, complete, client, size, originalSize, version, diskNumber, diskBlock, fileBlockId, messageId, mailFrom, mailTo, mailSubject, mailReceivedDate, mailSentDate, fileMit, entryType, attrOriginalSize);
                    if (!record.isTransaction())
                    {
                        File file = new File(indexFile.getParent(), fileName);
                        record.setFile(file);
                    }
                    entries.add(record);
                }
            }
            finally
            {
                recordReader.close();
            }
        }
        catch (FileNotFoundException notFound)
        {
            // A missing index file is not an error; the index is recreated from whatever files the
            // directory holds.
            rebuild();
        }
        catch (Exception exception)
        {
            MessageFormat.format( "[{0}][BackupFileIndex.load] Rebuilding corrupted index, Key=''{1}'' Path=''{2}'' Exception=''{3}''", exception.getClass().getName(), key, indexFile.getAbsolutePath(), exception.getMessage());
            exception.printStackTrace();
            // Any other failure, such as a record with fewer than 10 fields or an unparsable
            // number, also rebuilds. Records already read are dropped because rebuild clears the
            // list first.
            rebuild();
        }
        finally
        {
            if (input != null)
                input.close();
        }
    }

    /**
     * Builds a record from each file in the directory except the index file itself. A file whose
     * record constructor throws IOException is deleted and its path printed. A null listing, as
     * when the directory does not exist, gives an empty list. The result is saved unless there was
     * no index file and nothing was found; if the list is empty but an index file exists, that
     * save deletes it.
     */
    private synchronized void rebuild() throws IOException
    {
        entries.clear();
        String message = "";
        File directory = indexFile.getParentFile();
        File files[] = directory.listFiles();
        int i = 0;
        do
        {
            if (files == null || i >= files.length)
                break;
            if (!files[i].equals(indexFile)) {
                try
                {
                    BackupRecord record = new BackupRecord(files[i]);
                    entries.add(record);
                }
                catch (IOException e)
                {
                    files[i].delete();
                    message = "[BackupFileIndex.rebuild] Removed corrupted backup file '" + files[i].getAbsolutePath() + "'";
                    System.out.println(message);
                }
            }
            i++;
        } while (true);
        if (!indexFile.exists() && entries.isEmpty())
        {
            return;
        } else
        {
            // Setting the flag first makes saveIfModified write even though no mutating method
            // ran.
            modified = true;
            saveIfModified();
            return;
        }
    }

    /**
     * Fields are set before load because load and rebuild read indexFile, version and owner. The
     * constructor can therefore create, rewrite or delete files, and it passes on any IOException
     * from that work.
     */
    public BackupFileIndex( BackupSetFileSystem fileSystem, String key, File file, String version, String source)
            throws IOException
    {
        modified = false;
        enabled = false;
        lockCount = 0;
        owner = fileSystem;
        entries = new LinkedList();
        this.key = key;
        indexFile = file;
        this.version = version;
        this.source = source;
        load();
    }

    /**
     * Raw list of BackupRecord in insertion order; lookups scan it linearly and the first match
     * wins.
     */
    private LinkedList entries;
    /**
     * Set by each mutation and by rebuild; cleared by saveIfModified after a successful save or
     * directly through setModified.
     */
    private boolean modified;
    private boolean enabled;
    private int lockCount;
    private String version;
    private String source;
    private String key;
    private File indexFile;
    /**
     * File system that supplies entry file names and the per-path value written for transaction
     * records.
     */
    private final BackupSetFileSystem owner;
}
