package unnamed;

/**
 * Handles every decrypt event by ignoring it, so the restore job receives no decrypt progress or
 * errors through this listener.
 */
class DecryptListenerAdapter extends DecryptEventAdapter
{
	private final RestoreJob owner;

	DecryptListenerAdapter(RestoreJob rmj)
	{
		owner = rmj;
	}

	public final void doStartDecrypt(LogRecord lr) {
	}

	public final void doStopDecrypt(LogRecord lr) {
	}

	public final void doFileDecrypted(LogRecord lr) {
	}

	public final void doDecryptError(LogRecord lr) {
	}

	public final void doSetCurrentFilename(LogRecord lr) {
	}

	public final void doSetCurrentFileSize(LogRecord lr) {
	}

	public final void doSetProgress(LogRecord lr) {
	}

	public final void doSetSaveTo(LogRecord lr) {
	}

	public final void doShowStatus(LogRecord lr) {
	}
}
