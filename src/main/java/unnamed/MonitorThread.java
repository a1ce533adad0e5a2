package unnamed;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;

/**
 * Stop-file watcher of a Lotus Domino upload: every two seconds it checks the set's ipc stop
 * file, touches the running file every minute, and reports who asked for the stop (first line
 * "SCHEDULER" or a user). Both lock files are released when it ends.
 */
class MonitorThread extends Thread
{
	private final LotusDominoBackupTask owner;

	MonitorThread(LotusDominoBackupTask owner)
	{
		this.owner = owner;
	}

	private final void readInterruptFile()
	{
		try
		{
			File stopFile = LotusDominoBackupTask.getBackupSet(owner).getStopFile();
			BufferedReader br = new BufferedReader(new FileReader(stopFile));
			try
			{
				String person = br.readLine();
				if ("SCHEDULER".equals(person))
					LotusDominoBackupTask.getEvent(owner).fireInterruptedBySchedulerEvent(person);
				else
					LotusDominoBackupTask.getEvent(owner).fireInterruptedByUserEvent(person == null ? "" : person);
			}
			finally
			{
				br.close();
			}
		}
		catch(IOException ioe)
		{
			LotusDominoBackupTask.getEvent(owner).fireInterruptedByUserEvent("");
		}
	}

	public final void run()
	{
		try
		{
			TimedLockFile runningFile = new TimedLockFile(LotusDominoBackupTask.getBackupSet(owner).getRunningFile());
			TimedLockFile stopFile = new TimedLockFile(LotusDominoBackupTask.getBackupSet(owner).getStopFile());
			runningFile.touch();

			try
			{
				for (int t = 1; !LotusDominoBackupTask.isCancelled(owner); t++)
				{
					LotusDominoBackupTask.getPrimaryQueue(owner).pause(2000);

					if (LotusDominoBackupTask.isFinished(owner))
					{
						break;
					}

					if (stopFile.isLocked())
					{
						readInterruptFile();
						break;
					}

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
			LotusDominoBackupTask.getEvent(owner).fireLogErrorEvent(ioe);
		}
	}
}
