/*
 * Marks the backup set's running file, then loops: it sleeps 2000 ms on the owner's pause timer
 * and checks whether the task has stopped or completed, or whether the stop file has become
 * locked. When the stop file is locked, it reads the file's first line to fire a
 * scheduler-interrupt or user-interrupt event. Both locks are released however the loop ends, and
 * IO failures are reported as log error events.
 */
package unnamed;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;

/**
 * Watches the backup set's stop file while a backup runs and touches the running file periodically.
 */
class ShutdownMonitor extends Thread
{
	private final ExchangeBackupSetTask owner;

	ShutdownMonitor(ExchangeBackupSetTask owner)
	{
		this.owner = owner;
	}

	private final void readInterruptReason()
	{
		try
		{
			File stopFile = ExchangeBackupSetTask.getBackupSet(owner).getStopFile();
			BufferedReader stopReader = new BufferedReader(new FileReader(stopFile));
			try
			{
				String reason = stopReader.readLine();
				// Only an exact first line of SCHEDULER counts as a scheduler interrupt. Anything
				// else is a user interrupt that carries that text as its reason, including an
				// empty file, which gives a null line.
				if ("SCHEDULER".equals(reason))
				{
					ExchangeBackupSetTask.getEvent(owner).fireInterruptedBySchedulerEvent(reason);
				}
				else
				{
					ExchangeBackupSetTask.getEvent(owner).fireInterruptedByUserEvent(reason);
				}
			}
			finally
			{
				stopReader.close();
			}
		}
		catch (IOException _e)
		{
			// If the stop file cannot be opened or read, the stop is treated as a user interrupt
			// with an empty reason.
			ExchangeBackupSetTask.getEvent(owner).fireInterruptedByUserEvent("");
		}
	}

	public final void run()
	{
		try
		{
			TimedLockFile runningLock = new TimedLockFile(ExchangeBackupSetTask.getBackupSet(owner).getRunningFile());
			TimedLockFile stopLock = new TimedLockFile(ExchangeBackupSetTask.getBackupSet(owner).getStopFile());

			runningLock.touch();
			try
			{
				int n = 1;
				// n counts passes of about 2 seconds each. The running file is touched every 30th
				// pass, about once a minute, and System.gc runs every 15th pass, about every 30
				// seconds.
				while (!ExchangeBackupSetTask.isStopped(owner))
				{
					ExchangeBackupSetTask.getPauseTimer(owner).sleep(2000L);

					// Checked after the sleep, so a backup that completes during the sleep ends
					// the loop without the stop file being read.
					if (ExchangeBackupSetTask.isCompleted(owner))
					{
						break;
					}

					if (stopLock.isLocked())
					{
						readInterruptReason();
						break;
					}

					if (n % 30 == 0)
					{
						runningLock.touch();
					}
					if (n % 15 == 0)
					{
						System.gc();
					}
					n++;
				}
			}
			finally
			{
				/* Release both locks */
				runningLock.release();
				stopLock.release();
			}
		}
		catch (IOException _e)
		{
			// An IOException from creating, touching or releasing the locks ends the monitor and
			// is reported as a log error.
			ExchangeBackupSetTask.getEvent(owner).fireLogErrorEvent(_e);
		}
	}
}
