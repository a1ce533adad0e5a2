package unnamed;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

/**
 * Listener for <code>itemStateChanged</code> events on buttons in an
 * <code>EncryptionPanel</code>.
 */
class ItemChangeListener7
    implements ItemListener {
  private final EncryptionPanel pth;

  ItemChangeListener7(EncryptionPanel dit) {
    this.pth = dit;
  }

  /**
   * Pass the event to the panel method that belongs to its source
   * button.
   * @param e an <code>ItemEvent</code> specifying the source and context
   * of the button event.
   */
  public final void itemStateChanged(ItemEvent e) {
    Object src = e.getSource();
    // The source is matched by identity against the panel's own components; any other source is
    // ignored.
    if (src == this.pth.defaultKeyRadio) {
      this.pth.hideEncryptOptions(e);
    }
    else if (src == this.pth.customKeyRadio) {
      this.pth.showEncryptOptions(e);
    }
    else if (src == this.pth.noEncryptCheck) {
      this.pth.onEncryptionToggled(e);
    }
  }
}
