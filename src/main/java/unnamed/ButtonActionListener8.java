/*
 * Forwards every action event to the panel given at construction by calling its onOk method; the
 * event itself is not examined.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ButtonActionListener8
  implements ActionListener
{
  private final ButtonPanel target;

  ButtonActionListener8(ButtonPanel panel)
  {
    this.target = panel;
  }

  public final void actionPerformed(ActionEvent e)
  {
    this.target.onOk();
  }
}
