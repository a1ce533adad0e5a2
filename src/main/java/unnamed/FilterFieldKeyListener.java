package unnamed;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

/**
 * Re-evaluates the filter dialog's OK button after every key typed in its name or top directory
 * field.
 */
class FilterFieldKeyListener extends KeyAdapter
{
    private final FilterDialog owner;

    FilterFieldKeyListener(FilterDialog owner)
    {
        this.owner = owner;
    }

    public final void keyReleased(KeyEvent e)
    {
        FilterDialog.updateOkButtonFor(owner);
    }
}
