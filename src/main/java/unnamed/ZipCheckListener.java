package unnamed;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

/**
 * Passes changes of the zip check box of the local copy settings to the owner.
 */
class ZipCheckListener implements ItemListener {
    private final ViewController owner;

    ZipCheckListener(final ViewController owner) {
        this.owner = owner;
    }

    public final void itemStateChanged(final ItemEvent e) {
        owner.setZipEnabled(e.getStateChange() == ItemEvent.SELECTED);
    }
}
