/*
 * Forwards every action event to the owning restore tree panel's refresh; the event itself is not
 * read.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ActionDelegate
  implements ActionListener
{
  private final RestoreTreePanel owner;

  ActionDelegate(RestoreTreePanel owner)
  {
    this.owner = owner;
  }

  public final void actionPerformed(ActionEvent event)
  {
    owner.refresh();
  }
}
