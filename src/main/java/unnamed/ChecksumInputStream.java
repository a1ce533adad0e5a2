/*
 * Reads a stream through a 32 KB buffer, a byte-counting layer and a CRC32 check, so callers get a
 * running checksum and a progress fraction while they read. Each read goes through the checked
 * stream, which updates the CRC and the underlying count together.
 */
package unnamed;

import java.io.BufferedInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.CRC32;
import java.util.zip.CheckedInputStream;

public class ChecksumInputStream implements ChecksumReader
{
  private long totalLength = 0;
  private long bytesRead = 0;
  private GzipReadInputStream countingStream;
  private CheckedInputStream checkedStream;

  public ChecksumInputStream(InputStream stream, long encryptedSize)
  {
    countingStream = new GzipReadInputStream(new BufferedInputStream(stream, 32768));
    checkedStream = new CheckedInputStream(countingStream, new CRC32());
    // This is the denominator for getProgress; a size of 0 makes progress report 1.0.
    totalLength = encryptedSize;
  }

  public ChecksumInputStream(String fileName, long encryptedSize)throws FileNotFoundException
  {
    this(new InputStreamWindow(fileName), encryptedSize);
  }

  public final int read(byte[] b, int offset, int len) throws IOException
  {
    int bytes = checkedStream.read(b, offset, len);
    // A return of -1 marks end of stream and is not added, so bytesRead counts only the bytes
    // delivered.
    if (bytes != -1) bytesRead += bytes;
    return bytes;
  }

  public final int readBytes(byte[] b, int offset, int len) throws IOException { return read(b, offset, len); }

  public final int read(byte[] b)throws IOException
  {
    return  read(b, 0, b.length);
  }

  public final long getChecksum()
  {
    return  checkedStream.getChecksum().getValue();
  }

  public final void closeStream() throws IOException
  {
    checkedStream.close();
  }

  public final float getProgress()
  {
    // Uses the counting layer's count rather than bytesRead; for example, 5000 counted of 20000
    // gives 0.25.
    return totalLength == 0 ? 1.0f : (float)countingStream.getBytesRead()/totalLength;
  }

  public final long getBytesRead()
  {
    return bytesRead;
  }
}
