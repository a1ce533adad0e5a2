/*
 * Filters characters typed into a contact panel field, beeping at any key that is not allowed.
 */
package unnamed;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class KeyFilter extends KeyAdapter
{
  private final ContactPanel owner;

  KeyFilter(ContactPanel owner)
  {
    this.owner = owner;
  }

  public final void keyTyped(KeyEvent e)
  {
    char c = e.getKeyChar();
    // Editing keys pass through; other keys must be letters, digits or . @ _ -
    if ((c != '\b') && (c != KeyEvent.VK_ESCAPE) && (c != KeyEvent.VK_DELETE) && (c != '\t'))
      if ((!Character.isLetterOrDigit(c)) && (c != '.') && (c != '@') && (c != '_') && (c != '-'))
      {
        this.owner.getToolkit().beep();
        // Consuming the event keeps the rejected character out of the text field.
        e.consume();
      }
  }
}
