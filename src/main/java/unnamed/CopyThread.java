package unnamed;

import java.io.File;

/**
 * Runs one unzip off the calling thread and keeps the owning dialog's flags and controls in step
 * with it.
 */
class CopyThread extends Thread {
	private final File sourceFile;
	private final String targetPath;
	private final UnzipDialog panel;

	CopyThread(UnzipDialog panel, File sourceFile, String targetPath) {
		this.panel = panel;
		this.sourceFile = sourceFile;
		this.targetPath = targetPath;
	}

	public final void run() {
		this.panel.restoreOnStop = false;
		this.panel.running = true;
		this.panel.stopRequested = false;
		// The status starts as success; the dialog may replace it while the unzip is running, and
		// the finally block logs whatever it holds at the end.
		this.panel.status = UnzipDialog.logEndSuccess;

		this.panel.stopButton.setEnabled(true);
		this.panel.log(UnzipDialog.logStart);

		try {
			this.panel.unzipDirectory(this.sourceFile, new File(this.targetPath));
		} finally {
			this.panel.running = false;
			this.panel.log(this.panel.status);
			this.panel.setControlsEnabled(true);
			this.panel.stopButton.setEnabled(false);

			// restoreOnStop is reset at the start, so only a request made during this run triggers
			// closeOrStop.
			if (this.panel.restoreOnStop) {
				this.panel.closeOrStop();
			}
		}
	}
}
