package unnamed;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Output stream of a logged file store. Without a shadow stream the bytes go to the real file;
 * with one (the store is connected) the real file is left alone and the store mirrors the bytes
 * to the shadow. While the store journals, every write is also recorded in its log. close
 * records the close with the store, which releases the lock taken when the stream was opened.
 */
public class LoggedOutputStream
extends OutputStream
{
	private FileStore logger;
	private String path;
	private OutputStream delegate = null;
	private OutputStream shadow;
	private long totalBytes = 0;
	private boolean closed = false;

	LoggedOutputStream(FileStore logger, String path, boolean append, OutputStream shadow)
	throws IOException
	{
		this.logger = logger;
		this.path = path;
		this.shadow = shadow;
		if (shadow == null)
		{
			delegate = new FileOutputStream(path, append);
		}
	}

	public final void write(int b) throws IOException
	{
		byte[] buf = new byte[1];
		buf[0] = (byte)b;
		write(buf, 0, buf.length);
	}

	public final void write(byte[] buf) throws IOException
	{
		write(buf, 0, buf.length);
	}

	public final void write(byte[] buf, int offset, int length) throws IOException
	{
		if (closed)
		{
			throw new IOException("[LoggedOutputStream.write] '" + path + "' is closed");
		}

		if (delegate != null)
		{
			delegate.write(buf, offset, length);
		}

		if (logger.isJournaling())
		{
			// The bytes are copied so the logger never keeps a reference to the caller's array.
			byte[] data = new byte[length];
			System.arraycopy(buf, offset, data, 0, length);
			logger.writeTo(shadow, path, data, 0, length);
		}
		totalBytes += length;
	}

	public final void flush() throws IOException
	{
		if (delegate != null)
		{
			delegate.flush();
		}
		if (shadow != null)
		{
			shadow.flush();
		}
	}

	/**
	 * Safe to call twice. The close is recorded in finally even if closing the real file fails.
	 */
	public final void close() throws IOException
	{
		if (closed)
		{
			return;
		}

		long modTime = System.currentTimeMillis();
		try
		{
			if (delegate != null)
			{
				delegate.close();
				if (logger.isJournaling())
				{
					modTime = new File(path).lastModified();
				}
			}
		}
		finally
		{
			closed = true;
			logger.writeEntry(path, modTime, Defaults.FILE_PRIVATE, totalBytes, shadow);
		}
	}
}
