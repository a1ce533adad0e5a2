/*
 * Drains a process's error stream line by line, passing each line to the listener's fireError;
 * with no listener, the lines are read and dropped. Read failures are reported the same way,
 * except on NetWare, where they end the loop silently. The reader is closed in every case.
 */
package unnamed;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

class ProcessErrorReader implements Runnable
{
	private final Process process;
	private final EventBroadcaster3 outputListener;


	ProcessErrorReader(Process process, EventBroadcaster3 outputListener)
	{
		this.process = process;
		this.outputListener = outputListener;
	}
	
	
	public final void run()
	{
		InputStream is = process.getErrorStream();
		
		if (is == null)
		{
			return;
		}
		
		BufferedReader reader = new BufferedReader( new InputStreamReader(is) );
		String line;
		
		try
		{
			while ((line = reader.readLine()) != null)
			{
				if (outputListener != null)
				{
					outputListener.fireError(line);
				}
			}
		}
		catch (IOException e)
		{
			if (SystemInfo.isNetWare)
			{
				return;
			}
			
			if (outputListener != null)
			{
				outputListener.fireError("[" + e.toString() + "] " + e.getMessage());
			}
		}
		finally
		{
			try
			{
				reader.close();
			}
			catch (IOException e)
			{
				if (outputListener != null)
				{
					outputListener.fireError("[" + e.toString() + "] " + e.getMessage());
				}
			}
		}
	}

}
