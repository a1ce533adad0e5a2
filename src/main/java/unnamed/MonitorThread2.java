/*
 * Watches a running backup on its own thread, waking every two seconds until the backup is stopped
 * or finished. It keeps the running lock file fresh. When the stop lock file is found locked, it
 * reports who asked for the stop and ends. Both lock files are released however the loop ends.
 */
package unnamed;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;

class MonitorThread2 extends Thread 
{
	private final BackupRunner _owner;

	MonitorThread2(BackupRunner owner) 
	{
		_owner = owner;
	}

	/**
	 * The first line names the requester: exactly "SCHEDULER" fires the scheduler event, and
	 * anything else fires the user event, including null from an empty file. A read failure still
	 * reports a user interrupt, with an empty name.
	 */
	private final void readInterruptFile() 
	{
		try
		{
			File stopFile = BackupRunner.getBackupSet(_owner).getStopFile();
			BufferedReader br = new BufferedReader(new FileReader(stopFile));
			try 
			{
				String person = br.readLine();
				if ("SCHEDULER".equals(person))
					BackupRunner.getEvent(_owner).fireInterruptedBySchedulerEvent(person);
				else
					BackupRunner.getEvent(_owner).fireInterruptedByUserEvent(person);
			}
			finally
			{
				br.close();
			}
		} 
		catch(IOException ioe)
		{
			BackupRunner.getEvent(_owner).fireInterruptedByUserEvent("");
		}
	}
	
	public final void run()
	{
		try
		{
			TimedLockFile runningFile = new TimedLockFile(BackupRunner.getBackupSet(_owner).getRunningFile());
			TimedLockFile stopFile = new TimedLockFile(BackupRunner.getBackupSet(_owner).getStopFile());
			runningFile.touch(); // initial touch
	
			try
			{
				// Loop for whole-backup interrupt
				for (int t = 1; !BackupRunner.isStopped(_owner); t++)
				{
					// Each pass waits 2000 ms, so t % 30 refreshes the lock about every 60 s and t
					// % 15 calls System.gc about every 30 s.
					BackupRunner.getTracker(_owner).pause(2000);
					
					if (BackupRunner.isFinished(_owner))
						break;
	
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
				// Runs on break, normal exit or exception, so neither lock stays held.
				runningFile.release();
				stopFile.release();
			}
		} 
		catch(IOException ioe)
		{
			// An IOException while opening or touching the lock files is only logged as an error
			// event.
			BackupRunner.getEvent(_owner).fireLogErrorEvent(ioe);
		}
	}
}
