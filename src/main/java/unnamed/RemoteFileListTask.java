/*
 * Downloads the server's file list for the owning task's backup set and loads it into the owner's
 * root tree, retrying when an attempt fails. Every input is read from the owner through static
 * accessors on each attempt: events, resources, credentials, session id, backup date, sequence
 * counter, tree and queue. So credentials changed between tries are picked up. A success logs a
 * finish message and returns; running out of attempts fires an interrupted-by-system event.
 */
package unnamed;

import java.io.InputStream;

class RemoteFileListTask implements Runnable {
   private final LotusDominoBackupTask owner;

   RemoteFileListTask(LotusDominoBackupTask owner) {
      this.owner = owner;
   }

   public final void run() {
      LotusDominoBackupTask.getEvent(this.owner).fireLogInfoEvent(LotusDominoBackupTask.getResources(this.owner).getString("BS_START_DOWNLOAD_REMOTE_FILES"));
      int attempt = 0;

      // Up to 72 attempts, pausing five minutes after each failure.
      while((long)attempt < 72L) {
         try {
            Credentials credentials = LotusDominoBackupTask.getContext(this.owner).getServerConfig();
            String userName = credentials.getUserName();
            String password = credentials.getPassword();
            // Each attempt calls nextSequence again, so a retry sends a new value rather than
            // repeating the previous one.
            InputStream response = (new GetFileListCommand2(userName, password, LotusDominoBackupTask.getBackupSet(this.owner).getSessionId(), LotusDominoBackupTask.getBackupDate(this.owner), LotusDominoBackupTask.getStatistics(this.owner).nextSequence(), LotusDominoBackupTask.getContext(this.owner))).openStream();
            InputStream replyStream = new ReplyStream(response);

            try {
               LotusDominoBackupTask.getRootTree(this.owner).loadFrom(replyStream);
            } finally {
               // The reply stream is closed even when loadFrom throws. That exception then reaches
               // the catch and counts as a failed attempt.
               replyStream.close();
            }

            LotusDominoBackupTask.getEvent(this.owner).fireLogInfoEvent(LotusDominoBackupTask.getResources(this.owner).getString("BS_FINISH_DOWNLOAD_REMOTE_FILES"));
            return;
         } catch (Exception e) {
            // The exception message is used as a resource key. The pause also follows the last
            // failure, so 72 failures wait 72 × 300000 ms, which is 6 hours, before giving up.
            LotusDominoBackupTask.getEvent(this.owner).fireLogWarnEvent(LotusDominoBackupTask.getResources(this.owner).getString(e.getMessage()));
            LotusDominoBackupTask.getSecondaryQueue(this.owner).pause(300000L);
            LotusDominoBackupTask.getEvent(this.owner).fireLogServerWarnEvent(LotusDominoBackupTask.getResources(this.owner).getString(e.getMessage()));
            ++attempt;
         }
      }

      LotusDominoBackupTask.getEvent(this.owner).fireInterruptedBySystemEvent("Cannot get remote file list");
   }
}
