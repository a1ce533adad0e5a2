/*
 * Watches a running backup task on its own thread, waking every two seconds until the task is
 * stopped or completed. It keeps the running lock file fresh. When the stop lock file is found
 * locked, it reports who requested the stop and ends. Both lock files are always released when it
 * exits.
 */
package unnamed;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;

class FileInterruptMonitor extends Thread
{
	private final BackupSetTask5 owner;

	FileInterruptMonitor(BackupSetTask5 owner)
	{
		this.owner = owner;
	}
	
	/**
	 * Exactly "SCHEDULER" on the first line fires the scheduler event, and any other line fires
	 * the user event, including null from an empty file. A read failure reports a user interrupt
	 * with an empty name.
	 */
	private final void readInterruptFile() 
	{
		try
		{
			File stopFile = BackupSetTask5.getBackupSet(owner).getStopFile();
			BufferedReader br = new BufferedReader(new FileReader(stopFile));
			try 
			{
				String person = br.readLine();
				if ("SCHEDULER".equals(person))
					BackupSetTask5.getEvent(owner).fireInterruptedBySchedulerEvent(person);
				else
					BackupSetTask5.getEvent(owner).fireInterruptedByUserEvent(person);
			}
			finally
			{
				br.close();
			}
		} 
		catch(IOException ioe)
		{
			BackupSetTask5.getEvent(owner).fireInterruptedByUserEvent("");
		}
	}
	
	public final void run()
	{
		try
		{
			TimedLockFile runningFile = new TimedLockFile(BackupSetTask5.getBackupSet(owner).getRunningFile());
			TimedLockFile stopFile = new TimedLockFile(BackupSetTask5.getBackupSet(owner).getStopFile());
			// Marks the task as running immediately rather than after the first minute.
			runningFile.touch(); // initial touch
	
			try
			{
				// Loop for whole-backup interrupt
				for (int t = 1; !BackupSetTask5.isStopped(owner); t++)
				{
					// A 2000 ms pause per pass makes t % 30 about 60 s between touches and t % 15
					// about 30 s between System.gc calls.
					BackupSetTask5.getStateHolder(owner).pause(2000);
					
					if (BackupSetTask5.isCompleted(owner))
					{
						break;
					}
		
					if (stopFile.isLocked())
					{
						// Stop requested; find out by whom
						readInterruptFile();
						break;
					}
		
					// Touch the lockfile every minute
					if (t % 30 == 0)
						runningFile.touch();
						
					if (t % 15 == 0)
						System.gc();
				}
			}
			finally
			{
				runningFile.release();
				stopFile.release();
			}
		} 
		catch(IOException ioe)
		{
			// Failing to open or touch a lock file only produces an error log event.
			BackupSetTask5.getEvent(owner).fireLogErrorEvent(ioe);
		}
	}
}
