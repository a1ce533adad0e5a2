/*
 * An IOException whose no-argument form takes its message from a shared ExceptionMessages lookup
 * of the unknown-exception key; getMessages exposes that shared instance within the package.
 */
package unnamed;

import java.io.IOException;

public class LocalizedIOException extends IOException {

  private static final ExceptionMessages messages = new ExceptionMessages();

  public LocalizedIOException() {
    this(messages.getText(ExceptionMessages.UNKNOWN_EXPT_KEY));
  }

  public LocalizedIOException(String msg) {
    super(msg);
  }

  static final ExceptionMessages getMessages() { return messages; }

}
