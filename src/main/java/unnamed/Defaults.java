package unnamed;

import java.io.File;
import java.io.IOException;

/**
 * One journal log file of FileRoot: a 16-byte header (creation time, log number, padding) and
 * then the log entries, as StateStore.redo reads them back. append refuses an entry that would
 * take the file past its maximum size, unless the file holds no entry yet, and FileRoot then goes
 * on with the next file. The constants give the kind of file a journalled write or close is for.
 */
class Defaults
{
    /** A file written through an output stream. */
    static final byte FILE_PRIVATE = 1;

    /** A file written through a random-access file. */
    static final byte FILE_PRIVATE_RANDOM = 2;

    /** The kind recorded when a random-access file is closed. */
    static final byte ENTRY_TYPE = FILE_PRIVATE_RANDOM;

    static final int HEADER_SIZE = 16;

    private File file;
    private DataStream stream;
    private int maxLogSize;

    /**
     * Creates the file and writes its header; settings are the journal's, of which the caller
     * has already taken the number.
     */
    Defaults(File dest, int maxLogSize, BackupSettings settings, short number)
        throws IOException
    {
        this.file = dest;
        this.maxLogSize = maxLogSize;
        this.stream = new DataStream(dest, "rw", 14);
        stream.writeLong(System.currentTimeMillis());
        stream.writeShort(number);
        stream.write(new byte[HEADER_SIZE - 10]);
    }

    /**
     * False, with nothing written, when the entry does not fit any more.
     */
    final boolean append(LogEntry2 entry)
        throws IOException
    {
        long size = stream.getFilePointer();
        if (size > HEADER_SIZE && size + entry.getSize() > maxLogSize)
        {
            return false;
        }
        entry.writeEntry(stream);
        return true;
    }

    /**
     * Passes the buffered entries on to the file, so that a reader sees all of them; the file
     * stays open for more.
     */
    final void finish()
        throws IOException
    {
        stream.sync();
    }

    final void close()
        throws IOException
    {
        stream.close();
    }

    final File getFile()
    {
        return file;
    }
}
