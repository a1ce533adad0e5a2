/*
 * Runs as a background thread beside a BackupSetRunner2 job and polls about every 2 seconds until
 * the job is cancelled or done. While it runs it holds the job's running and stop lock files. It
 * refreshes the running file periodically, and when the stop file is found locked it reads who
 * asked for the stop and fires the matching interrupted event. Both lock files are released on
 * exit, and I/O errors are reported as log events.
 */
package unnamed;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;

/**
 * <code>InterruptWatcher4</code> checks whether a cancellation of the current running job is requested.
 *
 */
class InterruptWatcher4 extends Thread
{
   /**
    *     current running backupSetRunner job
    */
   private final BackupSetRunner2 backupSetRunner;

   /** Constructs */
   InterruptWatcher4( BackupSetRunner2 runner )
   {
      backupSetRunner = runner;
   }

   /**
    *    Reads who requested the cancellation from the stop file and fires
    *    the matching interrupted event
    */
   private final void fireInterruptFromFile()
   {
      try
      {
         File stopFile = backupSetRunner.getBackupSet().getStopFile();

         BufferedReader bufferedReader= new BufferedReader( new FileReader( stopFile ) )        ;

         try
         {
            // The first line of the stop file names who cancelled; only "SCHEDULER" fires a
            // scheduler event, and any other text, including null from an empty file, counts as a
            // user interrupt.
            String cancelledBy = bufferedReader.readLine();

            if ( "SCHEDULER".equals(cancelledBy) )
            {
               backupSetRunner.getEvent().fireInterruptedBySchedulerEvent(cancelledBy);
            }
            else
            {
               backupSetRunner.getEvent().fireInterruptedByUserEvent(cancelledBy);
            }
         }
         finally
         {
            bufferedReader.close();
         }
      }
      catch ( IOException ioe )
      {
         // If the stop file cannot be read, the stop is still honoured as a user interrupt with an
         // empty name.
         backupSetRunner.getEvent().fireInterruptedByUserEvent("");
      }
   }

   /** Method to start the interrupt watcher of the backup set runner */
   public final void run()
   {
      try
      {
         TimedLockFile runningFile = new TimedLockFile(backupSetRunner.getBackupSet().getRunningFile())   ;
         TimedLockFile stopFile     = new TimedLockFile(backupSetRunner.getBackupSet().getStopFile());

         // Touched once before polling starts so the running file is fresh from the beginning.
         runningFile.touch();

         try
         {
            int i = 1;

            while( !backupSetRunner.isCancelled() )
            {
               // Wait for 2 seconds in between checks

               backupSetRunner.getListenerList().waitFor(2000L);

               if ( backupSetRunner.isDone() )
               {
                  break;
               }

               if( stopFile.isLocked() )
               {
                  fireInterruptFromFile();
                  break;
               }

               // With full 2-second waits, the running file is refreshed about every 60 seconds
               // and garbage collection is requested about every 30.
               if( i % 30 == 0 )
               {
                  runningFile.touch();
               }
               if( i % 15 == 0 )
               {
                  System.gc();
               }

               i++;
            }

         }
         finally
         {
            // Both locks are released even when polling ends by an exception.
            runningFile.release();
            stopFile.release();
         }
      }
      catch( IOException ioe )
      {
         backupSetRunner.getEvent().fireLogErrorEvent(ioe);
      }
   }

}
