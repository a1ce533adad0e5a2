package unnamed;

import java.io.IOException;

/**
 * Source of backup data that keeps a CRC32 of what has been read and reports its progress.
 */
public interface ChecksumReader
{
    public int read(byte[] buffer) throws IOException;

    public int readBytes(byte[] buffer, int start, int length) throws IOException;

    public long getChecksum();

    public float getProgress();

    public long getBytesRead();

    public void closeStream() throws IOException;
}
