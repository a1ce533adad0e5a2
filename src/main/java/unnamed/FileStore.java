/*
 * Abstract file store API. Both static factories return a LoggedFileSystem built over a parent
 * directory and an optional backup directory. Callers work through paths: they open output, input
 * or random-access streams, read and set lengths and modification times, delete entries and make
 * directories. The store also declares journaling control, beginTransaction and commit, sync,
 * close and release, and subclasses define what each of these does. Metadata operations declare
 * LogException, while stream operations declare IOException.
 */
package unnamed;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;

public abstract class FileStore 
{
    
    //-------------------------------------------------------------------------    
    //Public static methods
    //------------------------------------------------------------------------- 
    
    public static final FileStore openFile(File parentDir) throws IOException
    {
        // Passes a null backup directory, so openFile behaves as openFileWithBackup with no backup
        // location.
        return openFileWithBackup(parentDir, null);        
    }
    
    public static final FileStore openFileWithBackup(File parentDir
            , File backupDir) throws IOException
    {
        // Any IOException thrown by the LoggedFileSystem constructor propagates to the caller
        // unchanged.
        return new LoggedFileSystem(parentDir, backupDir);        
    }
    
    
    //-------------------------------------------------------------------------    
    //Public methods
    //-------------------------------------------------------------------------
    public abstract void close() throws IOException;

    public abstract boolean isConnected();

    public abstract boolean isJournaling();

    /**
     * Metadata queries and changes such as this one throw LogException, so callers need separate
     * handling from the IOException of the stream methods.
     */
    public abstract boolean isDirectory(String path) throws LogException;

    public abstract boolean isCleanShutdown();
    
    public abstract void setJournaling(boolean enable) throws LogException;

    public abstract FileRoot getJournalWriter();
      
    public abstract BackupSettings getMetadata();
    public abstract ShadowDirectory getShadowDirectory();
    
    /**
     * beginTransaction and commit are declared as a pair, so callers that open a transaction are
     * expected to commit it through the same store.
     */
    public abstract void beginTransaction() throws LogException;
    public abstract void commit() throws LogException;
      
    public abstract void sync() throws IOException;
    
    /**
     * Returns a stream the caller owns and must close; the append flag is passed straight to the
     * implementation.
     */
    public abstract OutputStream openOutput(String path, boolean append) 
    	throws IOException;

    public abstract InputStream openInput(String path) throws IOException;
    
    /**
     * The mode is a java.io.RandomAccessFile access mode such as "r" or "rw".
     */
    public abstract RandomAccessFile openRandomAccess(String path, String mode) 
    	throws IOException;
    
    /**
     * setLength, getLastModified and setLastModified all address the file by path, not through an
     * open stream.
     */
    public abstract void setLength(String path, long length) 
    	throws LogException;
    
    public abstract long getLastModified(String path) throws LogException;    
    public abstract void setLastModified(String path, long time) throws LogException;

    /**
     * Reports the outcome through the boolean result as well as through a possible IOException.
     */
    public abstract boolean delete(String path) throws IOException;
    
    /**
     * exists and getLength declare no checked exception, so implementations must report a missing
     * or unreadable path through their return values.
     */
    public abstract boolean exists(String path);    
    public abstract long getLength(String path);
		        
    public abstract void makeDirectory(String path) throws LogException;
    
    public abstract void release() throws IOException;
    
    
    //-------------------------------------------------------------------------
    //File stream handling method
    //------------------------------------------------------------------------- 
    abstract void writeFrom(DataStream in, String path, byte[] b, int off
            , int len) throws IOException;
    
    /**
     * writeFrom and writeTo are package-private, so only code in this package can call or
     * implement them; b, off and len describe a slice of the byte array.
     */
    abstract void writeTo(OutputStream out, String path, byte[] b, int off
            , int len) throws IOException;
    
    
    /**
     * The op byte gives the kind of file recorded for the path, with its modification time and byte count.
     */
    protected abstract void writeEntry(String path, long modTime, byte op
            , long byteCount, Object shadow) throws IOException;

}
