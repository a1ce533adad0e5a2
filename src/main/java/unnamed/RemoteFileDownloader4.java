/*
 * Loads a backup set's remote file list into the runner's remote tree, retrying on failure. Each
 * attempt reads the session's current credentials and takes a fresh sequence number to open a
 * file-list stream. It wraps that stream as a reply stream and loads it; success logs a finish
 * message and returns. Any exception logs warnings, waits five minutes and tries again, for at
 * most 72 attempts. After that the job is interrupted as a system failure.
 */
package unnamed;

import java.io.InputStream;

/*
 * File download thread
 */

class RemoteFileDownloader4 implements Runnable
{
    private final BackupSetRunner2 owner;

    RemoteFileDownloader4(final BackupSetRunner2 owner)
    {
        this.owner = owner;
    }

    /*
     * Download remote file list
     */

    public final void run() {
        BackupSetRunner2.getEvent(owner).fireLogInfoEvent(BackupSetRunner2.getResources(owner).getMessage("BS_START_DOWNLOAD_REMOTE_FILES"));
        int count = 0;
        // 72 attempts with a 300000 ms wait after each failure, about six hours in all.
        while (count < 72L) {
            try {
                // Credentials are re-read on each attempt, so changes between retries take effect.
                Credentials credentials = BackupSetRunner2.getSession(owner).getCredentials();
                String userId = credentials.getUserId();
                String password = credentials.getPassword();
                InputStream in = new FileListLog(userId, password, BackupSetRunner2.getBackupSet(owner).getSessionId(), BackupSetRunner2.getTimestamp(owner), BackupSetRunner2.getSessionInfo(owner).nextSequence(), BackupSetRunner2.getSession(owner)).openStream();
                InputStream stream = new ReplyStream(in);
                try {
                    BackupSetRunner2.getRemoteTree(owner).load(stream);
                } finally {
                    // The stream is closed even when loading throws.
                    stream.close();
                }
                BackupSetRunner2.getEvent(owner).fireLogInfoEvent(BackupSetRunner2.getResources(owner).getMessage("BS_FINISH_DOWNLOAD_REMOTE_FILES"));
                return;
            } catch(Exception exception) {
                // The exception message is used as a resource key; the warning goes to the local
                // log before the pause and to the server log after it.
                BackupSetRunner2.getEvent(owner).fireLogWarnEvent(BackupSetRunner2.getResources(owner).getMessage(exception.getMessage()));
                BackupSetRunner2.getEventList(owner).pause(300000L);
                BackupSetRunner2.getEvent(owner).fireLogServerWarnEvent(BackupSetRunner2.getResources(owner).getMessage(exception.getMessage()));
                count++;
            }
        }
        BackupSetRunner2.getEvent(owner).fireInterruptedBySystemEvent("Cannot get remote file list");
    }
}
