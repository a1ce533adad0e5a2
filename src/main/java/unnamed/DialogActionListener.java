/*
 * Hides the given dialog whenever any action event reaches this listener, ignoring the event's
 * details.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DialogActionListener
  implements ActionListener
{
  private final JSelectBasicDBTypeDialog dialog;

  DialogActionListener(JSelectBasicDBTypeDialog dialog)
  {
    this.dialog = dialog;
  }

  public final void actionPerformed(ActionEvent e)
  {
    this.dialog.hideDialog();
  }
}
