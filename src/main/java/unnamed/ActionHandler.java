/*
 * Adapts a DeltaSettingsPanel to ActionListener: each action event received goes unchanged to the
 * panel's onAdvancedClicked method.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards action events to
 * <code>DeltaSettingsPanel.onAdvancedClicked</code>.
 */
class ActionHandler
    implements ActionListener {
  private DeltaSettingsPanel handler;

  ActionHandler(DeltaSettingsPanel handler) {
    this.handler = handler;
  }

  public final void actionPerformed(ActionEvent evt) {
    this.handler.onAdvancedClicked(evt);
  }
}
