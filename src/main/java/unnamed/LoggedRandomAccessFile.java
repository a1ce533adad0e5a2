/*
 * Wraps file writes so that each write of exactly 1536 bytes goes to a real file at path, but only
 * when no writer is given. While the FileStore is journaling, each write is also recorded through
 * that FileStore, and close records one final entry for the path. The superclass handle is opened
 * read-only on a shared placeholder log file in a temp directory, which is created when the class
 * loads, so inherited methods that are not overridden never touch the target path.
 */
package unnamed;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;

public class LoggedRandomAccessFile
extends RandomAccessFile
implements LfsDebugFlags
{
	/**
	 * Shared by all instances. The superclass is opened on this file, so super never opens the
	 * target path.
	 */
	private static File logFile;
	private RandomAccessFile delegate = null;
	private DataStream writer;
	private boolean closed = false;
	private FileStore logger;
	private String path;

	/**
	 * Chooses the temp directory from java.io.tmpdir, else catalina.base/temp, else
	 * catalina.home/temp, else user.home/temp. A property that is null or empty counts as missing.
	 */
	static
	{
		File tmpDir = null;

		/* First try java.io.tmpdir */
		String fn = System.getProperty("java.io.tmpdir");
		if (fn != null && !"".equals(fn))
		{
			tmpDir = new File(fn);
		}
		else
		{
			/* Then try local catalina.base/temp directory */
			fn = System.getProperty("catalina.base");
			if (fn != null && !"".equals(fn))
			{
				tmpDir = new File(fn, "temp");
			}
			else
			{
			   /* Next try local catalina.home/temp directory */
			   fn = System.getProperty("catalina.home");
			   if (fn != null && !"".equals(fn))
			   {
				   tmpDir = new File(fn, "temp");
			   }
			   else
			   {
				   /* All else has failed, use user's home directory */
				   fn = System.getProperty("user.home");
				   // If user.home is also null, new File(null, "temp") gives the relative path
				   // temp.
				   tmpDir = new File(fn, "temp");
			   }
			}
		}
		logFile = new File(tmpDir, "LFRAS.log");
		// Any IOException from creating the directory or file is swallowed; its stack trace is
		// printed only when lfsDebug is set.
		ensureLogFileExists();
	}

	LoggedRandomAccessFile(FileStore logger, String path, String mode, DataStream writer)
	throws FileNotFoundException
	{
		// Opening the placeholder read-only throws FileNotFoundException if it does not exist, for
		// example when the static setup could not create it.
		super(logFile.getPath(), "r");
		this.logger = logger;
		this.path = path;
		this.writer = writer;
		// When writer is null, the target file is opened directly with the given mode. Otherwise
		// delegate stays null, and data reaches only logger, and only while logger is journaling.
		if (writer == null)
		{
			delegate = new RandomAccessFile(path, mode);
		}
	}

	public final void seek(long pos) throws IOException
	{
		if (delegate != null)
		{
			delegate.seek(pos);
		}

		// While journaling, a seek is recorded as a length change of path to pos; seeking to 3072,
		// for example, records length 3072.
		if (logger.isJournaling())
		{
			logger.setLength(path, pos);
		}
	}

	public final void write(int b) throws IOException
	{
		// Goes through the three-argument write, whose length check accepts only 1536 bytes, so a
		// one-byte write throws IOException.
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
		// Each call must carry exactly 1536 bytes, so a 3072-byte buffer must be passed in two
		// calls of 1536.
		if (length != 1536)
		{
			throw new IOException("[LoggedFileRandomAccessFile.write] Must write " + 1536 + " bytes to '" + path + "'");
		}

		if (delegate != null)
		{
			delegate.write(buf, offset, length);
		}

		if (logger.isJournaling())
		{
			// The bytes are copied into a new array of exactly length bytes, so logger gets data
			// that starts at index 0.
			byte[] data = new byte[length];
			System.arraycopy(buf, offset, data, 0, length);
			logger.writeFrom(writer, path, data, 0, length);
		}
	}

	public final void close() throws IOException
	{
		if (closed)
		{
			return;
		}

		// totalBytes stays 0 and modTime defaults to now. Only a journaled real file takes its
		// last-modified time, which is read after the close so it reflects the final writes.
		long totalBytes = 0;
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
			// Runs even if closing the delegate throws, so the entry is written and the
			// placeholder handle is closed either way.
			logger.writeEntry(path, modTime, Defaults.ENTRY_TYPE, totalBytes, writer);
			super.close();
			closed = true;
		}
	}

	/**
	 * Ensures that the log file exists.
	 */
	private static final void ensureLogFileExists()
	{
		try
		{
			File parent = logFile.getParentFile();
			if (parent != null && !parent.exists())
			{
				parent.mkdirs();
			}
			if (!logFile.exists())
			{
				logFile.createNewFile();
			}
		}
		catch (IOException e)
		{
			if (lfsDebug)
			{
				e.printStackTrace();
			}
		}
	}
}
