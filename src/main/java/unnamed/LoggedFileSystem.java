/*
 * A file store that, while journaling is on, records file operations in a log through a FileRoot
 * journal writer. While it is connected, queries and metadata changes go to a ShadowDirectory
 * instead of the real files. beginTransaction records the current log file number as the replay
 * start and sets the connected flag; commit walks the log numbers from that start up to the
 * current one and then clears the flag. The flags and sequence numbers are kept in a LogFileState
 * that is saved after each change, which is what the constructor reads when it recovers on
 * start-up. A reader/writer lock lets file operations run together under the read lock while state
 * changes take the write lock. openOutput and openRandomAccess return with their read lock still
 * held, and writeEntry releases a read lock it does not take.
 */
package unnamed;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;

class LoggedFileSystem extends FileStore implements LfsDebugFlags
{
    public LoggedFileSystem(File root, File logDir) throws IOException
    {
        closed = false;
        rootFile = root;
        // The journal writer and the shadow directory are both built from this one state object,
        // and the shadow directory lives in its sync dir.
        storage = new LogFileState(root, this, logDir);
        lock = new ReaderWriterLock(this, null);
        versionStore = new ShadowDirectory(storage.getSyncDir());
        journalWriter = new FileRoot(storage);
        // On start-up an unfinished connected state is committed and turned off, a started journal
        // is reopened, and a store that was not shut down cleanly is reset by close().
        if(isCleanShutdown())
        {
            if(isConnected())
            {
                beginOrCommit(false);
                setJournaling(false);
                // This only changes the flag in memory; it is written out by the next
                // storage.save.
                setCleanShutdown(false);
            } else
            if(isJournaling())
                journalWriter.open();
        } else
        {
            // close commits and turns journaling off. If either step throws LogException, the sync
            // and log state is reset to defaults and saved.
            close();
        }
    }

    /**
     * Closes the journal, marks a clean shutdown and saves, all under the write lock. Afterwards
     * every method that checks closed throws EXPT_FS_STOPPED.
     */
    public final void release() throws IOException
    {
        lock.acquireWrite();
        try
        {
            journalWriter.close();
            storage.setCleanShutdown(true);
            storage.save();
            closed = true;
        }
        finally
        {
            lock.releaseWrite();
        }
    }

    public final ShadowDirectory getShadowDirectory()
    {
        return versionStore;
    }

    public final FileRoot getJournalWriter()
    {
        return journalWriter;
    }

    public final BackupSettings getMetadata()
    {
        return storage;
    }

    /**
     * When not connected, the real path on disk is checked. When connected, a path with no shadow
     * entry counts as not a directory.
     */
    public final boolean isDirectory(String path) throws LogException
    {
        if(closed)
            throw new LogException(messages.getMessage(ErrorMessages.EXPT_FS_STOPPED));
        if(!isConnected())
            return (new File(path)).isDirectory();
        ProgressSource entry = versionStore.getEntry(path);
        if(entry == null)
            return false;
        else
            return entry.isComplete();
    }

    public final boolean isCleanShutdown()
    {
        return storage.isCleanShutdown();
    }

    public final void setCleanShutdown(boolean cleanShutdown)
    {
        storage.setCleanShutdown(cleanShutdown);
    }

    /**
     * Both steps are tried even if the first fails. Only a LogException sets failed; any other
     * exception propagates, and the reset in finally is then skipped.
     */
    public final synchronized void close() throws IOException
    {
        boolean failed = false;
        try
        {
            try
            {
                beginOrCommit(false);
            }
            catch(LogException e)
            {
                failed = true;
            }
            try
            {
                setJournaling(false);
            }
            catch(LogException e)
            {
                failed = true;
            }
        }
        finally
        {
            if(failed)
            {
                storage.setSyncing(false);
                storage.setLogging(false);
                // -1 in the sync sequence means no replay is pending; commit writes the same value
                // after a complete replay.
                storage.setSyncLogFileSeq((short)-1);
                storage.setSyncLogSeq(-1L);
                storage.save();
            }
        }
    }

    public final boolean isJournaling()
    {
        return storage.isLogging();
    }

    public final boolean isConnected()
    {
        return storage.isSyncing();
    }

    /**
     * Enabling does nothing if journaling is already on, and the flag is set only after the
     * journal opens successfully. Disabling first commits if connected, then closes the journal,
     * clears the log directory, and resets both log file numbers to 0.
     */
    public final void setJournaling(boolean enable)
            throws LogException
    {
        if(enable)
        {
            if(isJournaling())
                return;
            lock.acquireWrite();
            try
            {
                journalWriter.open();
                storage.setLogging(enable);
                storage.save();
            }
            catch(IOException e)
            {
                if(lfsDebug)
                    e.printStackTrace();
                throw new LogException(e.getMessage());
            }
            finally
            {
                lock.releaseWrite();
            }
        } else
        {
            if(isConnected())
                commit();
            lock.acquireWrite();
            try
            {
                journalWriter.close();
                journalWriter.clearLogDir();
                storage.setLogFileSeq((short)0);
                storage.setSyncLogFileSeq((short)0);
                storage.setLogging(enable);
                storage.save();
            }
            catch(IOException e)
            {
                throw new LogException(e.getMessage());
            }
            finally
            {
                lock.releaseWrite();
            }
        }
    }

    public final void beginOrCommit(boolean begin)
            throws LogException
    {
        if(begin)
            beginTransaction();
        else
            commit();
    }

    /**
     * Marks the replay start at the current log file number and clears the shadow state before
     * setting the connected flag.
     */
    public final synchronized void beginTransaction()
            throws LogException
    {
        // Already connected returns at once, so a second call keeps the first replay start.
        if(isConnected())
            return;
        if(closed)
            throw new LogException(messages.getMessage(ErrorMessages.EXPT_FS_STOPPED));
        try
        {
            lock.acquireWrite();
            try
            {
                // Pending records are flushed, or the journal is opened, before the replay start
                // is taken from the current log file number.
                if(journalWriter.isOpened())
                    journalWriter.flush();
                else
                    journalWriter.open();
                versionStore.clear();
                // For example, with log file number 5 the replay start becomes 5, and the next
                // commit walks from 5.
                short replayStart = storage.getLogFileSeq();
                storage.setSyncLogFileSeq(replayStart);
                // Connecting also turns journaling on, so operations made while connected are
                // always journalled.
                storage.setLogging(true);
                storage.setSyncing(true);
                storage.save();
            }
            finally
            {
                lock.releaseWrite();
            }
        }
        catch(IOException e)
        {
            throw new LogException("[LoggedFileSystemDefault.sync] Error=" + e.getMessage());
        }
    }

    public final synchronized void commit()
            throws LogException
    {
        // Does nothing when not connected.
        if(!isConnected())
            return;
        if(closed)
            throw new LogException(messages.getMessage(ErrorMessages.EXPT_FS_STOPPED));
        lock.acquireWrite();
        try
        {
            journalWriter.flush();
            StateStore store = new StateStore();
            boolean replayed = false;
            try
            {
                // Replay the journal entries that have not been applied yet
                short logNumber = storage.getSyncLogFileSeq();
                // With a saved start of 5 and a current log number of 7, deleteLog runs for 5, 6
                // and 7, and the start moves forward after each one, so a failure leaves the start
                // at the log that failed.
                while(logNumber <= journalWriter.getLogNumber())
                {
                    journalWriter.deleteLog(store, logNumber);
                    logNumber = FileRoot.nextLogNumber(logNumber);
                    storage.setSyncLogFileSeq(logNumber);
                }
                replayed = true;
            }
            finally
            {
                // Only a completed replay clears the connected flag and drops the shadow state;
                // otherwise the replay position is kept for a later commit.
                StateStore.closeAll();
                if(replayed)
                {
                    storage.setSyncLogFileSeq((short)-1);
                    storage.setSyncing(false);
                }
                // Saved in finally, so an advanced replay position is kept even when the loop
                // fails part way.
                storage.save();
                if(replayed)
                    versionStore.clear();
                journalWriter.flush();
            }
        }
        catch(IOException e)
        {
            if(lfsDebug)
                e.printStackTrace();
            throw new LogException("[LoggedFileSystemDefault.unsync] Error=" + e.getMessage());
        }
        finally
        {
            lock.releaseWrite();
        }
    }

    /**
     * Only flushes the journal; no lock is taken.
     */
    public final void sync() throws IOException
    {
        if(closed)
            throw new LogException(messages.getMessage(ErrorMessages.EXPT_FS_STOPPED));
        journalWriter.flush();
    }

    public final InputStream openInput(String path)
            throws IOException
    {
        if(closed)
            throw new LogException(messages.getMessage(ErrorMessages.EXPT_FS_STOPPED));
        else
            return new LoggedFileInputStream(this, path);
    }

    public final OutputStream openOutput(String path, boolean append)
            throws IOException
    {
        if(lfsDebug)
            System.out.println("[LFS.getOutputStream] " + path);
        // The read lock is taken before the try, so the catch below releases only a lock that is
        // held.
        lock.acquireRead();
        try
        {
            if(closed)
                throw new LogException(messages.getMessage(ErrorMessages.EXPT_FS_STOPPED));
            long now = System.currentTimeMillis();
            // The journal record and the shadow stream use the same timestamp.
            if(isJournaling())
                journalWriter.writeBooleanRecord(storage.nextLogSeq(), now, path, append);
            OutputStream shadowStream = null;
            if(isConnected())
                shadowStream = versionStore.openStream(now, path, append);
            // On success the read lock stays held and is released later by writeEntry.
            return new LoggedOutputStream(this, path, append, shadowStream);
        }
        catch(Exception e)
        {
            // On any failure the read lock is released here; exceptions that are not IOExceptions
            // are wrapped, keeping only their message.
            lock.releaseRead();
            if(e instanceof IOException)
                throw (IOException)e;
            else
                throw new IOException(e.getMessage());
        }
    }

    public final RandomAccessFile openRandomAccess(String path, String mode)
            throws IOException
    {
        if(lfsDebug)
            System.out.println("[LFS.getRandomAccessFile] " + path);
        lock.acquireRead();
        try
        {
            if(closed)
                throw new LogException(messages.getMessage(ErrorMessages.EXPT_FS_STOPPED));
            long now = System.currentTimeMillis();
            if(isJournaling())
                journalWriter.writeStringRecord(storage.nextLogSeq(), now, path, mode);
            DataStream shadowFile = null;
            if(isConnected())
                shadowFile = versionStore.openRandomAccess(now, path, mode);
            return new LoggedRandomAccessFile(this, path, mode, shadowFile);
        }
        catch(Exception e)
        {
            lock.releaseRead();
            if(e instanceof IOException)
                throw (IOException)e;
            else
                throw new IOException(e.getMessage());
        }
    }

    /**
     * Does nothing unless journaling is on; it journals a length value through writeCounterRecord
     * and, when connected, hands it to the shadow directory's touch.
     */
    public final void setLength(String path, long length)
            throws LogException
    {
        // Because this check comes before the closed check, a closed store with journaling off
        // returns quietly. No lock is taken.
        if(!isJournaling())
            return;
        if(closed)
            throw new LogException(messages.getMessage(ErrorMessages.EXPT_FS_STOPPED));
        long now = System.currentTimeMillis();
        journalWriter.writeCounterRecord(storage.nextLogSeq(), now, path, length);
        if(isConnected())
            versionStore.touch(now, path, length);
    }

    /**
     * When connected, a path with no shadow entry has length 0; otherwise the length is the
     * entry's bytes done.
     */
    public final long getLength(String path)
    {
        if(!isConnected())
            return (new File(path)).length();
        ProgressSource entry = versionStore.getEntry(path);
        if(entry == null)
            return 0L;
        else
            return entry.getBytesDone();
    }

    /**
     * Neither checks closed nor takes the lock.
     */
    public final boolean exists(String path)
    {
        if(!isConnected())
            return (new File(path)).exists();
        else
            return versionStore.exists(path);
    }

    public final long getLastModified(String path)
            throws LogException
    {
        lock.acquireRead();
        try
        {
            if(closed)
                throw new LogException(messages.getMessage(ErrorMessages.EXPT_FS_STOPPED));
            if(!isConnected())
                return (new File(path)).lastModified();
            else
                return versionStore.getFileSize(path);
        }
        finally
        {
            lock.releaseRead();
        }
    }

    public final void setLastModified(String path, long time)
            throws LogException
    {
        lock.acquireRead();
        try
        {
            if(closed)
                throw new LogException(messages.getMessage(ErrorMessages.EXPT_FS_STOPPED));
            long now = System.currentTimeMillis();
            // The journal record is written before the timestamp is changed on the shadow copy or
            // on the real file.
            if(isJournaling())
                journalWriter.writeLongRecord(storage.nextLogSeq(), now, path, time);
            if(isConnected())
                versionStore.setLastModified(now, path, time);
            else
                (new File(path)).setLastModified(time);
        }
        finally
        {
            lock.releaseRead();
        }
    }

    /**
     * When connected, the shadow entry is removed and true is returned. When not connected, the
     * result of File.delete is returned. In both cases the journal record is written after the
     * attempt, even if File.delete returned false.
     */
    public final boolean delete(String path)
            throws IOException
    {
        lock.acquireRead();
        try
        {
            if(closed)
                throw new LogException(messages.getMessage(ErrorMessages.EXPT_FS_STOPPED));
            boolean deleted = true;
            long now = System.currentTimeMillis();
            if(isConnected())
                versionStore.delete(now, path);
            else
                deleted = (new File(path)).delete();
            if(isJournaling())
                journalWriter.writeEventRecord(storage.nextLogSeq(), now, path);
            return deleted;
        }
        finally
        {
            lock.releaseRead();
        }
    }

    public final void makeDirectory(String path)
            throws LogException
    {
        lock.acquireRead();
        try
        {
            if(closed)
                throw new LogException(messages.getMessage(ErrorMessages.EXPT_FS_STOPPED));
            long now = System.currentTimeMillis();
            // When not connected, mkdirs also creates any missing parent directories.
            if(isConnected())
                versionStore.ensureParent(now, path);
            else
                (new File(path)).mkdirs();
            if(isJournaling())
                journalWriter.writeMarkerRecord(storage.nextLogSeq(), now, path);
        }
        finally
        {
            lock.releaseRead();
        }
    }

    /**
     * Closes the shadow copy if one was opened, then journals the final record with modTime, op
     * and byteCount. The read lock is released in finally, even if closed is set or the journal
     * write fails.
     */
    public final void writeEntry(String path, long modTime, byte op, long byteCount, Object shadow)
            throws IOException
    {
        try
        {
            if(closed)
                throw new LogException(messages.getMessage(ErrorMessages.EXPT_FS_STOPPED));
            long now = System.currentTimeMillis();
            if(shadow != null)
                versionStore.closeStream(now, path, shadow);
            if(isJournaling())
                journalWriter.writeLongByteRecord(storage.nextLogSeq(), now, path, modTime, op, byteCount);
        }
        finally
        {
            lock.releaseRead();
        }
    }

    /**
     * Called only while journaling is on (LoggedOutputStream.write checks isJournaling); the write is
     * journalled and is mirrored to the shadow copy only when a stream is given.
     */
    final void writeTo(OutputStream shadowStream, String path, byte data[], int offset, int length)
            throws IOException
    {
        if(closed)
            throw new LogException(messages.getMessage(ErrorMessages.EXPT_FS_STOPPED));
        long now = System.currentTimeMillis();
        // Stream writes are journalled with FILE_PRIVATE; writeFrom uses FILE_PRIVATE_RANDOM for
        // writes through a random-access file.
        journalWriter.writeBytesRecord(storage.nextLogSeq(), now, path, data, offset, length, Defaults.FILE_PRIVATE);
        if(shadowStream != null)
            versionStore.write(now, path, data, offset, length, shadowStream);
    }

    /**
     * The random-access counterpart of writeTo: it journals without checking isJournaling, and
     * mirrors to the shadow file only when one is given.
     */
    final void writeFrom(DataStream shadowFile, String path, byte data[], int offset, int length)
            throws IOException
    {
        if(closed)
            throw new LogException(messages.getMessage(ErrorMessages.EXPT_FS_STOPPED));
        long now = System.currentTimeMillis();
        journalWriter.writeBytesRecord(storage.nextLogSeq(), now, path, data, offset, length, Defaults.FILE_PRIVATE_RANDOM);
        if(shadowFile != null)
            versionStore.write(now, path, data, offset, length, shadowFile);
    }

    private ShadowDirectory versionStore;
    private FileRoot journalWriter;
    private BackupSettings storage;
    private ReaderWriterLock lock;
    /**
     * Set only by release; once true, guarded methods throw.
     */
    private boolean closed;
    private static final ErrorMessages messages = new ErrorMessages();
    private File rootFile;

}
