package unnamed;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;

class FileInterruptPoller extends Thread
{
	private final BackupJob2 owner;
	
	FileInterruptPoller(BackupJob2 owner)
	{
		this.owner = owner;
	}
	
	private final void readInterruptFile() 
	{
		try
		{
			File stopFile = BackupJob2.getBackupSet(owner).getStopFile();
			BufferedReader br = new BufferedReader(new FileReader(stopFile));
			try 
			{
				String person = br.readLine();
				if ("SCHEDULER".equals(person))
					BackupJob2.getBackupSetEvent(owner).fireInterruptedBySchedulerEvent(person);
				else
					BackupJob2.getBackupSetEvent(owner).fireInterruptedByUserEvent(person);
			}
			finally
			{
				br.close();
			}
		} 
		catch(IOException ioe)
		{
			BackupJob2.getBackupSetEvent(owner).fireInterruptedByUserEvent("");
		}
	}
	
	public final void run()
	{
		try
		{
			TimedLockFile runningFile = new TimedLockFile(BackupJob2.getBackupSet(owner).getRunningFile());
			TimedLockFile stopFile = new TimedLockFile(BackupJob2.getBackupSet(owner).getStopFile());
			runningFile.touch(); // initial touch
	
			try
			{
				// Loop for whole-backup interrupt
				for (int t = 1; !BackupJob2.isCancelled(owner); t++)
				{
					BackupJob2.getFileListA(owner).pause(2000);	
					
					if (BackupJob2.isFinished(owner))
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
			BackupJob2.getBackupSetEvent(owner).fireLogErrorEvent(ioe);
		}
	}
}
