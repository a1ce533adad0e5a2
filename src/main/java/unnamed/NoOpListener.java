package unnamed;

/**
 * <p>Title: NoOpListener</p>
 *
 * <p>Description: The NoOpListener class represents an empty implementation of the ObjectListener interface for
 * situations where the client doesn't want to implement all the methods on the interface.
 * </p>
 *
 */

public abstract class NoOpListener implements ObjectListener
{
  /**
   * Ignores every notification; subclasses override only what they need.
   */
  public void onNotify(ObjectEvent evt) {
  }
}
