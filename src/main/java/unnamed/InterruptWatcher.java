package unnamed;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;

/**
 * Watches the stop file of a running backup and reports whether the user or the
 * scheduler interrupted it.
 */
class InterruptWatcher extends Thread {
    private final BackupSetRunner owner;

    InterruptWatcher(BackupSetRunner owner) {
        this.owner = owner;
    }

   /**
    * Reads who requested the stop from the stop file and fires the matching event.
    */
    private void readInterruptFile() {
        try {
            File stopFile = BackupSetRunner.getBackupSet(owner).getStopFile();
            BufferedReader in = new BufferedReader(new FileReader(stopFile));
            try {
                String stopOrigin = in.readLine();
                // Only "SCHEDULER" on the first line means a scheduled stop; any other text, or
                // none, is treated as a user stop.
                if ("SCHEDULER".equals(stopOrigin)) {
                    BackupSetRunner.getEvent(owner).fireInterruptedBySchedulerEvent(stopOrigin);
                } else {
                    BackupSetRunner.getEvent(owner).fireInterruptedByUserEvent(stopOrigin);
                }
            } finally {
                in.close();
            }
        } catch (IOException e) {
            BackupSetRunner.getEvent(owner).fireInterruptedByUserEvent("");
        }
    }

   /**
    * Touches the running file periodically and watches the stop file until the backup ends.
    */
    public final void run() {
        try {
            TimedLockFile processFile = new TimedLockFile(BackupSetRunner.getBackupSet(owner).getRunningFile());
            TimedLockFile stopFile = new TimedLockFile(BackupSetRunner.getBackupSet(owner).getStopFile());
            processFile.touch();
            try {
                int count;
                // The count starts at 1 so the first periodic actions fall on the 15th and 30th
                // pause.
                for (count = 1; !BackupSetRunner.isStopped(owner); count++) {
                    BackupSetRunner.getTimer(owner).pause(2000);
                    // Checked after the pause so a backup finishing during the wait ends the loop
                    // without reading the stop file.
                    if (BackupSetRunner.isDone(owner)) break;
                    if (stopFile.isLocked()) {
                        readInterruptFile();
                        break;
                    } else if (count % 30 == 0) {
                        // Every 30 pauses of 2000 ms, that is about once a minute, the running
                        // file is touched again.
                        processFile.touch();
                    }
                    // Every 15 pauses, about 30 seconds, a garbage collection is requested.
                    if (count % 15 == 0) {
                        System.gc();
                    }
                }
            } finally {
                // Both locks are released on every exit, including a stop or an exception.
                processFile.release();
                stopFile.release();
            }
        } catch (IOException e) {
            BackupSetRunner.getEvent(owner).fireLogErrorEvent(e);
        }
    }
}
