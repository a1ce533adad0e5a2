/*
 * Reads the process's standard output in 2048-byte chunks until end of stream and writes it to
 * outputFile, replacing any earlier content. IO errors are reported as info messages through the
 * optional listener, except that a copy error is dropped when SystemInfo.isNetWare is set. Once
 * opened, the input stream is closed on every path.
 */
package unnamed;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Copies a process's output to a file.
 */
class StreamCopier implements Runnable
{
	private final Process process;
	private final File outputFile;
	private final EventBroadcaster3 listener;

	StreamCopier(Process _process, File _outputFile, EventBroadcaster3 _listener)
	{
		process = _process;
		outputFile = _outputFile;
		listener = _listener;
	}

	public final void run()
	{
		InputStream input = process.getInputStream();
		if (input == null)
		{
			// A null stream ends the run without creating the output file.
			return;
		}

		InputStream bis = new BufferedInputStream(input, 2048);
		OutputStream bos;
		try
		{
			bos = new BufferedOutputStream(new FileOutputStream(outputFile), 2048);
			try
			{
				byte[] buf = new byte[2048];
				int bytesRead;
				// Each pass writes only the bytes actually read, so a short final read of 100
				// bytes writes 100, not 2048.
				while ((bytesRead = bis.read(buf)) != -1)
				{
					bos.write(buf, 0, bytesRead);
				}
			}
			finally
			{
				// Closing flushes the buffered output, and it runs even when copying fails.
				bos.close();
			}
		}
		catch (IOException _e)
		{
			// A failure to open or write the output file is silenced when isNetWare is set; the
			// input is still closed below.
			if (SystemInfo.isNetWare)
			{
				return;
			}

			if (listener != null)
			{
				listener.fireInfo("[" + _e.toString() + "] " + _e.getMessage());
			}
		}
		finally
		{
			try
			{
				bis.close();
			}
			catch (IOException _e)
			{
				if (listener != null)
				{
					listener.fireInfo("[" + _e.toString() + "] " + _e.getMessage());
				}
			}
		}
	}
}
