/*
 * Appends typed records to a numbered series of log files in the settings' target directory,
 * starting a new file whenever the current one refuses a record. Each write method wraps its
 * arguments in one record class and passes it to appendRecord. The current file number is kept in
 * the settings through getLogFileSeq and setLogFileSeq and is saved on every rotation. open must run
 * before any write, because it creates the first log file.
 */
package unnamed;

import java.io.File;
import java.io.IOException;

public class FileRoot
    implements LfsDebugFlags
{
    private BoundedBuffer buffer = new BoundedBuffer2(1024);

    private BackupSettings settings;
    private Defaults currentLog;
    private File logDir;
    private int maxLogSize;
    private long flushInterval;
    private boolean opened = false;


    FileRoot(BackupSettings config)
    {
        // Defaults: a maximum log size of 10 * 1024 * 1024 = 10485760 and a flush interval of
        // 5000.
        this(config, 10 * 1024 * 1024, 5000L);
    }


    FileRoot(BackupSettings config, int maxLogSize, long flushInterval)
    {
        this.settings = config;
        this.maxLogSize = maxLogSize;
        this.flushInterval = flushInterval;
        this.logDir = config.getLogDir();
    }


    final void writeBytesRecord(long timestamp, long id, String type, byte[] encoding, int f, int pos, byte flags)
        throws LogException
    {
        appendRecord(new WriteBytesEntry(timestamp, id, type, encoding, f, pos, flags));
    }


    final void writeBooleanRecord(long timestamp, long id, String type, boolean append)
        throws LogException
    {
        appendRecord(new FileWriteCommand(timestamp, id, type, append));
    }


    final void writeLongByteRecord(long timestamp, long id, String type, long value, byte flags, long key)
        throws LogException
    {
        appendRecord(new FileEntry4(timestamp, id, type, value, flags, key));
    }


    final void writeLongRecord(long timestamp, long id, String type, long value)
        throws LogException
    {
        appendRecord(new FileTimestampItem(timestamp, id, type, value));
    }


    final void writeStringRecord(long timestamp, long id, String type, String value)
        throws LogException
    {
        appendRecord(new StringFieldRecord(timestamp, id, type, value));
    }


    final void writeCounterRecord(long timestamp, long id, String type, long count)
        throws LogException
    {
        appendRecord(new LongValueRecord(timestamp, id, type, count));
    }


    final void writeEventRecord(long timestamp, long id, String type)
        throws LogException
    {
        appendRecord(new DeleteFileTask(timestamp, id, type));
    }


    final void writeMarkerRecord(long timestamp, long id, String type)
        throws LogException
    {
        appendRecord(new DirectoryCreator(timestamp, id, type));
    }


    public final boolean isOpened()
    {
        return opened;
    }


    public synchronized final void open()
        throws LogException
    {
        // A second open while already opened does nothing, so no extra file is started.
        if (opened)
        {
            return;
        }

        try
        {
            // Even the first open rotates, so each open starts a fresh file after the last stored
            // number instead of appending to an old one.
            rotateLog();
        }
        catch (IOException e)
        {
            if (lfsDebug)
            {
                e.printStackTrace();
            }

            // Only the message is kept; the stack trace is printed only when lfsDebug is set.
            throw new LogException(e.getMessage());
        }

        opened = true;
    }


    public synchronized final void close()
        throws IOException
    {
        if (!opened)
        {
            return;
        }

        // currentLog keeps its reference after close; the next open replaces it through rotateLog.
        if (currentLog != null)
        {
            currentLog.close();
        }

        opened = false;
    }


    /**
     * Passes the records buffered for the current log file on to the file; does nothing while closed.
     */
    public synchronized final void flush()
        throws IOException
    {
        if (opened && currentLog != null)
        {
            currentLog.finish();
        }
    }


    public synchronized final short getLogNumber()
    {
        return settings.getLogFileSeq();
    }


    public synchronized final void clearLogDir()
    {
        FileUtils.deleteTree(logDir);
    }


    final synchronized void rotateLog()
        throws IOException
    {
        if (currentLog != null)
        {
            currentLog.close();
        }

        // Get the next log file name
        final File dest = nextLogFile();
        // Read after nextLogFile has stored the advanced number, so the new log is given the same
        // number that appears in its file name.
        final short number = getLogNumber();

        // Delete the file if necessary
        if (dest.exists())
        {
            // Numbers wrap, so an old file with the same name may still exist; it is deleted
            // before the number is reused.
            dest.delete();
        }

        currentLog = new Defaults(dest, maxLogSize, settings, number);
    }


    public final void deleteLog(StateStore sl, short number)
        throws IOException
    {
        File item = getLogFile(number);

        // If the file is the one being written, it is finished first; any other file goes straight
        // to sl.redo.
        if (currentLog.getFile().equals(item))
        {
            currentLog.finish();
        }

        sl.redo(item);
    }


    // private synchronized methods
    private synchronized final void appendRecord(LogEntry2 lr)
        throws LogException
    {
        try
        {
            if (false)
            {
                throw (InterruptedException)null;
            }
            // Each false from append rotates to a new file and retries the same record; since this
            // method is synchronized, no other record can be written in between.
            while (!currentLog.append(lr))
            {
                rotateLog();
            }
            return;
        }
        catch (InterruptedException ie)
        {
            throw new LogException(ie.getMessage());
        }
        catch (IOException ioe)
        {
            throw new LogException(ioe.getMessage());
        }
    }


    public static final short nextLogNumber(short current)
    {
        // Keeps numbers within 0 to 32767: 32767 + 1 = 32768, and 32768 & 0x7fff = 0, so the
        // series wraps back to 0.
        return (short)(((current + 1) & 0x7fff));
    }


    private synchronized final File nextLogFile()
        throws IOException
    {
        short nextLogNum = nextLogNumber(settings.getLogFileSeq());

        File nextLogFile = getLogFile(nextLogNum);

        // The advanced number is saved before the file is created, so it is already advanced on
        // disk if creating the file fails.
        this.settings.setLogFileSeq(nextLogNum);
        this.settings.save();  // save settings change to disk

        return nextLogFile;
    }


    public final File getLogFile(short nextLogNum)
    {
        // Pads the hex form to four digits, e.g. 26 is "1a", padded to "001a", which gives
        // "log001a.alf"; 0x7fff gives "log7fff.alf".
        String hex;

        // prepare the next log file name
        if (nextLogNum >= 0x1000)
        {
            hex = Integer.toHexString(nextLogNum);
        }
        else if (nextLogNum >= 0x100)
        {
            hex = "0" + Integer.toHexString(nextLogNum);
        }
        else if (nextLogNum >= 0x010)
        {
            hex = "00" + Integer.toHexString(nextLogNum);
        }
        else
        {
            hex = "000" + Integer.toHexString(nextLogNum);
        }

        File nextLogFile = new File(logDir, "log" + hex + ".alf");

        return nextLogFile;
    }
}
