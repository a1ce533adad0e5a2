package unnamed;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;

/**
 * Interrupt monitor thread.
 * It waits on the runner in steps of two seconds, keeps the running
 * lock file touched and fires an interrupt event when the stop file
 * gets locked.
 */
class InterruptMonitor
    extends Thread {

  private final BackupSetRunner5 pth;

  /**
   * Build a monitor thread for the given runner. The thread
   * has to be started by the caller.
   */
  InterruptMonitor(BackupSetRunner5 dit) {
    this.pth = dit;
  }

  /**
   * Read the reason from the stop file and fire the matching
   * interrupt event. A read failure counts as a user interrupt.
   */
  private final void readInterruptReason() {
    try {
      File lck = BackupSetRunner5.getBackupSet(this.pth).getStopFile();
      // Only the first line is read: "SCHEDULER" marks a scheduler interrupt, and any other value,
      // null included, counts as a user interrupt.
      BufferedReader rdr = new BufferedReader(new FileReader(lck));
      try {
        String rsn = rdr.readLine();
        if("SCHEDULER".equals(rsn)) {
          BackupSetRunner5.getEvent(this.pth).fireInterruptedBySchedulerEvent(rsn);
        } else {
          BackupSetRunner5.getEvent(this.pth).fireInterruptedByUserEvent(rsn);
        }
      } finally {
        rdr.close();
      }
    } catch(IOException ioe) {
      // When the stop file cannot be read, the run is still stopped, as a user interrupt with no
      // reason.
      BackupSetRunner5.getEvent(this.pth).fireInterruptedByUserEvent("");
    }
  }

  /**
   * Execute the lock file touch loop. The running lock is renewed
   * every 30 rounds until the runner is cancelled or finished, or
   * the stop file is locked.
   *
   * @see BackupSetRunner5#isCancelled
   * @see BackupSetRunner5#isFinished
   */
  public final void run() {
    try {
      TimedLockFile tlf =
          new TimedLockFile(BackupSetRunner5.getBackupSet(this.pth).getRunningFile());
      TimedLockFile lck = new TimedLockFile(BackupSetRunner5.getBackupSet(this.pth).
                                            getStopFile());
      // The running lock is touched once before the loop, so it is claimed right away.
      tlf.touch();
      try {
        int cnt = 1;
        while(!BackupSetRunner5.isCancelled(this.pth)) {
          // Each round waits up to 2 s, so the lock is renewed about every 60 s (30 rounds) and GC
          // is asked for about every 30 s (15 rounds).
          BackupSetRunner5.getPendingTasks(this.pth).waitFor(2000L);
          if(BackupSetRunner5.isFinished(this.pth)) {
            break;
          }
          // Finish is checked before the stop file, so a run that has just finished is never
          // reported as interrupted.
          if(lck.isLocked()) {
            this.readInterruptReason();
            break;
          }
          if(cnt % 30 == 0) {
            tlf.touch();
          }
          if(cnt % 15 == 0) {
            System.gc();
          }
          ++cnt;
        }
      } finally {
        // Both locks are released on every way out of the loop, including exceptions.
        tlf.release();
        lck.release();
      }
    } catch(IOException ioe) {
      BackupSetRunner5.getEvent(this.pth).fireLogErrorEvent(ioe);
    }
  }
}
