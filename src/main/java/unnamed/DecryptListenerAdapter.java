/*
 * Overrides each of the nine decryption event handlers with an empty body, so every decryption
 * start, stop, per-file, error, progress and status event delivered here is ignored.
 */
package unnamed;

class DecryptListenerAdapter extends DecryptEventAdapter
{
	private final ExchangeRestoreTask owner;

	DecryptListenerAdapter(ExchangeRestoreTask rmj)
	{
		owner = rmj;
	}

	public final void doStartDecrypt(LogEvent lr) {
	}

	public final void doStopDecrypt(LogEvent lr) {
	}

	public final void doFileDecrypted(LogEvent lr) {
	}

	public final void doDecryptError(LogEvent lr) {
	}

	public final void doSetCurrentFilename(LogEvent lr) {
	}

	public final void doSetCurrentFileSize(LogEvent lr) {
	}

	public final void doSetProgress(LogEvent lr) {
	}

	public final void doSetSaveTo(LogEvent lr) {
	}

	public final void doShowStatus(LogEvent lr) {
	}
}
