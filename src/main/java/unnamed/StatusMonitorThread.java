/*
 * Watchdog thread for a running backup set. It holds a running marker file and watches a stop
 * file, waking every 2 seconds until the runner is stopped or completed, or until the stop file
 * becomes locked. When the stop file is locked, it reads the file's first line to decide whether
 * the scheduler or the user interrupted the run, and fires the matching event. Both lock files are
 * released on every exit from the loop, and an IOException is reported as a log error event.
 */
package unnamed;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;

class StatusMonitorThread extends Thread
{
	private final BackupSetRunner3 controller;
	
	StatusMonitorThread(BackupSetRunner3 controller)
	{
		this.controller = controller;
	}
	
	private final void checkInterruptFile()
	{
		try
		{
			File file = BackupSetRunner3.getBackupSet(this.controller).getStopFile();
			BufferedReader reader = new BufferedReader(new FileReader(file));
			try
			{
				String message = reader.readLine();
				
				// Only the exact text SCHEDULER marks a scheduler interruption; any other first
				// line, including null from an empty file, is reported as a user interruption with
				// that line as the message.
				if ("SCHEDULER".equals(message))
					BackupSetRunner3.getEvent(this.controller).fireInterruptedBySchedulerEvent(message);
				else
					BackupSetRunner3.getEvent(this.controller).fireInterruptedByUserEvent(message);
			}
			finally
			{
				
				reader.close();
			}
		}
		catch (IOException ioe)
		{
			// an unreadable stop file counts as a user interruption
			BackupSetRunner3.getEvent(this.controller).fireInterruptedByUserEvent("");
		}
		return;
	}
	
	public final void run()
	{
		try
		{
			TimedLockFile runningFile = new TimedLockFile(
					BackupSetRunner3.getBackupSet(this.controller).getRunningFile());
			TimedLockFile interruptFile = new TimedLockFile(
					BackupSetRunner3.getBackupSet(this.controller).getStopFile());
			// The marker is touched before the loop so that it is fresh from the first tick.
			runningFile.touch();
			try
			{
				// Counting from 1 keeps the modulo checks from firing on the first pass.
				for (int i = 1; !BackupSetRunner3.isStopped(this.controller); i++)
				{
					BackupSetRunner3.getWaiter(this.controller).waitFor(2000L);
					
					if (BackupSetRunner3.isCompleted(this.controller))
						break;
					// The stop file is checked after the completion test, so a run that completed
					// during the wait ends without reading it.
					if (interruptFile.isLocked())
					{
						checkInterruptFile();
						break;
					}
					// When each wait lasts the full 2000 ms, the marker is touched every 30 ticks,
					// about once a minute, and a garbage collection is requested every 15 ticks,
					// about every 30 seconds.
					if (i % 30 == 0)
						runningFile.touch();
					
					if (i % 15 == 0)
						System.gc();
				}
			}
			finally
			{
				
				runningFile.release();
				interruptFile.release();
			}
			return;
		}
		catch (IOException ioe)
		{
			BackupSetRunner3.getEvent(this.controller).fireLogErrorEvent(ioe);
		}
	}
}
