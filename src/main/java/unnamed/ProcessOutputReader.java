/*
 * A worker thread that copies a process's standard output, line by line, into a ListCollector
 * until the stream ends.
 */
package unnamed;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

class ProcessOutputReader extends Thread {
	private final Process process;
	private final ListCollector logSink;

	ProcessOutputReader(Process process, ListCollector logSink) {
		this.process = process;
		this.logSink = logSink;
	}

	public final void run() {
		InputStream processStream = this.process.getInputStream();
		if (processStream == null) {
			return;
		}

		BufferedReader reader = new BufferedReader(new InputStreamReader(processStream));

		String line;
		try {
			// readLine strips line terminators and returns null at end of stream, which ends the
			// loop once the process closes its output.
			while ((line = reader.readLine()) != null) {
				this.logSink.addItem(line);
			}
		} catch (IOException ioe) {
			// A read failure is reported as one extra item holding the exception message, which
			// may be null, rather than being thrown from the thread.
			this.logSink.addItem(ioe.getMessage());
		} finally {
			try {
				reader.close();
			} catch (IOException ioe) {
				this.logSink.addItem(ioe.getMessage());
			}

		}

	}
}
