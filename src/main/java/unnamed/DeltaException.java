package unnamed;

/**
 * Exception for delta processing errors.
 */
public class DeltaException extends Exception
{
  public DeltaException() {
    // The default message is used when no reason is given.
    super("Unspecified Delta Exception");
  }

  public DeltaException(String reason) {
    super(reason);
  }
}
