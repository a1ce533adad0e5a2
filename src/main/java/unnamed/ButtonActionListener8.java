package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards every button action to the panel's single handler.
 */
class ButtonActionListener8
  implements ActionListener
{
  private final ButtonPanel target;

  ButtonActionListener8(ButtonPanel paramButtonPanel)
  {
    this.target = paramButtonPanel;
  }

  public final void actionPerformed(ActionEvent paramActionEvent)
  {
    this.target.onOk();
  }
}
