package unnamed;

/**
 * An error reply of the server, <Reply><Err>text</Err></Reply>; it prints as its text.
 */
public class ErrorReply extends NodeBase {
	private String message;

	public ErrorReply(String message) {
		this.message = message;
	}

	public final String toString() {
		return message;
	}
}
