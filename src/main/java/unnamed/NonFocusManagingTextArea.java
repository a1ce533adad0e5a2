/*
 * A text area that reports it does not manage focus, so Tab moves focus instead of being typed.
 */
package unnamed;

import javax.swing.JTextArea;

class NonFocusManagingTextArea extends JTextArea {

   private final BackupSetWizard owner;

   NonFocusManagingTextArea(BackupSetWizard owner) {
      this.owner = owner;
   }

   public final boolean isManagingFocus() {
      return false;
   }
}
