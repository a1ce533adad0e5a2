package unnamed;

import java.io.File;
import java.io.IOException;

/**
 * Keeps the ShadowCopy "running" lock file touched while the job is active.
 * The loop ends when the job finishes, is cancelled or the "stop" lock file is locked.
 */
class ShadowCopyMonitorThread extends Thread 
{
	/**
	 * The job is reached only through static accessors on ShadowCopyBackupJob.
	 */
	private final ShadowCopyBackupJob owner;

	ShadowCopyMonitorThread(ShadowCopyBackupJob job, String threadName) 
	{
		super(threadName);
		owner = job;
	}

	public final void run() 
	{
		try 
		{
			TimedLockFile running = new TimedLockFile(new File(ShadowCopyBackupJob.getJobRunContext(owner).getRootDir() + File.separator + "ipc" + File.separator + "ShadowCopy" + File.separator + "running"));
			TimedLockFile stop = new TimedLockFile(new File(ShadowCopyBackupJob.getJobRunContext(owner).getRootDir() + File.separator + "ipc" + File.separator + "ShadowCopy" + File.separator + "stop"));
			// The running file is touched once before the loop starts, so it is fresh from the
			// very start.
			running.touch();
			try 
			{
				int yieldCheck = 1;
				// Each pass sleeps 2 seconds first, so the cancel and stop checks happen at most
				// every 2 seconds. The 30-check touch is about every 60 s, and GC runs about every
				// 30 s.
				while (!ShadowCopyBackupJob.isJobFinished(owner)) 
				{
					ShadowCopyBackupJob.getSleeper(owner).pause(2000L);
					if (ShadowCopyBackupJob.isJobCancelled(owner))
						break;
					if (stop.isLocked())
						break;
						
					// touch every 30 checks. One check sleeps 2 sec
					if (yieldCheck % 30 == 0) 
					{
						running.touch();
					}
					// perform GC every 15 checks
					if (yieldCheck % 15 == 0) 
					{
						System.gc();
						System.runFinalization();
					}
					yieldCheck++;
				}
			} 
			finally 
			{
				// release both lock files
				running.release();
				stop.release();
			}
		} 
		catch (IOException ioe) 
		{
			ShadowCopyBackupJob.getBackupSetEvent(owner).fireLogErrorEvent(ioe);
		}
	}

}
