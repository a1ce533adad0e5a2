/*
 * Routes action events to the owning SourceTreePanel's onReload only when their source is that
 * panel's reloadButton; events from any other component are dropped.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class FilteredActionListener implements ActionListener {
    private final SourceTreePanel owner;

    FilteredActionListener(SourceTreePanel owner) {
        this.owner = owner;
    }

    public final void actionPerformed(ActionEvent event) {
        if (event.getSource() == this.owner.reloadButton) {
            this.owner.onReload(event);
        }

    }
}
