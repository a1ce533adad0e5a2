package unnamed;

/**
 * Each message passes through a blocking handoff from a sender thread to the subclass that takes
 * it.
 */
abstract class MessageChannel {
	private BlockingHandoff queue = new BlockingMessageQueue ();

	protected final LogLine takeMessage () {
		return (LogLine) queue.take ();
	}

	public final void sendMessage (String line) {
		try {
			LogLine msg = new LogLine (line);
			queue.put (msg);
		} catch (InterruptedException ex) {
			// An interrupted put drops the message; the interrupt status is not restored.
			ex.printStackTrace (System.err);
		}
	}
}
