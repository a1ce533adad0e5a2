/*
 * Copies a list of file entries into a local backup folder as backup records. run calls runBackup,
 * which clears the old "files" tree and then calls processFiles. That loop sends each entry to one
 * of four recorders, and each recorder builds a BackupRecord and passes it to the shared reporter.
 * The listener added in the constructor is removed when the work ends, and the stopped flag set
 * through assignStopped ends the loop between entries.
 */
package unnamed;

import javax.crypto.NoSuchPaddingException;
import com.ixdaria.obc.core.ObcRes;
import com.ixdaria.obc.core.bset.event.BackupSetEvent;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.Comparator;
import java.util.Iterator;

public class LocalBackupTask implements Runnable {
    /**
     * Registered on events by the constructor and removed again when runBackup and run finish, so
     * it only hears events while the task is working.
     */
    private LogEventAdapter3 listener = new BackupStopHandler(this);
    private Comparator comparator = new ProcessOrderComparator(this);
    private ObcRes messages = AppConfigContext.getResources();
    private BackupSource profile;
    private String jobName;
    private String backupPath;
    private BackupSourceNode fileList;
    private BackupSetEvent events;
    private BackupSetFileSystem reporter;
    /**
     * Checked before processing starts and before each entry. It is set through assignStopped, and
     * it is volatile so that a write from another thread is seen by the running loop.
     */
    private volatile boolean stopped = false;
    /**
     * Reported by getStatus; it keeps this value unless setStatus or assignStatus replaces it.
     */
    private String status = "BS_STOP_SUCCESS";

   /**
    * Backs up the file list to the local backup path.
    */
    public LocalBackupTask(BackupSourceNode fileList, BackupSource profile, String jobName,
            String backupPath, BackupSetEvent events) {
        this.profile = profile;
        this.jobName = jobName;
        this.fileList = fileList;
        this.events = events;
        this.backupPath = backupPath;
        // The reporter writes every record under backupPath for the profile's session. Because the
        // constructor also registers the listener, a task that is built but never run leaves that
        // listener attached.
        this.reporter = new BackupSetFileSystem(backupPath, profile.getSessionId());
        this.events.addListener(listener);
    }

    public final String getStatus() {
        return status;
    }

   /**
    * Runs the backup, then detaches the listener and flushes the local file system.
    */
    public final void run() {
        // This catch handles only InterruptedException, because processFiles errors are already
        // caught in runBackup. The finally block flushes the reporter even after a failure.
        try {
            runBackup();
        } catch (InterruptedException e) {
            String message = "[RequestGenerator.run]: Fatal Exception '" + e.getMessage() + "'";
            events.fireLogErrorEvent(message);
        } finally {
            events.removeListener(listener);
            reporter.flush();
        }
    }

   /**
    * Performs the backup
    */
    private void runBackup() throws InterruptedException {
        // Removes the "files" tree left under backupPath by an earlier run before anything new is
        // written.
        FileUtils.deleteTree(new File(backupPath, "files"));
        try {
            processFiles();
        } catch (Exception e) {
            // Any exception here ends the whole pass and is logged once, so entries not yet
            // reached are skipped.
            String message = "[BackupToLocal.execute]: Fatal Exception = '" + e.getMessage() + "'";
            events.fireLogErrorEvent(message);
        } finally {
            events.removeListener(listener);
        }
    }

   /**
    * Processes and copies all the files and subsets to the local backup path.
    */
    private void processFiles() {
        // A task stopped before it starts returns without creating the folder or logging the
        // total.
        if (stopped) {
            return;
        }
        File pathDir = new File(backupPath);
        if (!pathDir.exists()) {
            pathDir.mkdirs();
        }
        int total = fileList.getFileCount();
        events.fireLogInfoEvent(messages.formatWithArg("BS_LOCAL_TOTAL_FILES", Integer.toString(total)));
        // Numbering starts at 1 and counts deleted and failed entries too, so with a total of 20
        // the first entry logs as 1 of 20. The total comes from getFileCount, while the entries
        // come from iterateSubsets.
        int count = 1;
        // A stop request takes effect between entries; the entry being written finishes first.
        for (Iterator iterator = fileList.iterateSubsets(); iterator.hasNext() && !stopped; ) {
            FileEntry2 entry = (FileEntry2) iterator.next();
            // recordDeletedFile catches its own errors, so a deleted entry is always logged as
            // processed.
            if (entry.isDeleted()) {
                recordDeletedFile(entry);
                String message = messages.formatWithThreeArgs("BS_LOCAL_PROCESSED_FILE", Integer.toString(count), Integer.toString(total), entry.getPath());
                events.fireLogInfoEvent(message);
                count++;
            } else {
                String path = entry.getPath();
                boolean encrypted = this.profile.isEncrypted();
                // Only sizes strictly above the limit count. With a limit of 100, a 101-byte file
                // is a bulk block and a 100-byte one is not.
                boolean bulkBlock = entry.getSize() > profile.getBlockSizeLimit();
                // The temporary-copy route needs both encryption and a bulk block; an unencrypted
                // large file falls through to the other two routes.
                boolean copy = encrypted && bulkBlock;
                try {
                    // Encrypted large files that need a copy go through a temporary checksum file;
                    // any other file with a mail id is recorded with its mail fields; the rest
                    // are recorded plainly.
                    if (copy && entry.needsCopy()) {
                        String fileName = FileUtils.getFileName(path);
                        File checksumFile = profile.getChecksumTempFile(fileName);
                        try {
                            copyFileToLocal(entry, checksumFile);
                        } finally {
                            // The temporary file is deleted whether or not the copy succeeds.
                            checksumFile.delete();
                        }
                    } else if (!"".equals(entry.getAttributes())) {
                        // A null attributes value also passes the test above, so it takes the mail
                        // route as well.
                        recordMailFile(entry);
                    } else  {
                        recordFileMetadata(entry);
                    }
                    String message = messages.formatWithThreeArgs("BS_LOCAL_PROCESSED_FILE", Integer.toString(count), Integer.toString(total), path);
                    events.fireLogInfoEvent(message);
                    // The source is offered for deletion only after its record was written and
                    // while no stop is pending. deleteRemovedFile decides whether it is actually
                    // deleted.
                    if (!stopped) deleteRemovedFile(entry.getFullPath());
                } catch (Exception e) {
                    // A failure on one entry is logged with its position, path and message, and
                    // the loop moves on to the next entry.
                    String message = messages.formatWithFourArgs("BS_LOCAL_PROCESSED_FILE_ERROR", Integer.toString(count), Integer.toString(total), path, e.getMessage());
                    events.fireLogErrorEvent(message);
                }
                count++;
            }
        }
    }

   /**
    * Records a file without mail fields to the local backup path, reading it through
    * the profile's input stream.
    */
    private void recordFileMetadata(FileEntry2 entry)
    throws NoSuchPaddingException, IOException, InvalidKeyException, NoSuchAlgorithmException, AppException {
        String fullPath = entry.getFullPath();
        String path = entry.getPath();
        long size = entry.getSize();
        long lastModified = entry.getOriginalSize();
        // The input stream is closed in the finally block even when writing the record fails.
        ChecksumReader cipherStream = profile.openInputStream(fullPath, size);
        try {
            String lastModifiedStr = Long.toString(lastModified);
            String cryptoFlags = profile.getSettings().getId();
            String currentJob = "Current";
            // This route passes -1 for both disk number and disk block, where copyFileToLocal
            // passes 0 and its computed block count.
            int diskNumber = -1;
            int diskBlock = -1;
            String fullBackupJob = jobName;
            String mailId = "";
            String mailFrom = "";
            String mailTo = "";
            String mailSubject = "";
            String mailReceivedDate = "";
            String mailSentDate = "";
            String fileMit = entry.getInfo();
            String entryType = entry.getDescription();
            // Record type "F" with empty mail fields; size fills both size
            // fields.
            BackupRecord record = new BackupRecord("F", jobName, path, lastModifiedStr,
                    0, cryptoFlags, false, "400", 0,
                    size, currentJob, diskNumber, diskBlock, fullBackupJob, mailId, mailFrom, mailTo, mailSubject,
                    mailReceivedDate, mailSentDate, fileMit, entryType, size);
            // Hands cipherStream to the reporter to write under the "Current" job, with progress
            // reported through events.
            reporter.writeFileWithProgress("Current", path, record, cipherStream, events, messages);
        } finally {
            cipherStream.closeStream();
        }
    }

   /**
    * Writes the file through the profile's output stream into a temporary file, records the
    * file, and then records the temporary file as its checksum.
    */
    private void copyFileToLocal(FileEntry2 entry, File dest) throws NoSuchPaddingException,
            IOException, InvalidKeyException, NoSuchAlgorithmException, AppException {
        File source = entry.getLocalFile();
        int threads = profile.getThreadCount();
        // The block count depends on the profile's thread count and the source file. It is used
        // both to open the output stream and as the record's disk block.
        int blocks = new BufferSizer(threads).calculateBlockCount(source);
        File destParent = dest.getParentFile();
        // Creates missing parent folders of the temporary file so FileOutputStream can open it; a
        // dest with no parent is opened as given.
        if (destParent != null && !destParent.exists()) {
            destParent.mkdirs();
        }
        ChecksumReader cipherStream = null;
        try {
            String fullPath = entry.getFullPath();
            String path = entry.getPath();
            long sourceLength = entry.getSize();
            String lastModifiedStr = Long.toString(entry.getOriginalSize());
            String currentJob = "Current";
            int diskNumber = 0;
            String fullBackupJob = jobName;
            String mailId = "";
            String mailFrom = "";
            String mailTo = "";
            String mailSubject = "";
            String mailReceivedDate = "";
            String mailSentDate = "";
            String fileMit = entry.getInfo();
            String entryType = entry.getDescription();
            // dest is wrapped here and passed to openOutputStream. It is closed before the
            // checksum record is built, so dest's length and modified time are read only after
            // every write to it has finished.
            DataOutputStream dos = new DataOutputStream(new FileOutputStream(dest));
            try {
                cipherStream = profile.openOutputStream(fullPath, sourceLength, dos, blocks);
                String cryptoFlags = profile.getSettings().getId();
                BackupRecord record = new BackupRecord("F", jobName, path, lastModifiedStr,
                        0, cryptoFlags, false, "400", 0,
                        sourceLength, currentJob, diskNumber, blocks, fullBackupJob, mailId, mailFrom, mailTo, mailSubject,
                        mailReceivedDate, mailSentDate, fileMit, entryType, sourceLength);
                reporter.writeFileWithProgress("Current", path, record, cipherStream, events, messages);
            } finally {
                dos.close();
            }
            // dest itself is then read back as the content of a "C" checksum record for the same
            // path. That record uses dest's length for both size fields and a fixed crypto flag
            // value.
            ChecksumReader checksumStream = new ChecksumInputStream(dest.getAbsolutePath(), sourceLength);
            try {
                long destLength = dest.length();
                int checksumDiskNumber = -1;
                int checksumDiskBlock = -1;
                String checksumLastModifiedTime = Long.toString(dest.lastModified());
                // The checksum record carries dest's modified time where file records carry the
                // source file's.
                BackupRecord record = new BackupRecord("C", jobName, path, checksumLastModifiedTime,
                        0, "8193", false, "400", 0,
                        destLength, currentJob, checksumDiskNumber, checksumDiskBlock, fullBackupJob, "", "", "", "", "", "", "", "", destLength);
                reporter.writeFileWithProgress("Current", path, record, checksumStream, events, messages);
            } finally {
                checksumStream.closeStream();
            }
        } finally {
            // cipherStream stays null if opening dest or the output stream throws, so it is closed
            // only when it was actually opened.
            if (cipherStream != null) {
                cipherStream.closeStream();
            }
        }
    }

   /**
    * Returns true if the profile's backup set type is one of the database types, false if it is not.
    */
    protected final boolean isDatabaseType(BackupSource backupSet) {
        // Exact, case-sensitive match of the profile's type against seven type names; any other
        // name, or null, returns false.
        if ("Oracle Database Server".equals(profile.getBackupType())
                || "Lotus Domino".equals(profile.getBackupType())
                || "Lotus Notes".equals(profile.getBackupType())
                || "Microsoft Exchange Server".equals(profile.getBackupType())
                || "Microsoft SQL Server".equals(profile.getBackupType())
                || "MySQL".equals(profile.getBackupType())
                || "System State".equals(profile.getBackupType())) {
            return true;
        } else {
            return false;
        }
    }

   /**
    * Deletes the processed file when the profile enables it and the backup set is a database type.
    */
    protected final void deleteRemovedFile(String fullPath) {
        // Both the profile's log flag and a database type are required. The message is logged
        // before delete, and delete's result is ignored.
        if (profile.isLogEnabled() && isDatabaseType(profile)) {
            String message = messages.formatWithArg("BS_DELETED_FILE_PROCESS", fullPath);
            events.fireLogInfoEvent(message);
            new File(fullPath).delete();
        }
    }

   /**
    * Records a file together with its mail fields to the local backup path, reading it
    * through the profile's raw stream.
    */
    private void recordMailFile(FileEntry2 entry)
    throws NoSuchPaddingException, IOException, InvalidKeyException, NoSuchAlgorithmException, AppException {
        String fullPath = entry.getFullPath();
        String path = entry.getPath();
        long size = entry.getSize();
        long lastModified = entry.getOriginalSize();
        // Unlike recordFileMetadata, this reads through openRawStream, fills the mail fields from
        // the entry and leaves the file info empty.
        ChecksumReader cipherStream = profile.openRawStream(fullPath, size);
        try {
            String lastModifiedStr = Long.toString(lastModified);
            String cryptoFlags = profile.getSettings().getId();
            String currentJob = "Current";
            int diskNumber = -1;
            int diskBlock = -1;
            String fullBackupJob = jobName;
            String mailId = entry.getAttributes();
            String mailFrom = entry.getMailFrom();
            String mailTo = entry.getMailTo();
            String mailSubject = entry.getMailSubject();
            String mailReceivedDate = entry.getMailReceivedDate();
            String mailSentDate = entry.getMailSentDate();
            String fileMit = "";
            String entryType = entry.getDescription();
            BackupRecord record = new BackupRecord("F", jobName, path, lastModifiedStr, 0,
                    cryptoFlags, false, "400", 0, size, currentJob, diskNumber,
                    diskBlock, fullBackupJob, mailId, mailFrom, mailTo, mailSubject, mailReceivedDate,
                    mailSentDate, fileMit, entryType, size);
            reporter.writeFileWithProgress(currentJob, path, record, cipherStream, events, messages);
        } finally {
            cipherStream.closeStream();
        }
    }

   /**
    * Records a deleted file entry to the local backup path.
    */
    private void recordDeletedFile(FileEntry2 entry) {
        String fullPath = entry.getFullPath();
        String path = entry.getPath();
        long size = entry.getSize();
        long lastModified = entry.getOriginalSize();
        try {
            String lastModifiedStr = Long.toString(lastModified);
            String currentJob = "Current";
            int diskNumber = -1;
            int diskBlock = -1;
            String fullBackupJob = jobName;
            String mailId = entry.getAttributes();
            String mailFrom = entry.getMailFrom();
            String mailTo = entry.getMailTo();
            String mailSubject = entry.getMailSubject();
            String mailReceivedDate = entry.getMailReceivedDate();
            String mailSentDate = entry.getMailSentDate();
            String fileMit = entry.getInfo();
            String entryType = entry.getDescription();
            // A deleted entry becomes a "T" record with empty crypto flags and is written without
            // a content stream. Any failure is logged by its message only, so processFiles goes
            // on.
            BackupRecord record = new BackupRecord("T", jobName, path, lastModifiedStr, 0,
                    "", false, "400", 0, size, currentJob, diskNumber,
                    diskBlock, fullBackupJob, mailId, mailFrom, mailTo, mailSubject, mailReceivedDate,
                    mailSentDate, fileMit, entryType, size);
            reporter.writeFile(currentJob, path, record, events, messages);
        } catch (Exception e) {
            events.fireLogErrorEvent(e.getMessage());
        }
    }

    public final void setStatus(String status) {
        this.status = status;
    }

    /**
     * Package-level setter that also returns the value it stores, so a caller can assign and test
     * in one expression.
     */
    static final String assignStatus(LocalBackupTask task, String status) {
        task.status = status;
        return status;
    }

    /**
     * Same pattern for stopped; setting it to true ends processFiles before its next entry.
     */
    static final boolean assignStopped(LocalBackupTask task, boolean stopped) {
        task.stopped = stopped;
        return stopped;
    }
}
