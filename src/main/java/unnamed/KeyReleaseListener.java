package unnamed;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

/**
 * Refreshes the owner's status after each key release.
 */
class KeyReleaseListener
  extends KeyAdapter
{
  private final StatusHandler owner;

  KeyReleaseListener(StatusHandler owner)
  {
    this.owner = owner;
  }

  public final void keyReleased(KeyEvent event)
  {
    owner.updateStatus();
  }
}
