/*
 * Relays each Swing ChangeEvent, unchanged, to the tabChanged method of the MainFrame2 passed in
 * at construction.
 */
package unnamed;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class ChangeEventListener
    implements ChangeListener
{

    ChangeEventListener(MainFrame2 frame)
    {
        handler = frame;
    }

    public final void stateChanged(ChangeEvent taskEvent)
    {
        handler.tabChanged(taskEvent);
    }

    private MainFrame2 handler;
}
