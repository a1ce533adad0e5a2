/*
 * Fetches the remote file list for the JobRunner's backup set into its root tree. Credentials and
 * request inputs are read anew on each attempt, and the same retry, pause and logging sequence is
 * followed. It ends either by logging completion or, after the last failed attempt, by firing an
 * interrupted-by-system event.
 */
package unnamed;

import java.io.InputStream;

class ServerFileListTask implements Runnable {
   private final JobRunner owner;

   ServerFileListTask(JobRunner owner) {
      this.owner = owner;
   }

   public final void run() {
      JobRunner.getEvent(this.owner).fireLogInfoEvent(JobRunner.getResources(this.owner).getString("BS_START_DOWNLOAD_REMOTE_FILES"));
      int attempt = 0;

      // Up to 72 attempts, pausing five minutes after each failure.
      while((long)attempt < 72L) {
         try {
            Credentials credentials = JobRunner.getContext(this.owner).getServerConfig();
            String userName = credentials.getUserName();
            String password = credentials.getPassword();
            // nextSequence is called once per attempt, so every retried request carries its own
            // value.
            InputStream response = (new GetFileListCommand2(userName, password, JobRunner.getBackupSet(this.owner).getSessionId(), JobRunner.getBackupDate(this.owner), JobRunner.getStatistics(this.owner).nextSequence(), JobRunner.getContext(this.owner))).openStream();
            InputStream replyStream = new ReplyStream(response);

            try {
               JobRunner.getRootTree(this.owner).loadFrom(replyStream);
            } finally {
               // Closing in finally releases the stream whether or not loading succeeds. A load
               // error still counts as a failed attempt.
               replyStream.close();
            }

            JobRunner.getEvent(this.owner).fireLogInfoEvent(JobRunner.getResources(this.owner).getString("BS_FINISH_DOWNLOAD_REMOTE_FILES"));
            return;
         } catch (Exception e) {
            // The message of the exception is looked up as a resource key. Waiting 300000 ms after
            // each of the 72 failures adds up to 6 hours.
            JobRunner.getEvent(this.owner).fireLogWarnEvent(JobRunner.getResources(this.owner).getString(e.getMessage()));
            JobRunner.getSecondaryQueue(this.owner).pause(300000L);
            JobRunner.getEvent(this.owner).fireLogServerWarnEvent(JobRunner.getResources(this.owner).getString(e.getMessage()));
            ++attempt;
         }
      }

      JobRunner.getEvent(this.owner).fireInterruptedBySystemEvent("Cannot get remote file list");
   }
}
