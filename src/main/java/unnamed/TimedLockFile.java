/*
 * Implements a marker-file lock that counts as held only while the file exists and was touched
 * within the timeout. touch creates or refreshes the file, release deletes it, and isLocked
 * deletes a stale one. A null file turns every method into a no-op, and isLocked then returns
 * false.
 */
package unnamed;

import java.io.File;
import java.io.IOException;

public class TimedLockFile
{
    private File lockFile;
    
    private long timeoutMillis;

    public TimedLockFile (File lockFile)
    {
        // The default timeout is 300000 ms, which is five minutes.
        this(lockFile, 300000L);
    }

    public TimedLockFile (File lockFile, long timeoutMillis)
    {
        this.lockFile      = lockFile;
        this.timeoutMillis = timeoutMillis;
    }

    public final void touch() throws IOException
    {
    	if (lockFile == null)
    	{
    		return;
    	}
    		
        if (!lockFile.exists())
        {
            File dir = lockFile.getAbsoluteFile().getParentFile();
            dir.mkdirs();
            lockFile.createNewFile();
            // The file is removed automatically when the JVM exits normally.
            lockFile.deleteOnExit();
        }
        lockFile.setLastModified(System.currentTimeMillis());
    }

    public final void release()
    {
    	if (lockFile == null)
    	{
    		return;
    	}
    		
        if (!lockFile.exists())
        {
            return;
        }
        lockFile.delete();
    }

    public final boolean isLocked()
    {
    	if (lockFile == null)
    	{
    		return false;
    	}
    	
        if (!lockFile.exists())
        {
            return false;
        }
        
        // For example, with a 300000 ms timeout, a file last touched 300001 ms ago is stale, so it
        // is deleted and false is returned. A file touched exactly 300000 ms ago still counts as
        // locked.
        if (System.currentTimeMillis() - lockFile.lastModified() > timeoutMillis)
        {
            lockFile.delete();
            return false;
        }
        return true;
    }
}
