/*
 * Implements onFileStart and onFileEnd as no-ops, so subclasses override only the handlers they
 * need.
 */
package unnamed;

public abstract class EmptyStageListener
  implements FileEventListener2
{
  public void onFileStart(ObjectEvent event)
  {
  }

  public void onFileEnd(ObjectEvent event)
  {
  }
}
