/*
 * On its own thread, shows a BackupDestinationDialog for the backup set and message, owned by
 * Branding's controller.
 */
package unnamed;

class WindowLaunchThread extends Thread {
   private final BackupSource backupSet;

   private final String message;

   WindowLaunchThread(BackupSource backupSet, String message) {
      this.backupSet = backupSet;
      this.message = message;
   }

   public final void run() {
      BackupDestinationDialog dialog = new BackupDestinationDialog(Branding.getController(), backupSet, message);
      dialog.setVisible(true);
   }
}
