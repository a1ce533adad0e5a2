/*
 * Fetches the backup set's remote file list in the background and loads it into the owner's remote
 * tree, announcing start and finish through the owner's event dispatcher. Each attempt builds a
 * fresh command from the current credentials, the backup set id and name, and the next sequence
 * number from the file stats, then reads the reply stream into the tree. On failure it logs a
 * warning, waits and tries again. After the last attempt fails it fires an interrupted-by-system
 * event.
 */
package unnamed;

import java.io.InputStream;

class RemoteFileDownloadTask implements Runnable {
    private final ExchangeBackupSetTask owner;

    RemoteFileDownloadTask(ExchangeBackupSetTask owner) {
        this.owner = owner;
    }

    public final void run() {
        ExchangeBackupSetTask.getEvent(this.owner).fireLogInfoEvent(ExchangeBackupSetTask.getRes(this.owner).getString("BS_START_DOWNLOAD_REMOTE_FILES"));

        // Up to 72 attempts with a 300000 ms (five minute) wait after each failure, so giving up
        // takes about six hours of waiting.
        for (int attempt = 0; (long) attempt < 72L; ++attempt) {
            try {
                Credentials credentials = ExchangeBackupSetTask.getContext(this.owner).getCredentials();
                String loginName = credentials.getLoginName();
                String password = credentials.getPassword();
                GetFileListCommand command = new GetFileListCommand(loginName, password,
                        ExchangeBackupSetTask.getBackupSet(this.owner).getId(),
                        ExchangeBackupSetTask.getBackupSetName(this.owner),
                        ExchangeBackupSetTask.getFileStats(this.owner).nextSequence(),
                        ExchangeBackupSetTask.getContext(this.owner));
                InputStream rawStream = command.openStream();
                InputStream progressStream = new ReplyStream(rawStream);

                try {
                    ExchangeBackupSetTask.getRemoteTree(this.owner).loadFrom(progressStream);
                } finally {
                    progressStream.close();
                }

                ExchangeBackupSetTask.getEvent(this.owner).fireLogInfoEvent(ExchangeBackupSetTask.getRes(this.owner).getString("BS_FINISH_DOWNLOAD_REMOTE_FILES"));
                return;
            } catch (Exception e) {
                ExchangeBackupSetTask.getEvent(this.owner).fireLogWarnEvent(ExchangeBackupSetTask.getRes(this.owner).getString(e.getMessage()));
                ExchangeBackupSetTask.getResumeTimer(this.owner).waitFor(300000L);
                ExchangeBackupSetTask.getEvent(this.owner).fireLogServerWarnEvent(ExchangeBackupSetTask.getRes(this.owner).getString(e.getMessage()));
            }
        }

        ExchangeBackupSetTask.getEvent(this.owner).fireInterruptedBySystemEvent("Cannot get remote file list");
    }
}
