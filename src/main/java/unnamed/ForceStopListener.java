package unnamed;

/**
 * Every kind of stop, interruption, cancel, termination or abort, sets the static cancel flag in
 * OracleFileNode.
 */
class ForceStopListener extends LogEventAdapter3
{
    private final OracleFileNode owner;
    ForceStopListener(OracleFileNode p)
    {
        owner = p;
    }

    public final void onInterrupted(LogEvent event)
    {
        OracleFileNode.setCancelled3(true);
    }

    public final void onCancelled(LogEvent event)
    {
        OracleFileNode.setCancelled3(true);
    }

    public final void onTerminated(LogEvent event)
    {
        OracleFileNode.setCancelled3(true);
    }

    public final void onAborted(LogEvent event)
    {
        OracleFileNode.setCancelled3(true);
    }
}
