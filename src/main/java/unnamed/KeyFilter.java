package unnamed;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

/**
 * Limits typed characters to what an email address or login name can hold.
 */
class KeyFilter extends KeyAdapter
{
  private final ContactPanel owner;

  KeyFilter(ContactPanel paramContactPanel)
  {
    this.owner = paramContactPanel;
  }

  public final void keyTyped(KeyEvent paramKeyEvent)
  {
    char c = paramKeyEvent.getKeyChar();
    // Editing keys pass through; other keys must be letters, digits or . @ _ -
    if ((c != '\b') && (c != 27) && (c != 127) && (c != '\t'))
      if ((!Character.isLetterOrDigit(c)) && (c != '.') && (c != '@') && (c != '_') && (c != '-'))
      {
        // Rejected keys beep and are consumed so the field never receives them.
        this.owner.getToolkit().beep();
        paramKeyEvent.consume();
      }
  }
}
