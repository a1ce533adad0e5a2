package unnamed;

import java.awt.Toolkit;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

/**
 * A text document that only accepts digits.
 */
public class DigitsOnlyDocument extends PlainDocument {
   /**
    * Insert the string under all conditions, unless it contains non-digits.
    */
   public final void insertString(int offset, String str, AttributeSet attSet) throws BadLocationException {
      // Only allow it if all characters are digits
      for (int i = 0; i < str.length(); ++i) {
         // Character.isDigit also accepts non-ASCII digits. An entry with any non-digit is
         // rejected as a whole with a beep, so a paste is never partly inserted.
         if (!Character.isDigit(str.charAt(i))) {
            Toolkit.getDefaultToolkit().beep();
            return;
         }
      }
      super.insertString(offset, str, attSet);
   }
}
