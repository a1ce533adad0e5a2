package unnamed;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;

/**
 * File store whose operations are written to a journal and, while connected, passed through a
 * shadow directory until commit replays them.
 */
class LoggedFileSystem extends FileStore implements LfsDebugFlags
{
    public LoggedFileSystem(File file, File file1) throws IOException
    {
        closed = false;
        rootFile = file;
        storage = new LogFileState(file, this, file1);
        lock = new ReaderWriterLock(this, null);
        versionStore = new ShadowDirectory(storage.getSourceFile());
        journalWriter = new FileRoot(storage);
        // On start-up an unfinished connected state is committed and turned off, a started journal
        // is reopened, and a store that is not ready is reset by close().
        if(isReady())
        {
            if(isConnected())
            {
                setSync(false);
                setLocked(false);
                setSyncEnabled(false);
            } else
            if(isClosed())
                journalWriter.open();
        } else
        {
            close();
        }
    }

    /**
     * Holds the write lock so that no stream opens while the journal closes; after this, every
     * guarded call throws.
     */
    public final void release() throws IOException
    {
        lock.acquireWrite();
        try
        {
            journalWriter.close();
            storage.setEncrypted(true);
            storage.save();
            closed = true;
        }
        finally
        {
            lock.releaseWrite();
        }
    }

    public final ShadowDirectory getProperties()
    {
        return versionStore;
    }

    public final FileRoot getRootDir()
    {
        return journalWriter;
    }

    public final BackupSettings getMetadata()
    {
        return storage;
    }

    /**
     * When not connected this checks the real file system; otherwise it reports whether the shadow
     * entry is complete.
     */
    public final boolean canAccess(String s) throws LogException
    {
        if(closed)
            throw new LogException(messages.getMessage(ErrorMessages.EXPT_FS_STOPPED));
        if(!isConnected())
            return (new File(s)).isDirectory();
        ProgressSource progresssource = versionStore.getEntry(s);
        if(progresssource == null)
            return false;
        else
            return progresssource.isComplete();
    }

    public final boolean isReady()
    {
        return storage.isEncrypted();
    }

    public final void setSyncEnabled(boolean flag)
    {
        storage.setEncrypted(flag);
    }

    /**
     * Failures are only noted, never rethrown; if either step failed, the persisted state is reset
     * to idle values.
     */
    public final synchronized void close() throws IOException
    {
        boolean flag = false;
        try
        {
            try
            {
                setSync(false);
            }
            catch(LogException _ex)
            {
                flag = true;
            }
            try
            {
                setLocked(false);
            }
            catch(LogException _ex)
            {
                flag = true;
            }
        }
        finally
        {
            if(flag)
            {
                storage.setVerified(false);
                storage.setCompressed(false);
                storage.setMaxRetries((short)-1);
                storage.setTimeout(-1L);
                storage.save();
            }
        }
    }

    public final synchronized boolean isClosed()
    {
        return storage.isCompressed();
    }

    public final synchronized boolean isConnected()
    {
        return storage.isVerified();
    }

    public final void setLocked(boolean flag)
            throws LogException
    {
        // Enabling journaling does nothing if it is already on; disabling it first commits any
        // pending connected work.
        if(flag)
        {
            if(isClosed())
                return;
            lock.acquireWrite();
            try
            {
                journalWriter.open();
                storage.setCompressed(flag);
                storage.save();
            }
            catch(IOException ioexception)
            {
                if(lfsDebug)
                    ioexception.printStackTrace();
                throw new LogException(ioexception.getMessage());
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
                // Deleting the journal and zeroing the counters means the next enable starts from
                // an empty log.
                journalWriter.clearLogDir();
                storage.setBlockSize((short)0);
                storage.setMaxRetries((short)0);
                storage.setCompressed(flag);
                storage.save();
            }
            catch(IOException ioexception1)
            {
                throw new LogException(ioexception1.getMessage());
            }
            finally
            {
                lock.releaseWrite();
            }
        }
    }

    public final void setSync(boolean flag)
            throws LogException
    {
        if(flag)
            beginTransaction();
        else
            commit();
    }

    /**
     * Marks the replay start at the current block-size value and clears the shadow state before
     * setting the connected flag.
     */
    public final synchronized void beginTransaction()
            throws LogException
    {
        if(isConnected())
            return;
        if(closed)
            throw new LogException(messages.getMessage(ErrorMessages.EXPT_FS_STOPPED));
        try
        {
            lock.acquireWrite();
            try
            {
                if(journalWriter.isOpened())
                    journalWriter.flush();
                else
                    journalWriter.open();
                versionStore.clear();
                short word0 = storage.getBlockSize();
                storage.setMaxRetries(word0);
                storage.setCompressed(true);
                storage.setVerified(true);
                storage.save();
            }
            finally
            {
                lock.releaseWrite();
            }
        }
        catch(IOException ioexception)
        {
            throw new LogException((new StringBuffer()).append("[LoggedFileSystemDefault.sync] Error=").append(ioexception.getMessage()).toString());
        }
    }

    public final synchronized void commit()
            throws LogException
    {
        if(!isConnected())
            return;
        if(closed)
            throw new LogException(messages.getMessage(ErrorMessages.EXPT_FS_STOPPED));
        lock.acquireWrite();
        try
        {
            journalWriter.flush();
            StateStore restreader = new StateStore();
            boolean flag = false;
            try
            {
                // Replay the journal entries that have not been applied yet
                short word0 = storage.getMaxRetries();
                // The progress position is stored after every entry, so an interrupted replay can
                // continue from the last applied entry.
                while(word0 <= journalWriter.getLogNumber())
                {
                    journalWriter.deleteLog(restreader, word0);
                    word0 = FileRoot.nextLogNumber(word0);
                    storage.setMaxRetries(word0);
                }
                flag = true;
            }
            finally
            {
                // Only a completed replay clears the connected flag and drops the shadow state;
                // otherwise the replay position is kept for a later commit.
                StateStore.closeAll();
                if(flag)
                {
                    storage.setMaxRetries((short)-1);
                    storage.setVerified(false);
                }
                storage.save();
                if(flag)
                    versionStore.clear();
                journalWriter.flush();
            }
        }
        catch(IOException ioexception)
        {
            if(lfsDebug)
                ioexception.printStackTrace();
            throw new LogException((new StringBuffer()).append("[LoggedFileSystemDefault.unsync] Error=").append(ioexception.getMessage()).toString());
        }
        finally
        {
            lock.releaseWrite();
        }
    }

    public final void sync() throws IOException
    {
        if(closed)
            throw new LogException(messages.getMessage(ErrorMessages.EXPT_FS_STOPPED));
        journalWriter.flush();
    }

    public final InputStream openInput(String s)
            throws IOException
    {
        if(closed)
            throw new LogException(messages.getMessage(ErrorMessages.EXPT_FS_STOPPED));
        else
            return new LoggedFileInputStream(this, s);
    }

    /**
     * The returned stream holds a read lock that writeEntry releases when the stream closes; a
     * failure releases it here instead.
     */
    public final OutputStream openOutput(String s, boolean flag)
            throws IOException
    {
        if(lfsDebug)
            System.out.println((new StringBuffer()).append("[LFS.getOutputStream] ").append(s).toString());
        // The read lock is taken before the try, so the catch below releases only a lock that is
        // held.
        lock.acquireRead();
        try
        {
            if(closed)
                throw new LogException(messages.getMessage(ErrorMessages.EXPT_FS_STOPPED));
            long l = System.currentTimeMillis();
            if(isClosed())
                journalWriter.writeBooleanRecord(storage.getTimeout(), l, s, flag);
            OutputStream obj = null;
            if(isConnected())
                obj = versionStore.openStream(l, s, flag);
            LoggedOutputStream jifileoutputstream = new LoggedOutputStream(this, s, flag, obj);
            return jifileoutputstream;
        }
        catch(Exception exception)
        {
            lock.releaseRead();
            if(exception instanceof IOException)
                throw (IOException)exception;
            else
                throw new IOException(exception.getMessage());
        }
    }

    public final RandomAccessFile openRandomAccess(String s, String s1)
            throws IOException
    {
        if(lfsDebug)
            System.out.println((new StringBuffer()).append("[LFS.getRandomAccessFile] ").append(s).toString());
        lock.acquireRead();
        try
        {
            if(closed)
                throw new LogException(messages.getMessage(ErrorMessages.EXPT_FS_STOPPED));
            long l = System.currentTimeMillis();
            if(isClosed())
                journalWriter.writeStringRecord(storage.getTimeout(), l, s, s1);
            DataStream object = null;
            if(isConnected())
                object = versionStore.openRandomAccess(l, s, s1);
            LoggedRandomAccessFile jirandomaccessfile = new LoggedRandomAccessFile(this, s, s1, object);
            return jirandomaccessfile;
        }
        catch(Exception exception)
        {
            lock.releaseRead();
            if(exception instanceof IOException)
                throw (IOException)exception;
            else
                throw new IOException(exception.getMessage());
        }
    }

    /**
     * Does nothing unless journaling is on; it records and applies a length value via logSetLength
     * and touch.
     */
    public final void setModifiedTime(String s, long l)
            throws LogException
    {
        if(!isClosed())
            return;
        if(closed)
            throw new LogException(messages.getMessage(ErrorMessages.EXPT_FS_STOPPED));
        long l1 = System.currentTimeMillis();
        journalWriter.writeCounterRecord(storage.getTimeout(), l1, s, l);
        if(isConnected())
            versionStore.touch(l1, s, l);
    }

    public final long getLastModified(String s)
    {
        if(!isConnected())
            return (new File(s)).length();
        ProgressSource progresssource = versionStore.getEntry(s);
        if(progresssource == null)
            return 0L;
        else
            return progresssource.getBytesDone();
    }

    public final boolean isDirectory2(String s)
    {
        if(!isConnected())
            return (new File(s)).exists();
        else
            return versionStore.exists2(s);
    }

    public final long getFileSize(String s)
            throws LogException
    {
        lock.acquireRead();
        try
        {
            if(closed)
                throw new LogException(messages.getMessage(ErrorMessages.EXPT_FS_STOPPED));
            if(!isConnected())
                return (new File(s)).lastModified();
            else
                return versionStore.getFileSize(s);
        }
        finally
        {
            lock.releaseRead();
        }
    }

    public final void setFileSize(String s, long l)
            throws LogException
    {
        lock.acquireRead();
        try
        {
            if(closed)
                throw new LogException(messages.getMessage(ErrorMessages.EXPT_FS_STOPPED));
            long l1 = System.currentTimeMillis();
            if(isClosed())
                journalWriter.writeLongRecord(storage.getTimeout(), l1, s, l);
            if(isConnected())
                versionStore.setLastModified2(l1, s, l);
            else
                (new File(s)).setLastModified(l);
        }
        finally
        {
            lock.releaseRead();
        }
    }

    public final boolean createFile(String s)
            throws IOException
    {
        lock.acquireRead();
        try
        {
            if(closed)
                throw new LogException(messages.getMessage(ErrorMessages.EXPT_FS_STOPPED));
            boolean flag = true;
            long l = System.currentTimeMillis();
            if(isConnected())
                versionStore.delete(l, s);
            else
                flag = (new File(s)).delete();
            if(isClosed())
                journalWriter.writeEventRecord(storage.getTimeout(), l, s);
            return flag;
        }
        finally
        {
            lock.releaseRead();
        }
    }

    public final void makeDirectory(String s)
            throws LogException
    {
        lock.acquireRead();
        try
        {
            if(closed)
                throw new LogException(messages.getMessage(ErrorMessages.EXPT_FS_STOPPED));
            long l = System.currentTimeMillis();
            if(isConnected())
                versionStore.ensureParent(l, s);
            else
                (new File(s)).mkdirs();
            if(isClosed())
                journalWriter.writeMarkerRecord(storage.getTimeout(), l, s);
        }
        finally
        {
            lock.releaseRead();
        }
    }

    /**
     * Called when a stream closes; it always releases the read lock taken when the stream was
     * opened.
     */
    public final void writeEntry(String s, long l, byte byte0, long l1, Object obj)
            throws IOException
    {
        try
        {
            if(closed)
                throw new LogException(messages.getMessage(ErrorMessages.EXPT_FS_STOPPED));
            long l2 = System.currentTimeMillis();
            if(obj != null)
                versionStore.closeStream(l2, s, obj);
            if(isClosed())
                journalWriter.writeLongByteRecord(storage.getTimeout(), l2, s, l, byte0, l1);
        }
        finally
        {
            lock.releaseRead();
        }
    }

    /**
     * Called only while journaling is on (LoggedOutputStream.write checks isClosed); the write is
     * journalled and is mirrored to the shadow copy only when a stream is given.
     */
    final void writeTo(OutputStream outputstream, String s, byte abyte0[], int i, int j)
            throws IOException
    {
        if(closed)
            throw new LogException(messages.getMessage(ErrorMessages.EXPT_FS_STOPPED));
        long l = System.currentTimeMillis();
        journalWriter.writeBytesRecord(storage.getTimeout(), l, s, abyte0, i, j, Defaults.FILE_PRIVATE);
        if(outputstream != null)
            versionStore.write2(l, s, abyte0, i, j, outputstream);
    }

    final void writeFrom(DataStream datastream, String s, byte abyte0[], int i, int j)
            throws IOException
    {
        if(closed)
            throw new LogException(messages.getMessage(ErrorMessages.EXPT_FS_STOPPED));
        long l = System.currentTimeMillis();
        journalWriter.writeBytesRecord(storage.getTimeout(), l, s, abyte0, i, j, Defaults.FILE_PRIVATE_RANDOM);
        if(datastream != null)
            versionStore.write2(l, s, abyte0, i, j, datastream);
    }

    private ShadowDirectory versionStore;
    private FileRoot journalWriter;
    private BackupSettings storage;
    private ReaderWriterLock lock;
    private boolean closed;
    private static final ErrorMessages messages = new ErrorMessages();
    private File rootFile;

}
