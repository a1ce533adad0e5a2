/*
 * Runs beside a backup job, polling about every two seconds until the job is cancelled or
 * completed or the stop lock is found set. The running lock is touched at start and again every 30
 * passes. When the stop lock is set, the first line of the stop file decides whether a scheduler
 * or a user interrupt event is fired on the job. Both locks are released however the loop ends,
 * and an IOException is logged as an error on the job.
 */
package unnamed;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;

/*
 * Inter-process control thread, checks if running backup was cancelled by system or user
 */

class IpcThread extends Thread
{
	private final BackupSetJob owner;

	IpcThread(final BackupSetJob owner, final String name)
	{
		super(name);
		this.owner = owner;
	}

    private final void fireInterruptFromFile() {
        try {
            // If the file cannot be opened or read, the catch fires a user interrupt with an empty
            // reason.
            File file = BackupSetJob.getBackupSet(owner).getStopFile();
            BufferedReader reader = new BufferedReader(new FileReader(file));
            try {
                String line = reader.readLine();
                // Only an exact first line "SCHEDULER" counts as a scheduler stop; any other line,
                // including null from an empty file, is passed on as the user reason.
                if ("SCHEDULER".equals(line)) {
                    BackupSetJob.getEvent(owner).fireInterruptedBySchedulerEvent(line);
                } else {
                    BackupSetJob.getEvent(owner).fireInterruptedByUserEvent(line);
                }
            } finally {
                reader.close();
            }
        } catch (IOException e) {
            BackupSetJob.getEvent(owner).fireInterruptedByUserEvent("");
        }
    }

    /*
     * Ipc thread loop, watches the stop file while the job runs
     */

    public final void run() {
        try {
            TimedLockFile runningLock = new TimedLockFile(BackupSetJob.getBackupSet(owner).getRunningFile());
            TimedLockFile stopLock = new TimedLockFile(BackupSetJob.getBackupSet(owner).getStopFile());

            // Touched once before the first pause, not only after 30 passes.
            runningLock.touch();
            try {
                int n = 1;
                while (true) {
                    // Cancellation is checked before the pause and completion after it, so a job
                    // finishing during the pause exits without looking at the stop lock.
                    if(BackupSetJob.isCancelled(owner))
                        break;

                    BackupSetJob.getSleeper(owner).pause(2000L);
                    if(BackupSetJob.isCompleted(owner))
                        break;

                    if(stopLock.isLocked())
                    {
                        fireInterruptFromFile();
                        break;
                    }
                    // With two-second pauses, 30 passes is roughly a minute between touches, and
                    // garbage collection runs roughly every 15 passes.
                    if(n % 30 == 0)
                        runningLock.touch();

                    if(n % 15 == 0)
                    {
                        System.gc();
                        System.runFinalization();
                    }
                    n++;
                }
            } finally {
                // Both locks are released even when the loop throws.
                runningLock.release();
                stopLock.release();
            }
        } catch (IOException e) {
            BackupSetJob.getEvent(owner).fireLogErrorEvent(e);
        }
    }
}
