/*
 * Event adapter that sets its owning CipherKey's cancelled flag when a stop-decrypt event arrives.
 */
package unnamed;

class DecryptStopAdapter extends DecryptEventAdapter {
    private final CipherKey owner;

    DecryptStopAdapter(CipherKey p)
    {
        owner = p;
    }

    public final void doStopDecrypt(LogEvent event)
    {
        owner.cancelled = true;
    }
}
