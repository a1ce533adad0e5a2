/*
 * Reacts to ObjectEvents whose Integer payload equals the CommandPanel's mode: a start calls
 * onCommandAdded and an end calls updateSelected. Events for other modes are ignored, and a
 * payload that is not an Integer makes the cast throw.
 */
package unnamed;

class ValueChangeListener
    implements StatusListener3
{

    ValueChangeListener(CommandPanel panel)
    {
        state = panel;
    }

    public final void onStart(ObjectEvent event)
    {
        if(((Integer)event.getPayload()).intValue() == state.mode) {
            state.onCommandAdded();
        }
    }

    public final void onEnd(ObjectEvent event)
    {
        if(((Integer)event.getPayload()).intValue() == state.mode) {
            state.updateSelected();
        }
    }

    private final CommandPanel state;
}
