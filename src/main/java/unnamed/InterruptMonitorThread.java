/*
 * Watches a backup job from its own thread. Every 2 seconds it checks whether the job was
 * cancelled or completed and whether the stop file is locked. A locked stop file means the job was
 * interrupted: the thread reads the reason, fires the matching event and stops watching. It
 * touches the running lock at start and periodically, and releases both locks however the loop
 * ends. An IOException while handling the locks is reported as a log error event.
 */
package unnamed;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;

class InterruptMonitorThread extends Thread
{

    private final BackupJobRunner owner;
    
    /**
     * Only a first line of exactly "SCHEDULER" counts as a scheduler interrupt; any other line,
     * including null for an empty file, is reported as a user interrupt with that line. A read
     * failure also becomes a user interrupt, with an empty reason.
     */
    private final void readInterruptReason() 
    {
        try 
        {
            File stopFile = BackupJobRunner.getBackupSet(owner).getStopFile();
            BufferedReader reader = new BufferedReader(new FileReader(stopFile));
            
            try 
            {
                String line = reader.readLine();
                if("SCHEDULER".equals(line)) 
                {
                    BackupJobRunner.getEvent(owner).fireInterruptedBySchedulerEvent(line);
                }
                else 
                {
                    BackupJobRunner.getEvent(owner).fireInterruptedByUserEvent(line);
                }
            } 
            finally 
            {
                reader.close();                    
            }
        } 
        catch (IOException ex) 
        {
            BackupJobRunner.getEvent(owner).fireInterruptedByUserEvent("");
        }
    }
    
    public final void run()
    {
        try
        {
            TimedLockFile runningLock = new TimedLockFile(BackupJobRunner.getBackupSet(owner).getRunningFile());
            TimedLockFile stopLock = new TimedLockFile(BackupJobRunner.getBackupSet(owner).getStopFile());
           
            //the running file is touched periodically while the job runs
            runningLock.touch();
            
            try
            {
                // Starting at 1 means the first periodic actions happen on iteration 15 and 30,
                // not on the first pass.
                int counter = 1;
                
                while(!BackupJobRunner.isCancelled(owner))
                {
                    BackupJobRunner.getSleeper(owner).sleep(2000);
                    
                    // Completion is checked after the sleep, so a job that ends during the sleep
                    // stops the watch without the stop file being examined.
                    if(BackupJobRunner.isCompleted(owner))
                    {
                        break;
                    }
                    
                    //a locked stop file means the job was interrupted
                    if(stopLock.isLocked())
                    {
                        readInterruptReason();
                        break;
                    }
                    
                    //refresh the running lock every 30 iterations
                    if ((counter % 30) == 0)
                    {
                        // With 2-second sleeps, 30 iterations is about once a minute.
                        runningLock.touch();
                    }
                    
                    //once every 30 seconds force the GC
                    if ((counter % 15) == 0)
                    {
                        System.gc();
                    }
                    
                    ++counter;
                }
            }
            finally
            {
                // Both locks are released whether the loop ends by cancellation, completion,
                // interruption or an exception.
                runningLock.release();
                stopLock.release();
            }
        }
        catch(IOException ex)
        {
            BackupJobRunner.getEvent(owner).fireLogErrorEvent(ex);
        }
    }
    
    InterruptMonitorThread(BackupJobRunner owner)
    {
        this.owner = owner;
    }    
    
}
