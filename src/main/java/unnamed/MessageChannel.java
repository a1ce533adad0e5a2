/*
 * Hands text lines from senders to a consumer through a queue, with each line wrapped in a
 * NameHolder.
 */
package unnamed;

abstract class MessageChannel {
	private BlockingHandoff queue = new SynchronizedQueue ();

	protected final NameHolder takeMessage () {
		return (NameHolder) queue.take ();
	}

	/** Other name of sendMessage used by the log writers. */
	protected final void writeLine (String line) { sendMessage (line); }

	public final void sendMessage (String line) {
		try {
			NameHolder msg = new NameHolder (line);
			queue.put (msg);
		} catch (InterruptedException ex) {
			// If put is interrupted, the line is dropped and only a stack trace is printed.
			ex.printStackTrace (System.err);
		}
	}
}
