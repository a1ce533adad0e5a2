package unnamed;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class CheckboxListener2 implements ItemListener {
    private final ViewController controller;

    public final void itemStateChanged(ItemEvent e) {
        // 1 is ItemEvent.SELECTED; deselection is ignored.
        if (e.getStateChange() == 1)
            controller.setEnabledState(false);
    }

    CheckboxListener2(ViewController c) {
        controller = c;
    }
}
