/*
 * Watchdog loop for a connection. Every 5 seconds it checks how long the connection has been idle
 * since its last access, sometimes sends a keep-alive, and closes the connection once that idle
 * time reaches the configured timeout. It runs until the connection's stopped flag is set.
 * waitForCompletion sets that flag, wakes the sleeper and blocks until run has finished.
 */
package unnamed;

class TimeoutDetector
  implements Runnable
{
  /**
   * Volatile because run sets it on the detector thread while waitForCompletion polls it from
   * another.
   */
  private volatile boolean finished;
  private Sleeper sleeper;
  private final Connection2 connection;

  private TimeoutDetector(Connection2 connection)
  {
    this.connection = connection;
    this.finished = false;
    this.sleeper = new Sleeper();
  }

  TimeoutDetector(Connection2 connection, Placeholder2 l)
  {
    this(connection);
  }

  public final void run()
  {
    try
    {
      long timeoutMillis = Connection2.getSettings(this.connection).getTimeoutMillis();
      byte tick = 1;
      if (DebugFlags.enabled)
        Connection2.getLogger(this.connection).debug("[TimeoutDetector]Started");
      while (!Connection2.isStopped(this.connection))
      {
        this.sleeper.sleep(5000L);
        byte count = tick;
        // tick is a byte, so after 127 it wraps to -128 and the keep-alive pattern repeats.
        tick = (byte)(count + 1);
        // Periodically keep the connection alive
        if ((count & 0x111) == 0)
          this.connection.sendKeepAlive(Connection2.getSettings(this.connection), Connection2.getInput(this.connection), Connection2.getOutput(this.connection));
        // Example: with a timeout of 60000 ms and a last access 45000 ms ago, 15000 ms remain; at
        // 0 or below, the connection is stopped and closed.
        long remainingMillis = timeoutMillis - (System.currentTimeMillis() - this.connection.getLastAccessTime());
        if (remainingMillis > 0L)
        {
          if (DebugFlags.enabled)
          {
            String message = "Timeout in " + Long.toString(remainingMillis) + "ms";
            Connection2.getLogger(this.connection).debug(message);
          }
        }
        else
        {
          Connection2.setStopped(this.connection, true);
          int[] hms = DateUtil.secondsToHms(timeoutMillis / 1000L);
          String message = "Timeout ! Connection has been idled for more than " + hms[0] + "h" + hms[1] + "m" + hms[2] + "s";
          Connection2.getLogger(this.connection).warn(message);
          this.connection.close();
          break;
        }
      }
      if (DebugFlags.enabled)
        Connection2.getLogger(this.connection).debug("[TimeoutDetector]Ended");
    }
    finally
    {
      // Set in finally so a waiter is released even when run ends by exception.
      this.finished = true;
    }
  }

  public final void waitForCompletion()
  {
    Connection2.setStopped(this.connection, true);
    this.sleeper.wakeUp();
    while (!this.finished)
    {
      Sleeper pollSleeper = new Sleeper();
      while (!this.finished)
      {
        pollSleeper.sleep(200L);
      }
    }
  }
}
