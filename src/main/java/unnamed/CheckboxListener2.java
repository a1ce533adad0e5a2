package unnamed;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class CheckboxListener2 implements ItemListener {
    private final ViewController controller;

    public final void itemStateChanged(ItemEvent e) {
        // Deselection is ignored.
        if (e.getStateChange() == ItemEvent.SELECTED)
            controller.setEnabledState(false);
    }

    CheckboxListener2(ViewController c) {
        controller = c;
    }
}
