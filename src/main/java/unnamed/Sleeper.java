package unnamed;

/**
 * Monitor a thread parks on for a limited time; another thread can wake it early. A wake-up given
 * while nobody sleeps is kept, so the next sleep returns at once.
 */
public class Sleeper
{
    private boolean woken = false;

    public Sleeper()
    {
    }

    /**
     * Waits until the time is up, a wake-up arrives or the thread is interrupted, then clears the
     * wake-up.
     */
    public final synchronized void sleep(long millis)
    {
        long end = System.currentTimeMillis() + millis;
        long left = millis;
        while (!woken && left > 0)
        {
            try
            {
                wait(left);
            }
            catch (InterruptedException e)
            {
                break;
            }
            left = end - System.currentTimeMillis();
        }
        woken = false;
    }

    public final void pause(long millis)
    {
        sleep(millis);
    }

    public final void waitFor(long millis)
    {
        sleep(millis);
    }

    /**
     * Ends the current sleep, or the next one if no thread is sleeping.
     */
    public final synchronized void wakeUp()
    {
        woken = true;
        notifyAll();
    }

    public final void cancel()
    {
        wakeUp();
    }

    public final void release()
    {
        wakeUp();
    }

    public final void stop()
    {
        wakeUp();
    }

    public final void close()
    {
        wakeUp();
    }

    public final void halt()
    {
        wakeUp();
    }

    /**
     * Drops a wake-up that no sleep has taken yet.
     */
    public final synchronized void reset()
    {
        woken = false;
    }
}
