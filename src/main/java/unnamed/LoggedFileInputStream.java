/*
 * An input stream over a file that may be redirected through a log store. When the store is not
 * connected, the file is read directly. Otherwise the store's property entry for the path chooses
 * between a log file, whose first byte holds flags, and a plain file named by the entry. Reads
 * then draw first from a bounded prefix of the log stream, then from the plain stream, then from
 * the rest of the log stream.
 */
package unnamed;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

public class LoggedFileInputStream
  extends InputStream
  implements LfsDebugFlags
{
  private FileStore logStore;
  private FileRoot logIndex;
  private String path;
  private InputStream plainStream;
  private InputStream loggedStream;
  private ShadowDirectory metaFile;
  private ShadowEntry entry;
  private boolean isLogged = false;
  private boolean closed = false;
  private boolean compressed = false;
  private boolean plainText = false;
  /**
   * Bytes still to serve from the log stream before switching sources; -1 means there is no
   * bounded prefix.
   */
  private int remaining = -1;
  
  LoggedFileInputStream(FileStore fd, String path)
    throws IOException
  {
    this.plainStream = null;
    
    this.loggedStream = null;
    
    this.logStore = fd;
    this.logIndex = (this.logStore == null) ? null : this.logStore.getJournalWriter();
    this.path = path;
    this.isLogged = (this.logStore != null) && this.logStore.isConnected();
    if ((this.logStore == null) || (!this.isLogged))
    {
      this.plainStream = new FileInputStream(path);
      return;
    }
    // The path must be known to the store, otherwise FileNotFoundException is thrown.
    if (!this.logStore.exists(path)) {
      throw new FileNotFoundException("[LoggedFileInputStream] File '" + path + "' does not exist !");
    }
    File pFile = new File(path);
    this.metaFile = this.logStore.getShadowDirectory();
    this.entry = this.metaFile.getEntry(path);
    if (this.entry.hasLogFile())
    {
      this.loggedStream = new FileInputStream(this.entry.getLogPath());
      // first byte of the log file holds the flags
      int magic = this.loggedStream.read();
      // Bit 0x2 set means compressed and bit 0x1 clear means plain text. For example, a flag byte
      // of 3 gives compressed and not plain text, and 0 gives uncompressed plain text.
      this.compressed = ((magic & 0x2) != 0);
      this.plainText = ((magic & 0x1) == 0);
      if ((this.plainText) && 
        (pFile.exists())) {
        this.plainStream = new FileInputStream(path);
      }
      if (this.compressed)
      {
        // When compressed, the next 1536 bytes of the log stream are served first. An open plain
        // stream skips the same 1536 bytes so the two stay aligned.
        this.remaining = 1536;
        if ((this.plainText) && (this.plainStream != null)) {
          this.plainStream.skip(1536L);
        }
      }
      else
      {
        this.loggedStream.skip(1536L);
      }
    }
    else
    {
      // With no log file, the entry's path is opened as the plain stream and loggedStream stays
      // null, so every read passes straight through.
      this.plainStream = new FileInputStream(this.entry.getLogPath());
    }
  }
  
  public final int read()
    throws IOException
  {
    byte[] buf = new byte[1];
    if (read(buf, 0, 1) == -1) {
      return -1;
    }
    // Masking to 0–255 keeps a 0xFF byte from looking like the -1 end marker.
    return buf[0] & 0xFF;
  }
  
  public final int read(byte[] buf)
    throws IOException
  {
    return read(buf, 0, buf.length);
  }
  
  public final int read(byte[] buf, int offset, int length)
    throws IOException
  {
    int r;
    if ((this.plainStream != null) && (this.loggedStream == null))
    {
      int n = this.plainStream.read(buf, offset, length);
      return n;
    }
    // Prefix reads are capped at the remaining count, and hitting end of stream early throws
    // LogException. When the prefix is used up and the flags say not plain text, another 1536 log
    // bytes are skipped.
    if (this.remaining > 0)
    {
      int n = this.loggedStream.read(buf, offset, Math.min(length, this.remaining));
      if (n == -1) {
        throw new LogException("[LoggedFileInputStream.read] EndOfStream when reading RAF");
      }
      this.remaining -= n;
      if ((this.remaining == 0) && (!this.plainText))
      {
        int skipN = 1536;
        int r2 = (int)(skipN - this.loggedStream.skip(skipN));
      }
      return n;
    }
    if ((this.plainText) && (this.plainStream != null))
    {
      r = this.plainStream.read(buf, offset, length);
      if (r > -1) {
        return r;
      }
      // Once the plain stream ends, plainText is cleared so later calls fall through to the log
      // stream.
      this.plainText = false;
    }
    if (this.loggedStream != null)
    {
      r = this.loggedStream.read(buf, offset, length);
      return r;
    }
    r = -1;
    return r;
  }
  
  /**
   * Skips by reading through a 1536-byte buffer, so the skip follows the same source switching as
   * read. For n = 4000 it reads 1536, 1536 and then 928. It stops early at end of stream and
   * returns the number of bytes consumed.
   */
  public final long skip(long n)
    throws IOException
  {
    byte[] b_FileBuffer = new byte[1536];
    int idx = 0;
    long count = 0L;
    int x = 0;
    do
    {
      if (n - count > b_FileBuffer.length) {
        x = b_FileBuffer.length;
      } else {
        x = (int)(n - count);
      }
      idx = read(b_FileBuffer, 0, x);
      if (idx == -1) {
        break;
      }
      count += idx;
    } while (count != n);
    return count;
  }
  
  public final void close()
    throws IOException
  {
    if (this.closed) {
      return;
    }
    try
    {
      if (this.plainStream != null) {
        this.plainStream.close();
      }
      if (this.loggedStream != null) {
        this.loggedStream.close();
      }
    }
    finally
    {
      // closed is set even when a close throws, so a second close call returns at once.
      this.closed = true;
    }
  }
}
