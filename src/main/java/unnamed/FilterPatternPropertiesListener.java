package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Opens the pattern dialog of the filter dialog on the selected pattern.
 */
class FilterPatternPropertiesListener implements ActionListener
{
    private final FilterDialog owner;

    FilterPatternPropertiesListener(FilterDialog owner)
    {
        this.owner = owner;
    }

    public final void actionPerformed(ActionEvent e)
    {
        owner.openEditDialog();
    }
}
