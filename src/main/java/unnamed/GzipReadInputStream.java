/*
 * Compresses on read: wraps a stream of raw bytes and hands the caller their gzip form. Each read
 * first returns header bytes, then deflate output, refilling the Deflater from the source 1024
 * bytes at a time. While refilling it counts bytesRead and updates the CRC. Last come the 8
 * trailer bytes built from that CRC and count. With isGzip false the header and trailer are empty,
 * giving raw deflate data.
 */
package unnamed;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.zip.CRC32;
import java.util.zip.Deflater;
import java.util.zip.GZIPInputStream;

public class GzipReadInputStream extends FilterInputStream
{
	/**
	 * Input buffer
	 */
	private byte buffer[] = new byte[1024];

	/**
	 * Deflater used by this class
	 */
	private Deflater deflater = new Deflater(Deflater.DEFAULT_COMPRESSION, true);

	private boolean gzipFormat;
	private boolean updateCrc;

	private CRC32 crc;
	private boolean headerPending = true;

	private boolean inputDone = false;
	private boolean trailerDone = false;

	/**
	 * Gzip header bytes.
	 */
	private byte headerBytes[] = null;

	/**
	 * Position in header buffer
	 */
	private int headerPos = 0;

	/**
	 * Trailer
	 */
	private byte trailerBytes[] = null;

	/**
	 * Position in trailer buffer
	 */
	private int trailerPos = 0;

	/**
	 * Uncompressed file size.
	 */
	public long bytesRead = 0;

	private String fileName;

	public GzipReadInputStream(InputStream is)
	{
		this(is, "", true, true);
	}

	public GzipReadInputStream(InputStream is, CRC32 checksum)
	{
		this(is, "", checksum, true, true);
	}

	public GzipReadInputStream(InputStream is, String name, boolean checksum, boolean isGzip)
	{
		this(is, name, new CRC32(), checksum, isGzip);
	}

	public GzipReadInputStream(InputStream is, CRC32 checksum, boolean createChecksum, boolean isGzip)
	{
		this(is, "", checksum, createChecksum, isGzip);
	}

	public GzipReadInputStream(InputStream is, String name, CRC32 checksum, boolean createChecksum, boolean isGzip)
	{
		super(is);
		gzipFormat = isGzip;
		// Gzip output always updates the CRC because the trailer needs it; createChecksum only
		// matters for raw deflate.
		updateCrc = gzipFormat ? true : createChecksum;
		fileName = name;

		crc = checksum;
		// A caller-supplied CRC32 is reset here and afterwards holds this stream's checksum, which
		// the caller can read.
		crc.reset();
		deflater.reset();
	}

	/**
	 * Read one byte of compressed data.
	 */
	public final int read() throws IOException
	{
		// Repeats while read returns 0, which happens when an empty raw-mode header is consumed;
		// -1 ends the stream.
		byte oneChar[] = new byte[1];
		int n;
		do
		{
			n = read(oneChar, 0, 1);
		} while (n == 0);
		if (n == -1)
			return -1;
		return oneChar[0] & 0xff;
	}

	/**
	 * Read compressed data into the given buffer.
	 */
	public final int read(byte buffer[]) throws IOException
	{
		return read(buffer, 0, buffer.length);
	}

	public final long getBytesRead()
	{
		return bytesRead;
	}

	/**
	 * Close the input stream.
	 */
	public final void close() throws IOException
	{
		try
		{
			super.close();
		}
		finally
		{
			// end() releases the Deflater's native resources and runs even if closing the source
			// throws.
			deflater.end();
		}
	}

	/**
	 * Read compressed data into an array of bytes.
	 */
	public final int read(byte buffer[], int offset, int length) throws IOException
	{
		if (offset + length > buffer.length)
			throw new IOException(
				"[GZipReadInputStream.read] offset + length > arraysize. off=" + offset + "len=" //$NON-NLS-1$
						+ length + "arraysize=" + buffer.length
			); //$NON-NLS-1$

		int numBytes = 0;
		int tempCount = 0;
		// Header bytes are returned in calls of their own: such a call returns only what remains
		// of the header, never mixed with deflate output.
		if (headerPending)
		{
			if (headerBytes == null)
			{
				buildHeader();
			}
			for (tempCount = 0; (headerPos + tempCount < headerBytes.length) && (tempCount < length); tempCount++)
			{
				buffer[offset + tempCount] = headerBytes[headerPos + tempCount];
			}
			headerPos += tempCount;
			if (headerPos == headerBytes.length)
			{
				headerPending = false;
			}
			return Math.min(length, tempCount);
		}

		if (trailerDone)
		{
			return -1;
		}

		// Each pass copies what the Deflater can produce. A full request stops the loop and a
		// partial one advances in the buffer. When nothing is produced, the loop feeds the next
		// source chunk, or finishes the Deflater once the source is exhausted.
		do
		{
			tempCount = deflater.deflate(buffer, offset, length);
			if (tempCount != 0)
			{
				numBytes += tempCount;
				if ((tempCount > 0) && (tempCount < length))
				{
					offset += tempCount;
					length -= tempCount;
				}
				else
				{
					break;
				}
			}
			else if (!inputDone)
			{
				// bytesRead and the CRC count raw source bytes, which the gzip trailer records as
				// size and checksum.
				int numZippedBytes = super.read(this.buffer, 0, this.buffer.length);
				if (numZippedBytes > 0)
				{
					bytesRead += numZippedBytes;
					if (updateCrc)
					{
						crc.update(this.buffer, 0, numZippedBytes);
					}
					deflater.setInput(this.buffer, 0, numZippedBytes);
				}
				else
				{
					inputDone = true;
					// Once finished, the Deflater emits its remaining data and final block; after
					// that deflate returns 0 and the loop breaks.
					deflater.finish();
				}
			}
			else
			{
				break;
			}
		} while (true);

		// No output with input done means the compressed data is complete, so the trailer follows.
		// Example: with length 4, two calls return the 8 trailer bytes and the third returns -1.
		if (numBytes == 0)
		{
			if (trailerBytes == null)
			{
				buildTrailer();
			}
			for (tempCount = 0; (trailerPos + tempCount < trailerBytes.length)
					&& (tempCount < length); tempCount++)
			{
				buffer[offset + tempCount] = trailerBytes[trailerPos + tempCount];
			}
			trailerPos += tempCount;
			if (trailerPos == trailerBytes.length)
			{
				trailerDone = true;
			}
			return Math.min(length, tempCount);
		}
		else
		{
			return numBytes;
		}
	}

	private final void buildHeader() throws UnsupportedEncodingException
	{
		if (!gzipFormat)
		{
			headerBytes = new byte[0];
			return;
		}

		// GZIP header according to RFC 1952
		if (fileName == null)
		{
			// A null name gives the bare 10-byte header with flags 0.
			headerBytes = new byte[10];
			headerBytes[3] = 0; // Flags
		}
		else
		{
			byte nameBytes[] = fileName.getBytes("ISO8859_1"); // According to RFC 1952 //$NON-NLS-1$
			headerBytes = new byte[10 + nameBytes.length + 1];
			headerBytes[3] = 8; // Flags: file name present
			System.arraycopy(nameBytes, 0, headerBytes, 10, nameBytes.length);
			headerBytes[10 + nameBytes.length] = 0;
		}
		// GZIP_MAGIC is stored low byte first, as gzip stores all multi-byte fields.
		headerBytes[0] = (byte) GZIPInputStream.GZIP_MAGIC; // Magic number (short)
		headerBytes[1] = (byte) (GZIPInputStream.GZIP_MAGIC >> 8); // Magic number (short)
		headerBytes[2] = (Deflater.DEFLATED & 0xff); // Compression method
		headerBytes[7] = 0;
		headerBytes[6] = 0;
		headerBytes[5] = 0;
		headerBytes[4] = 0;
		headerBytes[8] = 0; // Extra flags
		headerBytes[9] = 0; // Operating system
	}

	private final void buildTrailer()
	{
		if (!gzipFormat)
		{
			trailerBytes = new byte[0];
			return;
		}

		// GZIP trailer according to RFC 1952
		trailerBytes = new byte[8];
		int i = 0;
		//Write 8 bytes
		//CRC-32 of uncompr. data
		int crcVal = (int) (crc.getValue());
		// The CRC value is written little-endian, lowest byte first.
		trailerBytes[i++] = (byte) (crcVal);
		trailerBytes[i++] = (byte) (crcVal >> 8);
		trailerBytes[i++] = (byte) (crcVal >> 16);
		trailerBytes[i++] = (byte) (crcVal >> 24);
		//Number of uncompr. bytes
		int streamSize = (int) (bytesRead & 0xffffffff);
		trailerBytes[i++] = (byte) (streamSize);
		trailerBytes[i++] = (byte) (streamSize >> 8);
		trailerBytes[i++] = (byte) (streamSize >> 16);
		trailerBytes[i++] = (byte) (streamSize >> 24);
	}
}
