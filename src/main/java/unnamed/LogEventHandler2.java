/*
 * Routes log events to the owner's session log at the matching level. Errors also set the owner's
 * stop status to BS_STOP_SUCCESS_WITH_ERROR, and two other events mark the owner as cancelled.
 */
package unnamed;

class LogEventHandler2 extends LogEventAdapter3 {
	private final BackupSetWorker owner;

	LogEventHandler2(BackupSetWorker owner) {
		this.owner = owner;
	}

	public final void doLogInfo(LogEvent e) {
		BackupSetWorker.getSession(this.owner).logInfo(e.toString());
	}

	public final void doLogWarn(LogEvent e) {
		BackupSetWorker.getSession(this.owner).logWarn(e.toString());
	}

	public final void doLogError(LogEvent e) {
		Object payload = e.getPayload();
		String msgStr = null;
		// An exception payload is logged by its message; any other payload by the event text.
		if (payload instanceof Exception) {
			msgStr = ((Exception) payload).getMessage();
		} else {
			msgStr = e.toString();
		}
		BackupSetWorker.getSession(this.owner).logError(msgStr);
		BackupSetWorker.setStopStatus(this.owner,
				"BS_STOP_SUCCESS_WITH_ERROR");
	}

	public final void onErrorEv(LogEvent e) {
		String msg = e.toString();
		// Compares the event text with the resolved resource messages. Text equal to the
		// with-error message is logged as an error, the with-warning message as a warning, and
		// anything else as info.
		if (BackupSetWorker.getRes(this.owner).getMessage("BS_STOP_SUCCESS_WITH_ERROR")
				.equals(msg)) {
			BackupSetWorker.getSession(this.owner).logError(msg);
		} else if (BackupSetWorker.getRes(this.owner).getMessage(
				"BS_STOP_SUCCESS_WITH_WARNING").equals(msg)) {
			BackupSetWorker.getSession(this.owner).logWarn(msg);
		} else {
			BackupSetWorker.getSession(this.owner).logInfo(msg);
		}
	}

	public final void onInfoLv(LogEvent e) {
		BackupSetWorker.setCancelled(this.owner, true);
	}

	public final void onInfoCv(LogEvent e) {
		BackupSetWorker.setCancelled(this.owner, true);
	}
}
