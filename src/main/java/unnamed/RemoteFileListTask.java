package unnamed;

import java.io.InputStream;

/**
 * Downloads the remote file list into the owner's root tree, retrying on any failure before giving
 * up with a system interruption.
 */
class RemoteFileListTask implements Runnable {
   private final BackupJob2 owner;

   RemoteFileListTask(BackupJob2 owner) {
      this.owner = owner;
   }

   /**
    * Returns right after the first load that succeeds; only the retry loop running out reaches the
    * interrupt at the end.
    */
   public final void run() {
      BackupJob2.getEvent(this.owner).fireLogInfoEvent(BackupJob2.getResources(this.owner).getString("BS_START_DOWNLOAD_REMOTE_FILES"));
      int attempt = 0;

      // Up to 72 attempts, pausing five minutes after each failure.
      while((long)attempt < 72L) {
         try {
            // Credentials are read again on each attempt, so a password changed between tries
            // takes effect on the next one.
            Credentials credentials = BackupJob2.getContext(this.owner).getServerConfig();
            String userName = credentials.getUserName();
            String password = credentials.getPassword();
            InputStream response = (new RemoteFileListFetcher(userName, password, BackupJob2.getBackupSet(this.owner).getSessionId(), BackupJob2.getBackupDate(this.owner), BackupJob2.getStatistics(this.owner).getRequestArgument(), BackupJob2.getContext(this.owner))).fetch();
            InputStream replyStream = new ReplyStream(response);

            try {
               BackupJob2.getRootTree(this.owner).loadFrom(replyStream);
            } finally {
               // The reply stream is closed even when loading fails, so a failed attempt does not
               // keep the connection open into the next one.
               replyStream.close();
            }

            BackupJob2.getEvent(this.owner).fireLogInfoEvent(BackupJob2.getResources(this.owner).getString("BS_FINISH_DOWNLOAD_REMOTE_FILES"));
            return;
         } catch (Exception e) {
            BackupJob2.getEvent(this.owner).fireLogWarnEvent(BackupJob2.getResources(this.owner).getString(e.getMessage()));
            // Waits 300000 ms, which is five minutes. With 72 attempts that is about six hours of
            // waiting in the worst case.
            BackupJob2.getSecondaryQueue(this.owner).pause(300000L);
            BackupJob2.getEvent(this.owner).fireLogServerWarnEvent(BackupJob2.getResources(this.owner).getString(e.getMessage()));
            ++attempt;
         }
      }

      // Reached only after every attempt has thrown.
      BackupJob2.getEvent(this.owner).fireInterruptedBySystemEvent("Cannot get remote file list");
   }
}
