/*
 * Gives each of these decrypt callbacks an empty body, so a subclass overrides only the events it
 * handles and the rest are ignored.
 */
package unnamed;

/**
 * Any class that extends this is supposed to listen for decrypt event.
 */
public abstract class DecryptEventAdapter implements DecryptListener
{
    /**
     * Does nothing unless overridden; the same holds for every method below.
     */
    public void doStartDecrypt( LogEvent event )
    {
    }

    public void doStopDecrypt( LogEvent event )
    {
    }

    public void doFileDecrypted( LogEvent event )
    {
    }

    public void doDecryptError( LogEvent event )
    {
    }

    public void doSetCurrentFilename( LogEvent event )
    {
    }

    public void doSetCurrentFileSize( LogEvent event )
    {
    }

    public void doSetProgress( LogEvent event )
    {
    }

    public void doSetSaveTo( LogEvent event )
    {
    }

    public void doShowStatus( LogEvent event )
    {
    }
}
