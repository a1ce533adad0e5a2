package unnamed;

import java.io.InputStream;

class RemoteFileDownloadTask implements Runnable {
    private final ExchangeMailBackupTask owner;

    RemoteFileDownloadTask(ExchangeMailBackupTask owner) {
        this.owner = owner;
    }

    public final void run() {
        ExchangeMailBackupTask.getEvent(this.owner).fireLogInfoEvent(ExchangeMailBackupTask.getRes(this.owner).getString("BS_START_DOWNLOAD_REMOTE_FILES"));

        // Up to 72 attempts with a 300000 ms wait after each failure, so about 6 hours before
        // giving up.
        for (int attempt = 0; (long) attempt < 72L; ++attempt) {
            try {
                Credentials credentials = ExchangeMailBackupTask.getContext(this.owner).getCredentials();
                String loginName = credentials.getLoginName();
                String password = credentials.getPassword();
                GetFileListCommand command = new GetFileListCommand(loginName, password,
                        ExchangeMailBackupTask.getBackupSet(this.owner).getId(),
                        ExchangeMailBackupTask.getBackupSetName(this.owner),
                        ExchangeMailBackupTask.getFileStats(this.owner).getListParameter(),
                        ExchangeMailBackupTask.getContext(this.owner));
                // The raw stream is closed through the wrapper in the finally block, even when
                // loading fails.
                InputStream rawStream = command.openStream();
                InputStream progressStream = new ProgressInputStream(rawStream);

                try {
                    ExchangeMailBackupTask.getRemoteTree(this.owner).loadFrom(progressStream);
                } finally {
                    progressStream.close();
                }

                ExchangeMailBackupTask.getEvent(this.owner).fireLogInfoEvent(ExchangeMailBackupTask.getRes(this.owner).getString("BS_FINISH_DOWNLOAD_REMOTE_FILES"));
                // Success ends the task; only exhausting all attempts reaches the interruption
                // event below.
                return;
            } catch (Exception e) {
                // The exception message is used as a resource key, so it must name an entry in the
                // bundle.
                ExchangeMailBackupTask.getEvent(this.owner).fireLogWarnEvent(ExchangeMailBackupTask.getRes(this.owner).getString(e.getMessage()));
                ExchangeMailBackupTask.getResumeTimer(this.owner).waitFor(300000L);
                ExchangeMailBackupTask.getEvent(this.owner).fireLogServerWarnEvent(ExchangeMailBackupTask.getRes(this.owner).getString(e.getMessage()));
            }
        }

        // Reached only after every attempt failed.
        ExchangeMailBackupTask.getEvent(this.owner).fireInterruptedBySystemEvent("Cannot get remote file list");
    }
}
