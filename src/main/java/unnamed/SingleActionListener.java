/*
 * Passes action events to the owning FileChooserPanel's onBrowse only when they come from its
 * browseButton; events from any other source are ignored.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SingleActionListener
        implements ActionListener
{
    public final void actionPerformed(ActionEvent event)
    {
        if(event.getSource() == owner.browseButton)
            owner.onBrowse(event);
    }

    private final FileChooserPanel owner;

    SingleActionListener(FileChooserPanel panel)
    {
        owner = panel;
    }
}
