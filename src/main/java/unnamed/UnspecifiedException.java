/*
 * An AppException that uses a fixed default message when none is given, or else the caller's
 * message.
 */
package unnamed;

public class UnspecifiedException extends AppException {

  public UnspecifiedException() {
    super("Unspecified Expt.");
  }

  public UnspecifiedException(String msg) {
    super(msg);
  }

}
