/*
 * Turns the comparer's new entries into batched backup requests and puts each full batch on the
 * handoff queue. Batches are created by reflection from the runtime class of a sample record,
 * using its (String, String, String, String, int, context) constructor and a fresh sequence number
 * each time. A directory entry adds one record to the current batch. A mail entry is streamed in
 * 8192-byte chunks, and when the next chunk would not fit in the block, the record so far and its
 * batch are handed off and a new part begins in a new batch. currentBatch is state shared by these
 * methods and always holds the batch that has not yet been handed off.
 */
package unnamed;

import javax.crypto.NoSuchPaddingException;
import com.ixdaria.obc.core.bset.event.BackupSetEvent;

import java.io.File;
import java.io.FileInputStream;
import java.io.FilterOutputStream;
import java.io.IOException;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.Iterator;

public class MailBackupTask extends BackupJobBase
{
    public MailBackupTask(BackupFileComparer comparer, BackupSetEvent event, BackupSource backupSetInfo, String name,
                          BlockingHandoff backupQueue, Counter sequenceGenerator, AppConfigContext config)
    {
        super(comparer, event, backupSetInfo, name, backupQueue, sequenceGenerator, config, "F");
    }

    protected final void generateNewFiles()
            throws IllegalAccessException, InstantiationException, InterruptedException, NoSuchMethodException,
            InvocationTargetException
    {
        // The NewFileEntry is built only so that its runtime class can drive the reflective batch
        // construction in processMailEntries.
        NewFileEntry newFileEntry = new NewFileEntry("", "", "", "", 0, createSequence());
        Class classobj = newFileEntry.getClass();
        processMailEntries(classobj);
    }

    /**
     * Returns early when cancelled or when there are no new entries, so no batch is created or
     * queued in those cases. A cancellation inside the loop returns without handing off the batch
     * in progress.
     */
    protected final void processMailEntries(Class fileClass)
            throws IllegalAccessException, InstantiationException, InterruptedException,
            NoSuchMethodException, InvocationTargetException
    {
        if (cancelled)
        {
            return;
        }

        Iterator entries = comparer.getNewFiles();
        if (!entries.hasNext())
        {
            return;
        }

        // The lookup needs an exact match: context.getClass() is the runtime class, so the record
        // class must declare a constructor with exactly that parameter type, or getConstructor
        // throws NoSuchMethodException.
        Class[] paramClasses = {String.class,
                                String.class,
                                String.class,
                                String.class,
                                Integer.TYPE, context.getClass()};

        Object[] constructorArgs = {serverName, userName, sessionId, backupSetName, new
                                    Integer(counter.nextSequence()), context};
        // The new instance must be a LotusBackupRequest, or the cast throws ClassCastException.
        currentBatch = (LotusBackupRequest) fileClass
                       .getConstructor(paramClasses).newInstance(constructorArgs);

        while (entries.hasNext())
        {
            if (cancelled)
            {
                return;
            }

            // When SystemInfo.isJava13 is set, a collection is forced every 128 entries, when the
            // counter's low seven bits are zero: at 128, 256 and so on.
            if (SystemInfo.isJava13)
            {
                if ((++gcCounter & 127) == 0)
                {
                    System.gc();
                }
            }

            BaseFile entry = (BaseFile) entries.next();
            String entryPath = entry.getPath();
            String entryName = entry.getName();
            long entrySize = entry.getSize();
            long entryModTime = entry.getModifiedTime();
            String mailId = entry.getMailId();
            String mailFrom = entry.getMailFrom();
            String mailTo = entry.getMailTo();
            String mailReceivedDate = entry.getMailReceivedDate();
            String mailSentDate = entry.getMailSentDate();
            String mailSubject = entry.getMailSubject();
            String entryType = entry.getDescription();

            try
            {
                if (entry.isDirectory())
                {
                    // Directory entries pass "T" as the record type and an empty parent backup
                    // job.
                    processDirEntry(fileClass, entryPath, entryName, "BS_NEW_DIR_PROCESS", "T",
                                    entrySize, entryModTime, "", entryType, 0);
                }
                else
                {
                    processMailEntry(fileClass, entryPath, entryName, "BS_NEW_MAIL_PROCESS", "F",
                                     entrySize, entryModTime, mailId, mailFrom, mailTo, mailReceivedDate,
                                     mailSentDate, mailSubject, "", entryType, entrySize);
                }
            }
            catch (InterruptedException ex)
            {
                // Interruption is rethrown so that it stops the whole run instead of being logged
                // as an error for one entry.
                throw ex;
            }
            catch (Exception ex)
            {
                // Any other failure is logged with the entry name, and processing moves on to the
                // next entry.
                String logMessage = resources.formatMessage("BS_PROCESS_NEW_MAIL_ERROR",
                                                             entryName, ex.getMessage());
                event.fireLogErrorEvent(logMessage);
            }
        }

        // The last batch is queued only if it holds files; full batches were already queued during
        // processing.
        if (!currentBatch.hasNoFiles())
        {
            handoff.put(currentBatch);
        }
    }

    protected final void generateUpdatedFiles()
            throws IllegalAccessException, InstantiationException, InterruptedException,
            NoSuchMethodException, InvocationTargetException
    {
        // As with new files, the sample record is made only for its class, which the base-class
        // generator uses to build batches.
        UpdatedFileRecord rfile = new UpdatedFileRecord("", "", "", "", 0, createSequence());
        Class classObject = rfile.getClass();
        generateUpdatedFileRequests(classObject);
    }

    protected final void generateDeletedFiles()
            throws ClassNotFoundException, IllegalAccessException, InstantiationException,
            InterruptedException, NoSuchMethodException, InvocationTargetException
    {
        // Same pattern: the throwaway record supplies the class that the base generator
        // instantiates.
        DeletedFileLogFile rfile = new DeletedFileLogFile("", "", "", "", 0, createSequence());
        Class classObject = rfile.getClass();
        generateDeletedFileRequests(classObject);
    }

    protected final void generateMovedFiles()
            throws ClassNotFoundException, IllegalAccessException, InstantiationException,
            InterruptedException, NoSuchMethodException, InvocationTargetException
    {
        // Same pattern, with MovedFileRecord2 supplying the class.
        MovedFileRecord2 rfile = new MovedFileRecord2("", "", "", "", 0, createSequence());
        Class classObject = rfile.getClass();
        generateMovedFileRequests(classObject);
    }

    /**
     * Passes false for both the compression and arcServer flags.
     */
    private final void processDirEntry(Class classobj, String entryPath, String entryName, String tag,
                                       String recordType, long entrySize, long entryModTime, String parentBackupJob, String entryType,
                                       long attributeSize)
            throws IllegalAccessException, InstantiationException, InterruptedException,
            NoSuchMethodException,
            InvocationTargetException
    {
        createDirEntry(classobj, entryPath, entryName, tag, recordType, false, false, entrySize,
                       entryModTime, parentBackupJob, entryType, attributeSize);
    }

    /**
     * Passes false for both flags, so processFileEntry reads through the backup source's raw
     * stream and uses the configured compression.
     */
    private final void processMailEntry(Class classobj, String entryPath, String entryName, String tag,
                                        String recordType, long entrySize, long entryModTime, String mailId, String mailFrom,
                                        String mailTo, String mailReceivedDate, String mailSentDate, String mailSubject, String parentBackupJob,
                                        String entryType, long attributeSize)
            throws NoSuchPaddingException, IOException,
            IllegalAccessException, InstantiationException, InterruptedException, NoSuchMethodException,
            InvocationTargetException, InvalidKeyException, NoSuchAlgorithmException, AppException
    {
        processFileEntry(classobj, entryPath, entryName, tag, recordType, false, false, entrySize,
                         entryModTime, mailId, mailFrom, mailTo, mailReceivedDate, mailSentDate,
                         mailSubject, parentBackupJob, entryType, attributeSize);
    }

    /**
     * Adds one record, with no data, part number 1 and zero modification time, to the current
     * batch. The batch is first replaced with a new one if the record does not fit.
     */
    private final void createDirEntry(Class classobj, String entryPath, String entryName, String tag,
                                      String recordType, boolean compressMethod, boolean arcServer, long entrySize,
                                      long entryModTime, String parentBackupJob, String entryType, long attributeSize)
            throws IllegalAccessException, InstantiationException, InterruptedException, NoSuchMethodException,
            InvocationTargetException
    {
        long partCount = 1;
        // Space left in the current block; with blockSize 1000 and a batch already holding 900,
        // this is 100.
        long availableSpace = blockSize - currentBatch.getTotalSize();
        String logMessage;

        if (cancelled)
        {
            return;
        }

        // For record types "D" and "I" the size comes from the file on disk rather than from the
        // entry.
        long entrySize2 = ("D".equals(recordType) || "I".equals(recordType))
                          ? (new File(entryPath)).length() : entrySize;
        byte[] buffer = new byte[8192];

        Constructor c = classobj.getConstructor(String.class,
                                                String.class,
                                                String.class,
                                                String.class,
                                                Integer.TYPE, context.getClass());

        int n = -1;
        Object checksumStream = null;
        FileEntryRecord mfe = new FileEntryRecord(entryName, sessionId, 0,
                                                  "0", "400", partCount, 0,
                                                  recordType, n, parentBackupJob, "", entryType, attributeSize);
        logMessage = resources.getMessage("BS_NEW_DIR_PROCESS", entryName);
        event.fireLogInfoEvent(logMessage);

        // When the record is larger than the space left, the current batch is queued and a new one
        // with the next sequence number takes its place, so this record is never split across
        // batches.
        if (mfe.getSize() > availableSpace)
        {
            handoff.put(currentBatch);
            currentBatch = (LotusBackupRequest) c.newInstance(serverName, userName, sessionId,
                                                              backupSetName, new Integer(counter.nextSequence()), context);
            availableSpace = blockSize - currentBatch.getTotalSize();
        }

        currentBatch.addFile(mfe);
        long remainingSpace = availableSpace - mfe.getSize();
    }

    /**
     * Streams one entry into one or more FileEntryRecord parts. Each part except the last is added
     * to the current batch, which is then queued and replaced. The last part is added to the
     * current batch but not queued; the caller does that.
     */
    private final void processFileEntry(Class classobj, String entryPath, String entryName, String tag,
                                        String recordType, boolean compressMethod, boolean arcServer, long entrySize,
                                        long entryModTime, String mailId, String mailFrom, String mailTo,
                                        String mailReceivedDate, String mailSentDate, String mailSubject, String parentBackupJob,
                                        String entryType, long attributeSize)
            throws NoSuchPaddingException, IOException,
            IllegalAccessException, InstantiationException, InterruptedException, NoSuchMethodException,
            InvocationTargetException, InvalidKeyException, NoSuchAlgorithmException, AppException
    {
        long partCount = 1;
        long availableSpace = blockSize - currentBatch.getTotalSize();
        String logMessage;

        if (cancelled)
        {
            return;
        }

        long entrySize2 = ("D".equals(recordType) || "I".equals(recordType))
                          ? (new File(entryPath)).length() : entrySize;
        byte[] buffer = new byte[8192];

        Constructor c = classobj.getConstructor(String.class,
                                                String.class,
                                                String.class,
                                                String.class,
                                                Integer.TYPE, context.getClass());

        ChecksumReader checksumStream = null;
        FilterOutputStream out = null;
        FileInputStream fis = null;

        try
        {
            int n = -1;
            if (compressMethod)
            {
                checksumStream = new CheckedProgressReader(entryPath, entrySize);
            }
            else if (arcServer)
            {
                checksumStream = new ChecksumInputStream(entryPath, entrySize);
            }
            else
            {
                checksumStream = (backupSetInfo.openRawStream(entryPath, entrySize));
            }

            // The compression code follows the reader choice: "0" for the compression flag, "8193"
            // for arcServer, otherwise the backup set's configured compression.
            String compression = compressMethod ? "0"
                                 : (arcServer ? "8193"
                                    : backupSetInfo.getSettings().getCompression());

            FileEntryRecord mfe = new FileEntryRecord(entryName, sessionId, entryModTime, compression,
                                                      "400", partCount, entrySize2, recordType, n, parentBackupJob, mailId, mailFrom,
                                                      mailTo, mailReceivedDate, mailSentDate, mailSubject, "", entryType, attributeSize);

            int len = 0;
            // len and room track a partly filled 8192 byte buffer: short reads accumulate at offset
            // len until the buffer is full.
            int room = 8192;
            int count;

            // Each read fills the buffer from offset len with at most room bytes; -1 marks the end
            // of the entry.
            while ((count = checksumStream.readBytes(buffer, len, room)) != -1)
            {
                if (cancelled)
                {
                    // Cancellation leaves the current part out of any batch; the finally block
                    // still closes the reader.
                    return;
                }

                // A read of zero bytes is skipped without touching len or room.
                if (count == 0)
                {
                    continue;
                }

                if (SystemInfo.isJava13)
                {
                    // Here the forced collection depends on partCount, so it runs only while the
                    // part number is a multiple of 128.
                    if ((partCount & 127) == 0)
                    {
                        System.gc();
                    }
                }

                // The strict comparison means data that would exactly fill the block also starts a
                // new part. With 10000 bytes free, one full buffer leaves 1808, and a following
                // 2000-byte read goes to the else branch.
                if ((len + count) < availableSpace)
                {
                    // After a short read, room shrinks by count, so the next read only fills the
                    // rest of the buffer. For example, 3000 then 5192 bytes fill it to 8192.
                    if (count < room)
                    {
                        len += count;
                        room -= count;
                        continue;
                    }
                    else
                    {
                        // A full buffer is copied into the record and its length is taken off the
                        // space left in the block.
                        mfe.appendData(buffer, 0, (len + count));
                        availableSpace -= (len + count);
                    }
                }
                else
                {
                    // At each split, progress is logged, the record so far closes this batch, and
                    // the buffered bytes begin the next part in a new batch with the space
                    // recomputed.
                    float currentProgress = checksumStream.getProgress();
                    logMessage = resources.formatMessage(tag, new Float(currentProgress), entryName);
                    event.fireLogInfoEvent(logMessage);
                    currentBatch.addFile(mfe);
                    handoff.put(currentBatch);
                    currentBatch = (LotusBackupRequest) c.newInstance(serverName, userName,
                                                                      sessionId, backupSetName, new Integer(counter.nextSequence()), context);
                    ++partCount;
                    mfe = new FileEntryRecord(entryName, sessionId, entryModTime, compression, "400",
                                              partCount, entrySize2, recordType, n, parentBackupJob, mailId, mailFrom, mailTo,
                                              mailReceivedDate, mailSentDate, mailSubject, "", entryType, attributeSize);
                    mfe.appendData(buffer, 0, (len + count));
                    availableSpace = blockSize - currentBatch.getTotalSize();
                }

                // Reset after every append so that the next read starts at offset 0 with the full
                // 8192 bytes of room.
                len = 0;
                room = 8192;
            }

            // Bytes still waiting in a partly filled buffer at the end of the stream go into the
            // last part, together with the reader's byte count and checksum.
            float currentProgress = checksumStream.getProgress();

            logMessage = resources.formatMessage(tag, new Float(currentProgress), entryName);
            event.fireLogInfoEvent(logMessage);
            mfe.appendData(buffer, 0, len);
            mfe.setCompressedSize(checksumStream.getBytesRead());
            mfe.setChecksum(checksumStream.getChecksum());
            currentBatch.addFile(mfe);
        }
        finally
        {
            // The reader is closed on every exit path, including cancellation and exceptions.
            if (checksumStream != null)
            {
                checksumStream.closeStream();
            }

            if (fis != null)
            {
                fis.close();
            }

            if (out != null)
            {
                out.close();
            }
        }
    }
}
