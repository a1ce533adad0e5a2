/*
 * A background thread that keeps the ShadowCopy IPC lock files of a backup set job. It holds
 * ipc/ShadowCopy/running under the job's root directory, touching it at start and every 30
 * two-second passes, or about once a minute. It stops on cancellation, on completion or when
 * ipc/ShadowCopy/stop is locked. Every 15 passes it requests garbage collection and finalization.
 * Both lock files are released on exit, and an IOException is reported as a log error.
 */
package unnamed;

import java.io.File;
import java.io.IOException;

class ShadowCopyMonitor
  extends Thread
{
  private final BackupSetJob manager;

  ShadowCopyMonitor(BackupSetJob manager, String name)
  {
    super(name);
    this.manager = manager;
  }

  public final void run()
  {
    try
    {
      TimedLockFile runningFile = new TimedLockFile(new File(BackupSetJob.getContext(manager).getRootDir() + File.separator + "ipc" + File.separator + "ShadowCopy" + File.separator + "running"));
      TimedLockFile stopFile = new TimedLockFile(new File(BackupSetJob.getContext(manager).getRootDir() + File.separator + "ipc" + File.separator + "ShadowCopy" + File.separator + "stop"));

      runningFile.touch();
      try
      {
        int count = 1;

        while (!BackupSetJob.isCancelled(manager))
        {
          BackupSetJob.getSleeper(manager).sleep(2000L);

          if (BackupSetJob.isCompleted(manager))
          {
            break;
          }

          if (stopFile.isLocked())
          {
            break;
          }

          if (count % 30 == 0)
          {
            runningFile.touch();
          }

          if (count % 15 == 0)
          {
            System.gc();
            System.runFinalization();
          }

          ++count;
        }
      }
      finally
      {
        runningFile.release();
        stopFile.release();
      }
    }
    catch (IOException e)
    {
      BackupSetJob.getEvent(manager).fireLogErrorEvent(e);
    }
  }
}
