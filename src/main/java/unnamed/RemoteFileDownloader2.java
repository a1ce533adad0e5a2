/*
 * Downloads the remote file list for an MSSQL backup set task and restores it into the task's root
 * tree. It makes up to 72 attempts with a pause after each failure. Success logs a finish message
 * and returns; if every attempt fails, an interrupted-by-system event is fired.
 */
package unnamed;

import java.io.InputStream;

class RemoteFileDownloader2 implements Runnable {

    // Instance variables initialized by constructor --------------------------
    private final MSSQLBackupSetTask task;

    // Constructors -----------------------------------------------------------

    RemoteFileDownloader2(final MSSQLBackupSetTask task) {
        this.task = task;
    }

    // Implementation of Runnable ---------------------------------------------

    public final void run() {
		MSSQLBackupSetTask.getEvent(task).fireLogInfoEvent(MSSQLBackupSetTask.getResources(task).getString("BS_START_DOWNLOAD_REMOTE_FILES"));

		for (int stopCtr = 0; stopCtr < 72; stopCtr++) {
			try {
				Credentials crd = MSSQLBackupSetTask.getContext(task).getCredentials();
				String userId = crd.getUserId();
				String password = crd.getPassword();

				// Credentials and a new sequence number are fetched inside the loop, so each retry
				// builds a new request with the next sequence value.
				FileListRecord sfs = new FileListRecord(userId, //
						password, //
						MSSQLBackupSetTask.getBackupSet(task).getSessionId(), //
						MSSQLBackupSetTask.getDateString(task), //
						MSSQLBackupSetTask.getStats(task).nextSequence(), //
						MSSQLBackupSetTask.getContext(task));

				InputStream in = sfs.openStream();
				InputStream in2 = new ReplyStream(in);
				try {
					MSSQLBackupSetTask.getRootTree(task).restore(in2);
				}
				finally {
					// The finally block closes the wrapper even when restore throws, before
					// control reaches the retry path.
					in2.close();
				}

				MSSQLBackupSetTask.getEvent(task).fireLogInfoEvent(MSSQLBackupSetTask.getResources(task).getString("BS_FINISH_DOWNLOAD_REMOTE_FILES"));
				return;
			}
			catch (Exception ex) {
				// The exception message serves as the resource key for both the local warning and
				// the server warning.
				MSSQLBackupSetTask.getEvent(task).fireLogWarnEvent(MSSQLBackupSetTask.getResources(task).getString(ex.getMessage()));
				// Waits 300000 between the two warnings before the next attempt begins.
				MSSQLBackupSetTask.getWarningLog(task).pause(300000L);
				MSSQLBackupSetTask.getEvent(task).fireLogServerWarnEvent(MSSQLBackupSetTask.getResources(task).getString(ex.getMessage()));
			}
		}

		// out of retries
		MSSQLBackupSetTask.getEvent(task).fireInterruptedBySystemEvent("Cannot get remote file list");
    }
}
