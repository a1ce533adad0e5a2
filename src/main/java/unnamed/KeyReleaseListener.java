/*
 * On every key release, asks the owning backup destination dialog to update its start button.
 */
package unnamed;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class KeyReleaseListener
  extends KeyAdapter
{
  private final BackupDestinationDialog owner;

  KeyReleaseListener(BackupDestinationDialog owner)
  {
    this.owner = owner;
  }

  public final void keyReleased(KeyEvent event)
  {
    owner.updateStartButton();
  }
}
