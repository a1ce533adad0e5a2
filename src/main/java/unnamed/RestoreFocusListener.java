package unnamed;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

/**
 * Selects the first backup set when the restore tree panel gets the focus.
 */
class RestoreFocusListener extends FocusAdapter
{
    private final RestoreTreePanel owner;

    RestoreFocusListener( RestoreTreePanel owner )
    {
        this.owner = owner;
    }

    public final void focusGained( FocusEvent e )
    {
        owner.selectFirstNode();
    }
}
