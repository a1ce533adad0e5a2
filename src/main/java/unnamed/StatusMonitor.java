/*
 * Watches a running backup set from its own thread. It polls every 2 seconds until the owner is
 * stopped or completed, or until the stop file is locked. It keeps the running file touched, and
 * when a stop is requested it reads the stop file's first line to decide whether the user or the
 * scheduler interrupted. Both lock files are released on every exit path.
 */
package unnamed;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;

class StatusMonitor
    extends Thread {

    private final BackupSetRunner4 owner;

    StatusMonitor(BackupSetRunner4 owner)
    {
        this.owner = owner;
    }

    /**
     * Reads the reason for interruption from the
     * stop file if it exists, otherwise it fires
     * interruption by user.
     */
    private final void readInterruptReason()
    {
        try
        {
            File stopFile = BackupSetRunner4.getBackupSet(owner).getStopFile();
            BufferedReader br = new BufferedReader(new FileReader(stopFile)); try
            {
                String text = br.readLine();
                // Only the exact first line SCHEDULER is treated as a scheduler interrupt. Any
                // other text, including null from an empty file, counts as a user interrupt.
                if(!"SCHEDULER".equals(text))
                    BackupSetRunner4.getEvent(owner).fireInterruptedByUserEvent(text);
                else
                    BackupSetRunner4.getEvent(owner).fireInterruptedBySchedulerEvent(text);
            }
            finally
            {
                br.close();
            }
        }
        catch(IOException ex)
        {
            // A stop file that cannot be read still ends the job as a user interrupt, with an
            // empty reason.
            BackupSetRunner4.getEvent(owner).fireInterruptedByUserEvent("");
        }
    }

    public final void run()
    {
        try
        {
            TimedLockFile trf = new TimedLockFile(BackupSetRunner4.getBackupSet(owner).getRunningFile());
            TimedLockFile tsf = new TimedLockFile(BackupSetRunner4.getBackupSet(owner).getStopFile());
            // ticks starts at 1, so the first touch and GC do not happen until tick 30 and tick
            // 15.
            int ticks = 1;
            // The running file is touched once before the loop starts.
            trf.touch();
            try {
                while(!BackupSetRunner4.isStopped(owner))
                {
                    // The sleep is called on the owner's state object, and the loop checks
                    // completion before the stop file after every wake.
                    BackupSetRunner4.getState(owner).sleep(2000L);
                    if(BackupSetRunner4.isCompleted(owner))
                        break;
                    if(tsf.isLocked())
                    {
                        readInterruptReason();
                        break;
                    }
                    // At 2 s per tick, the running file is refreshed about every 60 s and GC runs
                    // about every 30 s. Tick 30 does both.
                    if(ticks % 30 == 0)
                        trf.touch();
                    if(ticks % 15 == 0)
                        System.gc();
                    ticks++;
                }
            }
            finally
            {
                // Both lock files are released whether the loop ended by stop, completion,
                // interrupt request or exception.
                trf.release();
                tsf.release();
            }
        }
        catch(IOException ex)
        {
            // I/O failures are reported as error events and the thread ends. Any other exception
            // is not caught here.
            BackupSetRunner4.getEvent(owner).fireLogErrorEvent(ex);
        }
    }

}
