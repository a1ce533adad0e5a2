/*
 * IOException that carries a localized message; with no argument it uses the UNKNOWN_EXPT text.
 */
package unnamed;

import java.io.IOException;

/**
 * <b>LogException</b> is an I/O exception with a localized message.
 */
@SuppressWarnings("serial")
public class LogException extends IOException implements Localizable {
	/**
	 * One shared message source for all instances, used only by the no-argument constructor.
	 */
	private static final ErrorMessages resources = new ErrorMessages();
	/**
	 * Construct a default LogException.
	 */
	public LogException() {
		this(LogException.resources.by(ErrorMessages.UNKNOWN_EXPT));
	}
	/**
	 * Construct a LogException.
	 * @param msg The detail explanation of exception's reason.
	 */
	public LogException(String msg) {
		super(msg);
	}
}
