package unnamed;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * One entry of a ShadowDirectory: either the real file at a path, or the shadow copy that stands
 * for it while the store is connected. A shadow file starts with a mode byte and 1536 bytes of
 * padding; bit 0 of the mode clear means it was opened for appending, so the real file's bytes
 * come first, and bit 1 set means it was opened for random access.
 */
class ShadowEntry implements ProgressSource
{
    private static final int HEADER_SIZE = 1 + 1536;

    private File file;
    private boolean shadow;
    private String path;

    /**
     * The real file itself.
     */
    ShadowEntry(ShadowDirectory directory, File file)
    {
        this(directory, file, false, file.getPath());
    }

    /**
     * @param isShadow true when file is the shadow copy of path
     */
    ShadowEntry(ShadowDirectory directory, File file, boolean isShadow, String path)
    {
        this.file = file;
        this.shadow = isShadow;
        this.path = path;
    }

    public final File getFile()
    {
        return file;
    }

    /**
     * True when the entry is a shadow copy.
     */
    public final boolean hasFile()
    {
        return shadow;
    }

    public final boolean hasLogFile()
    {
        return hasFile();
    }

    /**
     * The file to read the entry from: the shadow copy or the real file.
     */
    public final String getLogPath()
    {
        return file.getPath();
    }

    public final boolean isDirectory()
    {
        return file.isDirectory();
    }

    /**
     * The length the file has for a reader: a shadow copy without its header, after the real
     * file's bytes when it was opened for appending.
     */
    public final long length()
    {
        if (!shadow || file.isDirectory())
        {
            return file.length();
        }
        long size = Math.max(0L, file.length() - HEADER_SIZE);
        int mode = readMode();
        if (mode != -1 && (mode & 0x1) == 0)
        {
            File real = new File(path);
            if (real.isFile())
            {
                size += real.length();
            }
        }
        return size;
    }

    public final boolean isComplete()
    {
        return isDirectory();
    }

    public final long getBytesDone()
    {
        return length();
    }

    private final int readMode()
    {
        try
        {
            InputStream in = new FileInputStream(file);
            try
            {
                return in.read();
            }
            finally
            {
                in.close();
            }
        }
        catch (IOException e)
        {
            return -1;
        }
    }
}
