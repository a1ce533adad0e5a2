package unnamed;

/**
 * A Runnable task thread that executes at a specified period.
 */
public abstract class PeriodicTask implements Runnable {
  private Sleeper timer;

  private long period;

  private boolean started;

  private boolean stopped;

  private boolean stopRequested;

  private Thread thread;

  private Object startLock = new Object();

  private Object stopLock = new Object();

  private Object runLock = new Object();

  /**
   * Constructs the periodic task object.
   *
   * @param periodicDelay The period in milliseconds.
   */
  public PeriodicTask(long periodicDelay) {
    timer = new Sleeper();
    period = periodicDelay;
    reset();
  }

  /**
   * Initialization hook called before the task starts; does nothing.
   */
  protected final void initialize() {
  }

  /**
   * Performs the task.
   */
  protected abstract void doTask();

  /**
   * Invoked when the thread is started.
   */
  protected void onStart() {
  }

  /**
   * Invoked when the thread is stopped.
   */
  protected void onStop() {
  }

  /**
   * Runs the periodic task in a separate thread.
   */
  public final void run() {
    // runLock is held for the whole run, so stop() can block on it until the loop has ended.
    synchronized (runLock) {
      reset();
      initialize();
      onStart();

      thread = Thread.currentThread();

      // Wakes a stop() that is waiting for the start signal.
      synchronized (startLock) {
        started = true;
        startLock.notifyAll();
      }

      long delay = 60000;
      long sleepTime = period;
      for (;;) {
        // With a period of exactly 60000 ms, the task is aligned to the clock instead of sleeping
        // a fixed time.
        if (period == delay) {
          // wake up on a whole second shortly after the start of the next minute
          long ms = delay - System.currentTimeMillis() % delay;
          // Example: at 12:00:30.250 ms is 29750, and 29750 + 250 = 30000, so the task wakes at
          // 12:01:00.000. When ms is already a whole second, a full extra second is added.
          sleepTime = ms + (1000 - ms % 1000);
          timer.sleep(sleepTime);
        }
        else {
          // we don't care when we wake up
          sleepTime = period;
          timer.sleep(sleepTime);
        }

        // doTask still runs once after a stop request, so each stop gives one final run before
        // onStop.
        if (stopRequested == true) {
          // Stop requested: run the task one last time, then finish.
          doTask();
          onStop();
          break;
        }
        else {
          doTask();
        }
      }
    }
  }

  /**
   * Stops the running task thread.
   */
  public void stop() {
    synchronized (stopLock) {
      if (stopped == true) {
        return;
      }

      // Wait up to 15 seconds for run() to start before stopping anyway.
      synchronized (startLock) {
        // Waits at most 15 s; after that it goes on even if run() has not begun.
        if (started == false) {
          try {
            startLock.wait(15000);
          }
          catch (InterruptedException ie) {
          }
        }
        started = false;
      }

      // Request the stop and wake the timer if it is sleeping.
      stopRequested = true;
      timer.wakeUp();

      if (thread != null) {
        thread.interrupt();
      }

      // Wait until the thread in run() has returned.
      synchronized (runLock) {
      }

      stopped = true;
    }
  }

  /**
   * Resets the condition flags.
   */
  private final void reset() {
    started = false;
    stopped = false;
    stopRequested = false;
    timer.reset();
  }

}
