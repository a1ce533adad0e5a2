package unnamed;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;

/**
 * Polls the stop-file while a backup is running. The stop-file is written by the user or
 * the scheduler, outside of the backup task's execution thread.
 *
 */
class InterruptWatcher6 extends Thread {
    /**
     * @param monitor the monitor to be notified of interruption
     */
    InterruptWatcher6(ExchangeBackupTask monitor) {
        this.monitor = monitor;
    }

    /**
     * notify the monitor of the reason for the interruption
     * this is done by reading the contents of the stop-file
     */
    private final void reportInterruptReason() {
        File interrupt_reason = null;

        try {
            // A missing or unreadable stop-file is reported as a user interruption with an empty
            // reason, so the monitor always hears of the stop.
            interrupt_reason = ExchangeBackupTask.getBackupSource(monitor).getStopFile();
            BufferedReader r = new BufferedReader(new FileReader(interrupt_reason));
            try {
                String line = r.readLine();
                // Only the exact first line "SCHEDULER" counts as a scheduler stop; any other
                // first line, or null on an empty file, is passed on as a user stop.
                if ("SCHEDULER".equals(line)) {
                    ExchangeBackupTask.getEventListener(monitor).fireInterruptedBySchedulerEvent(line);
                } else {
                    ExchangeBackupTask.getEventListener(monitor).fireInterruptedByUserEvent(line);
                }
            } finally {
                r.close();
            }
        } catch (IOException ioe) {
            ExchangeBackupTask.getEventListener(monitor).fireInterruptedByUserEvent("");
        }
    }

    public final void run() {

        try {
            //lock files for the running file and the stop file
            TimedLockFile running = new TimedLockFile(ExchangeBackupTask.getBackupSource(monitor).getRunningFile());
            TimedLockFile stop_lock = new TimedLockFile(ExchangeBackupTask.getBackupSource(monitor).getStopFile());

            //touch the running file at the beginning
            running.touch();  //do not catch IOException

            try   //the lock files need to be released even if we exit
            {
                //count multiples of two seconds
                int i = 1;

                // Each pass sleeps 2 seconds, so i counts elapsed 2-second ticks.
                while ((!ExchangeBackupTask.isFinished(monitor))) {
                    //wakeup every two seconds
                    ExchangeBackupTask.getLogs(monitor).sleep(2000L);
                    // An aborted task leaves without reading the stop-file, so no interruption
                    // event is fired.
                    if (ExchangeBackupTask.isCancelled(monitor)) {
                        break;
                    }
                    //an interruption is detected through the stop file
                    if (stop_lock.isLocked()) {
                        // The reason is reported once and polling stops; the stop-file is only
                        // read after the lock check says it is locked.
                        reportInterruptReason();
                        break;
                    } else {
                        // Every 30 ticks (60 seconds) the running file is touched again.
                        if (i % 30 == 0) {
                            running.touch();
                        }
                        // Every 15 ticks (30 seconds) a garbage collection is requested.
                        if (i % 15 == 0) {
                            System.gc();
                        }
                        i++;
                    }
                }
            } finally {
                // Both locks are released on every exit path, including a break or an exception
                // from sleep or touch.
                running.release();
                stop_lock.release();
            }
        } catch (IOException ex) {
            // IOExceptions from creating the locks, touching or releasing them end the watcher and
            // are only logged.
            ExchangeBackupTask.getEventListener(monitor).fireLogErrorEvent(ex);
        }
    }

    private final ExchangeBackupTask monitor;
}
