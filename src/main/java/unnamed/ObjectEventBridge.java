package unnamed;

/**
 * Passes backup source payloads of object events to the restore panel.
 */
class ObjectEventBridge extends NoOpListener
{
    private final ListDetailPanel target;

    ObjectEventBridge( ListDetailPanel rst )
    {
        target = rst;
    }

    public final void onNotify( final ObjectEvent evt )
    {
        final Object value = evt.getPayload();
        if ( !( value instanceof BackupSource ) ) return;
        target.setRecord( ( BackupSource ) value );
    }
}
