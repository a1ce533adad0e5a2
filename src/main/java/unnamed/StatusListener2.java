/*
 * Maps each kind of log event onto one widget of the owning BackupDestinationDialog: info, warning
 * and both error handlers append text through logMessage, while the three onEntry handlers set the
 * message label, the status label and the progress bar.
 */
package unnamed;

/**
 * Routes log events to the owning BackupDestinationDialog's log, message, status and progress
 * widgets.
 */
class StatusListener2 extends LogEventAdapter3
{
    private final BackupDestinationDialog owner;

    StatusListener2( final BackupDestinationDialog owner )
    {
        this.owner = owner;
    }

    public final void onErrorEv( final LogEvent event )
    {
        owner.logMessage( event.toString() );
    }

    public final void doLogInfo( final LogEvent event )
    {
        owner.logMessage( event.toString() );
    }

    public final void doLogWarn( final LogEvent event )
    {
        owner.logMessage( event.toString() );
    }

    public final void doLogError( final LogEvent event )
    {
        // For an Exception payload only its getMessage text is logged; any other payload logs the
        // event's toString.
        Object payload = event.getPayload();
        String message;
        if ( payload instanceof Exception )
        {
            message = ( ( Exception ) payload ).getMessage();
        }
        else
        {
            message = event.toString();
        }
        owner.logMessage( message );
    }

    public final void onEntryOo( final LogEvent event )
    {
        // An empty text is ignored so the message label keeps its previous text.
        if ( "".equals( event.toString() ) )
        {
            return;
        }
        owner.messageLabel.setText( event.toString() );
    }

    public final void onEntryMo( final LogEvent event )
    {
        owner.statusLabel.setText( event.toString() );
    }

    public final void onEntryQo( final LogEvent event )
    {
        if ( !( event.getPayload() instanceof Float ) )
        {
            return;
        }
        // The Float payload is a fraction scaled to percent and truncated: 0.42f gives 42, 0.999f
        // gives 99; non-Float payloads are ignored.
        float f = ( ( Float ) event.getPayload() ).floatValue() * 100;
        owner.progressBar.setValue( ( int ) f );
    }
}
