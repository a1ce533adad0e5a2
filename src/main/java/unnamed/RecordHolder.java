/*
 * Panel that places a BackupTreeView in its centre and exposes it. stopPanel stops that tree when
 * one is present.
 */
package unnamed;

public class RecordHolder extends CenterPanel {
   BackupSetTree panel = null;

   public RecordHolder() {
      this.panel = new BackupTreeView();
      this.addCenter(this.panel);
   }

   public final BackupSetTree getPanel() {
      return this.panel;
   }

   public final void stopPanel() {
      if(this.panel != null) {
         this.panel.disableTree();
      }

   }
}
