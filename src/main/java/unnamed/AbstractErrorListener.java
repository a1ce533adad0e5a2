package unnamed;

/**
 * Any class that extends this is supposed to listen for log event.
 */
public abstract class AbstractErrorListener implements ProgressListenerBase
{
    public void doError( LogEvent event )
    {
    }

    public void doWarning( LogEvent event )
    {
    }

    public void doInfo2( LogEvent event )
    {
    }

    public void doDebug( LogEvent event )
    {
    }
}
