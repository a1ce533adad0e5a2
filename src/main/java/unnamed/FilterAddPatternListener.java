package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Opens the pattern dialog of the filter dialog to add a pattern.
 */
class FilterAddPatternListener implements ActionListener
{
    private final FilterDialog owner;

    FilterAddPatternListener(FilterDialog owner)
    {
        this.owner = owner;
    }

    public final void actionPerformed(ActionEvent e)
    {
        owner.openAddDialog();
    }
}
