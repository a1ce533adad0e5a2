/*
 * Reads a source through a chain: a 32 KB buffer, a GzipReadInputStream with its own CRC32, a
 * CipherInputStream that applies the given cipher, and a CheckedInputStream that computes a CRC32
 * of the bytes it outputs. getChecksum reports that outer CRC32, getBytesRead counts bytes handed
 * to callers, and getProgress compares bytes read at the gzip level with the expected size.
 */
package unnamed;

import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;

import java.io.BufferedInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.CRC32;
import java.util.zip.CheckedInputStream;

public class CipherChecksumReader implements ChecksumReader
{

	public final int readInto(byte[] buffer, int start, int len)
	  throws IOException
	{
		int n = checksumStream.read(buffer, start, len);

		if (n != -1)
		{
			// The end-of-stream result -1 is never added, so the count is the total of bytes
			// actually delivered.
			bytesRead += n;
		}

		return n;
	}

	public final int readBytes(byte[] buffer, int start, int len) throws IOException { return readInto(buffer, start, len); }

	public final int read(byte buffer[])
	  throws IOException
	{
		return readInto(buffer, 0, buffer.length);
	}

	public final long getChecksum()
	{
		return this.checksumStream.getChecksum().getValue();
	}

	public final void closeStream()
	  throws IOException
	{
		checksumStream.close();
	}

	public final float getProgress()
	{
		// An expected size of zero reports full progress and avoids dividing by zero.
		if (expectedSize == 0)
		{
			return 1;
		}

		// Progress counts bytes taken below the cipher, so it can differ from getBytesRead; 500 of
		// 1000 expected bytes gives 0.5.
		return (float)source.getBytesRead() / (float)(expectedSize);
	}

	public final long getBytesRead()
	{
		return bytesRead;
	}

	public CipherChecksumReader(InputStream source, Cipher cipher,
	  long expectedSize)
	{
		try
		{
			BufferedInputStream bis = new BufferedInputStream(source, 32768);

			this.source = new GzipReadInputStream(bis, new CRC32());
			this.cipherStream = new CipherInputStream(this.source, cipher);
			this.checksumStream = new CheckedInputStream(this.cipherStream,
			  new CRC32());
			this.expectedSize = expectedSize;
		}
		catch (Exception e)
		{
			// On any failure while building the chain, the caller's stream is closed, a close
			// error is kept as suppressed, and the cause is rethrown unchecked.
			try
			{
				source.close();
			}
			catch (IOException closeError)
			{
				e.addSuppressed(closeError);
			}
			throw new IllegalArgumentException(e);
		}
	}

	public CipherChecksumReader(String fileName, Cipher cipher,
	  long expectedSize)
	  throws FileNotFoundException
	{
		this(new InputStreamWindow(fileName), cipher, expectedSize);
	}

	private long expectedSize = 0;
	private long bytesRead = 0;
	private CheckedInputStream checksumStream;
	private CipherInputStream cipherStream;
	private GzipReadInputStream source;
	private long mark = -1;
}
