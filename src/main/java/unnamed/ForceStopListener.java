/*
 * Log listener that reacts to each of its four overridden info events by calling
 * OracleFileNode.setScanCancelled(true), a static call that does not depend on which node owns the
 * listener.
 */
package unnamed;

class ForceStopListener extends LogEventAdapter3
{
    private final OracleFileNode owner;
    ForceStopListener(OracleFileNode p)
    {
        owner = p;
    }

    public final void onInfoCv(LogEvent event)
    {
        OracleFileNode.setScanCancelled(true);
    }

    public final void onInfoLv(LogEvent event)
    {
        OracleFileNode.setScanCancelled(true);
    }

    public final void onInfoBv(LogEvent event)
    {
        OracleFileNode.setScanCancelled(true);
    }

    public final void onInfoIv(LogEvent event)
    {
        OracleFileNode.setScanCancelled(true);
    }
}
