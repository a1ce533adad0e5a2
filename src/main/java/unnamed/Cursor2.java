/*
 * Abstract type with rate-setting, pacing-check and pace operations; create returns a new
 * DefaultCursor.
 */
package unnamed;

public abstract class Cursor2
{
    public abstract void setRate(long bitsPerSecond);

    public abstract boolean isPacing();

    public abstract void pace(int bytes);

    /** Returns the default implementation. */
    public static final Cursor2 create()
    {
        return new DefaultCursor();
    }
}
