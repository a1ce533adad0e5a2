/*
 * Downloads the remote file list for a job and loads it into the job's remote tree, retrying on
 * failure.
 */
package unnamed;

import java.io.InputStream;

class RemoteFileListDownloader implements Runnable {
   private final ExchangeBackupTask job;

   RemoteFileListDownloader(ExchangeBackupTask job) {
      this.job = job;
   }

   public final void run() {
      ExchangeBackupTask.getEvent(this.job).fireLogInfoEvent(ExchangeBackupTask.getRes(this.job).getMessage("BS_START_DOWNLOAD_REMOTE_FILES"));

      // Up to 72 attempts. Each failure waits up to 300000 ms, five minutes, so retries can span
      // about six hours.
      for(int attempt = 0; attempt < 72L; ++attempt) {
         try {
            Credentials credentials = ExchangeBackupTask.getContext(this.job).getServerConfig();
            String userId = credentials.getUserId();
            String password = credentials.getPassword();
            // Credentials are read again and a new request with the next sequence number is built
            // on every attempt.
            InputStream stream = (new GetFileListCommand2(userId, password, ExchangeBackupTask.getServerInfo(this.job).getSessionId(), ExchangeBackupTask.getBackupDate(this.job), ExchangeBackupTask.getStatistics(this.job).nextSequence(), ExchangeBackupTask.getContext(this.job))).openStream();
            InputStream progressStream = new ReplyStream(stream);

            // The stream is closed even when loading fails, before the retry logic runs.
            try {
               ExchangeBackupTask.getRemoteTree(this.job).load(progressStream);
            } finally {
               progressStream.close();
            }

            ExchangeBackupTask.getEvent(this.job).fireLogInfoEvent(ExchangeBackupTask.getRes(this.job).getMessage("BS_FINISH_DOWNLOAD_REMOTE_FILES"));
            return;
         } catch (Exception e) {
            // The exception message is used as a resource key. It is logged locally, then sent as
            // a server warning once the wait ends.
            ExchangeBackupTask.getEvent(this.job).fireLogWarnEvent(ExchangeBackupTask.getRes(this.job).getMessage(e.getMessage()));
            ExchangeBackupTask.getPendingLogs(this.job).waitFor(300000L);
            ExchangeBackupTask.getEvent(this.job).fireLogServerWarnEvent(ExchangeBackupTask.getRes(this.job).getMessage(e.getMessage()));
         }
      }

      // Reached only after all attempts have failed.
      ExchangeBackupTask.getEvent(this.job).fireInterruptedBySystemEvent("Cannot get remote file list");
   }
}
