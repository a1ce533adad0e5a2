/*
 * On its own thread, shows a StatusHandler dialog for the backup set and message, owned by
 * AppContext2's controller.
 */
package unnamed;

class WindowLaunchThread extends Thread {
   private final BackupSetInfo backupSet;

   private final String message;

   WindowLaunchThread(BackupSetInfo backupSet, String message) {
      this.backupSet = backupSet;
      this.message = message;
   }

   public final void run() {
      StatusHandler dialog = new StatusHandler(AppContext2.getController(), backupSet, message);
      dialog.setVisible(true);
   }
}
