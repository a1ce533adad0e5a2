/*
 * Thread that drains a process's standard error line by line. It passes each line, and the message
 * of any read or close failure, to the collector's removeItem method. It returns at once if the
 * process gives no error stream.
 */
package unnamed;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

class ErrorStreamReader extends Thread
{
	private final Process process;
	private final ListCollector sink;
	
	ErrorStreamReader(Process process, ListCollector sink)
	{
		this.process = process;
		this.sink = sink;
	}
	
	public final void run()
	{
		InputStream errorStream = this.process.getErrorStream();
		if (errorStream == null)
			return;
		BufferedReader reader = new BufferedReader(new InputStreamReader(errorStream));
		try
		{
			// The loop ends when readLine returns null at end of stream, which happens once the
			// process closes its error output.
			for (String line; (line = reader.readLine()) != null;)
				this.sink.removeItem(line);
		}
		catch (IOException ioe)
		{
			this.sink.removeItem(ioe.getMessage());
		}
		finally
		{
			
			try
			{
				// Closing in finally releases the reader even after a read failure has been
				// reported.
				reader.close();
			}
			catch (IOException ioe)
			{
				this.sink.removeItem(ioe.getMessage());
			}
		}
	}
}
