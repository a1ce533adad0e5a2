/*
 * A background thread that checks every two seconds whether a job run should stop. It holds the
 * job's running lock file, touching it at start and periodically, and polls the stop lock file.
 * When the stop file is locked, its first line becomes the interrupt reason and a scheduler or
 * user interrupt event is fired. The loop also ends on cancellation or completion, and the finally
 * block releases both lock files.
 */
package unnamed;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;

class InterruptWatcher3
  extends Thread
{
  private final JobRunner owner;

  InterruptWatcher3(JobRunner owner)
  {
    this.owner = owner;
  }

  private final void readInterruptReason()
  {
    try
    {
      File stopFile = JobRunner.getJobFiles(owner).getStopFile();
      BufferedReader reader = new BufferedReader(new FileReader(stopFile));
      try
      {
        String reason = reader.readLine();

        // Only the exact reason SCHEDULER counts as a scheduler interrupt; any other text, or null
        // for an empty file, is a user interrupt.
        if ("SCHEDULER".equals(reason))
        {
          JobRunner.getEvent(owner).fireInterruptedBySchedulerEvent(reason);
        }
        else
        {
          JobRunner.getEvent(owner).fireInterruptedByUserEvent(reason);
        }
      }
      finally
      {
        reader.close();
      }
    }
    catch (IOException e)
    {
      // An unreadable stop file is still reported as a user interrupt, with an empty reason.
      JobRunner.getEvent(owner).fireInterruptedByUserEvent("");
    }
  }

  public final void run()
  {
    try
    {
      TimedLockFile runningFile = new TimedLockFile(JobRunner.getJobFiles(owner).getRunningFile());
      TimedLockFile stopFile = new TimedLockFile(JobRunner.getJobFiles(owner).getStopFile());

      runningFile.touch();
      try
      {
        int count = 1;

        while (!JobRunner.isCancelled(owner))
        {
          JobRunner.getSleeper(owner).sleep(2000L);

          if (JobRunner.isCompleted(owner))
          {
            break;
          }

          if (stopFile.isLocked())
          {
            readInterruptReason();
            break;
          }

          // With a 2000 ms sleep, pass 30 comes after about 60 seconds, so the running file is
          // refreshed about once a minute; every 15th pass, about 30 seconds, requests a garbage
          // collection.
          if (count % 30 == 0)
          {
            runningFile.touch();
          }

          if (count % 15 == 0)
          {
            System.gc();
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
      JobRunner.getEvent(owner).fireLogErrorEvent(e.getMessage());
    }
  }
}
