package unnamed;

import java.io.BufferedInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.zip.CRC32;
import java.util.zip.CheckedInputStream;

/**
 * <p>
 * Reads bytes from a file while computing a CRC32 checksum and counting the bytes read.<br>
 * </p>
 */

public class CheckedProgressReader implements ChecksumReader
{
	private CheckedInputStream cin = null;
	private long bytesRead = 0;
	private long totalBytes = 0;
	
	/**
	 * <p>
	 * Constructs a CheckedProgressReader.
	 * Creates an InputStreamWindow based on the specified path.<br>
	 * </p>
	 * 
	 * @param path
	 * 		String - Path of the file to read.
	 * 
	 * @param totalBytes
	 * 		long - Total number of bytes expected, used for the progress.
	 * 
	 * @throws FileNotFoundException
	 * 		Thrown if InputStreamWindow cannot be constructed 
	 * 		on the specified file path.
	 */
	public CheckedProgressReader(String path, long totalBytes) throws FileNotFoundException
	{
		InputStreamWindow is = new InputStreamWindow(path);
		BufferedInputStream bis = new BufferedInputStream(is, 32 * 1024);
		cin = new CheckedInputStream(bis, new CRC32());
		this.totalBytes = totalBytes;
	}
	
	/**
	 * <p>
	 * Reads specified amount of bytes and increments the bytesRead value 
	 * by the number of bytes actually read.<br>
	 * </p>
	 * 
	 * @param buf
	 * 		byte[] - Buffer to write bytes to.
	 * 
	 * @param start
	 * 		int - Position in buffer to start writing from.
	 * 
	 * @param length
	 * 		int - Specifies amount of bytes to read.
	 * 
	 * @return
	 * 		int - Number of bytes actually read.
	 * 
	 * @throws IOException
	 * 		- Thrown if there are errors during the reading process.
	 */
	public final int readBytes(byte[] buf, int start, int length) throws IOException
	{
		// read returns -1 at end of stream; that value is passed on but not added to the count.
		int read = cin.read(buf, start, length);
		if (read != -1)
			bytesRead += read;
		return read; 
	}
	
	/**
	 * <p>
	 * Reads specified amount of bytes and increments the bytesRead value 
	 * by the number of bytes actually read.<br>
	 * </p>
	 * 
	 * @param buf
	 * 		byte[] - Reference to the buf to save read bytes into.
	 * 
	 * @return
	 * 		int - Number of bytes actually read.
	 * 
	 * @throws IOException
	 * 		Thrown if there are errors during the reading process.
	 */
	public final int readBytes(byte[] buf) throws IOException
	{
		return readBytes(buf, 0, buf.length);
	}

	public final int read(byte[] buf) throws IOException { return readBytes(buf); }
	
	/**
	 * <p>
	 * Method for acquiring the current checksum of the read bytes.<br>
	 * </p>
	 * 
	 * @return
	 * 		long - Checksum of the read bytes.
	 */
	public final long getChecksumValue()
	{
		long checksum = cin.getChecksum().getValue();
		return checksum;
	}

	public final long getChecksum() { return getChecksumValue(); }
	
	/**
	 * <p>
	 * Closes the input stream.<br>
	 * </p>
	 * 
	 * @throws IOException
	 * 		Thrown if the stream cannot be closed.
	 * 
	 */
	public final void closeStream() throws IOException
	{
		cin.close();
	}
	
	/**
	 * <p>
	 * Method for obtaining the progress of the read process.<br>
	 * </p>
	 * 
	 * @return
	 * 		float - The degree of progress where 1.0 is complete.
	 */
	public final float getProgress()
	{
		// A zero expected total counts as complete, which also avoids dividing by zero.
		if (totalBytes == 0)
			return 1;
		// Can exceed 1.0 if the file grew beyond totalBytes after it was measured.
		float progress = (float)bytesRead / (float)totalBytes; 
		return progress;
	}
	
	/**
	 * @return
	 * 		long - The number of bytes read so far.
	 */
	public final long getBytesRead()
	{
		return bytesRead;
	}
}
