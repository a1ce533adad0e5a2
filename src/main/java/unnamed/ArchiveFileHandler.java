package unnamed;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The key/value header of a local backup file (BackupRecord). The pairs are stored as
 * ParameterList40 blocks in the first blockSize bytes of the file, which the writer reserves with
 * createHeader; pairs that do not fit there, or belong to a record without a data file, go to the
 * companion ".att" file instead. read prefers the companion file when it exists.
 */
public class ArchiveFileHandler
{
    private final File file;
    private final File attFile;
    private final int blockSize;
    private final Map values = new LinkedHashMap();

    public ArchiveFileHandler(File file, File attFile, int blockSize, Object unused)
    {
        this.file = file;
        this.attFile = attFile;
        this.blockSize = blockSize;
    }

    /**
     * An empty header block of the given size, written ahead of the data.
     */
    public static final byte[] createHeader(int size)
    {
        return new byte[size];
    }

    public final void read()
        throws IOException
    {
        values.clear();
        byte[] b;
        if (attFile != null && attFile.exists())
        {
            b = readAll(attFile, (int) attFile.length());
        }
        else
        {
            b = readAll(file, (int) Math.min(blockSize, file.length()));
        }

        // The blocks run until the first byte that does not start one (the zero padding).
        int pos = 0;
        while (pos < b.length && b[pos] == 80)
        {
            ParameterList40 p = (ParameterList40) ParameterList40.parse(b, pos);
            values.put(p.getName(), new String(p.getValue(), "UTF8"));
            pos += p.encodedSize();
        }
    }

    /**
     * Returns the stored value, or null when the key is absent.
     */
    public final String getValue(String key)
    {
        return (String) values.get(key);
    }

    public final void putValue(String key, String value)
    {
        values.put(key, value == null ? "" : value);
    }

    public final void putNumber(String key, long value)
    {
        values.put(key, Long.toString(value));
    }

    /**
     * Writes all pairs into the header block of the file when they fit and the file has one,
     * otherwise into the companion file.
     */
    public final void writeAll()
        throws IOException
    {
        byte[] header = createHeader(blockSize);
        int size = 0;
        boolean fits = true;
        for (Iterator i = values.entrySet().iterator(); i.hasNext();)
        {
            Map.Entry e = (Map.Entry) i.next();
            ParameterList40 p = new ParameterList40((String) e.getKey(), (String) e.getValue());
            if (size + p.encodedSize() > blockSize)
            {
                fits = false;
                break;
            }
            size += p.writeToBuffer(header, size);
        }

        if (fits && file.exists() && file.length() >= blockSize)
        {
            RandomAccessFile raf = new RandomAccessFile(file, "rw");
            try
            {
                raf.seek(0L);
                raf.write(header);
            }
            finally
            {
                raf.close();
            }
            if (attFile != null && attFile.exists())
            {
                attFile.delete();
            }
            return;
        }

        OutputStream out = new FileOutputStream(attFile);
        try
        {
            for (Iterator i = values.entrySet().iterator(); i.hasNext();)
            {
                Map.Entry e = (Map.Entry) i.next();
                new ParameterList40((String) e.getKey(), (String) e.getValue()).write(out);
            }
        }
        finally
        {
            out.close();
        }
    }

    private static final byte[] readAll(File f, int length)
        throws IOException
    {
        byte[] b = new byte[length];
        InputStream in = new FileInputStream(f);
        try
        {
            int off = 0;
            int n;
            while (off < length && (n = in.read(b, off, length - off)) != -1)
            {
                off += n;
            }
        }
        finally
        {
            in.close();
        }
        return b;
    }
}
