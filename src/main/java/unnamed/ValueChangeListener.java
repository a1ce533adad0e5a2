package unnamed;

/**
 * Calls the panel only when the integer payload equals the panel's current mode.
 */
class ValueChangeListener
    implements StatusListener3
{

    ValueChangeListener(CommandPanel commandpanel)
    {
        state = commandpanel;
    }

    public final void onStart(ObjectEvent propertyevent)
    {
        // The payload must be an Integer; anything else throws ClassCastException.
        if(((Integer)propertyevent.getPayload()).intValue() == state.mode) {
            state.onCommandAdded();
        }
    }

    public final void onEnd(ObjectEvent propertyevent)
    {
        if(((Integer)propertyevent.getPayload()).intValue() == state.mode) {
            state.updateSelected();
        }
    }

    private final CommandPanel state;
}
