package unnamed;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class DigitKeyAdapter2 extends KeyAdapter
{
   private final SplitOptionsPanel owner;

   DigitKeyAdapter2(SplitOptionsPanel panel)
   {
      this.owner = panel;
   }

   public final void keyTyped(KeyEvent e)
   {
      // not in any specific order, these are the BACKSPACE, ESC, DEL, TAB
      char keyChar = e.getKeyChar();
      // Control keys pass through unchanged. Any other non-digit key beeps and is consumed, so the
      // field only takes digits.
      if ((keyChar == KeyEvent.VK_BACK_SPACE) ||
          (keyChar == KeyEvent.VK_ESCAPE) ||
          (keyChar == KeyEvent.VK_DELETE) ||
          (keyChar == KeyEvent.VK_TAB))
         return;
      else if (!Character.isDigit(keyChar))
      {
         // non control key, verify if numeric
         owner.getToolkit().beep();
         e.consume();
      }
   }
}
