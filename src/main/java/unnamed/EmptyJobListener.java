/*
 * Implements onStarted and onStopped as no-ops, so subclasses override only the handlers they
 * need.
 */
package unnamed;

public abstract class EmptyJobListener
  implements StatusListener
{
  public void onStarted(ObjectEvent event)
  {
  }

  public void onStopped(ObjectEvent event)
  {
  }
}
