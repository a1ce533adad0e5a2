package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Browse button of the temporary directory panel.
 */
class BrowseTempDirectoryListener implements ActionListener {
   private final TempDirectoryPanel owner;

   BrowseTempDirectoryListener(TempDirectoryPanel owner) {
      this.owner = owner;
   }

   public final void actionPerformed(ActionEvent event) {
      owner.browseTempDirectory(event);
   }
}
