/*
 * Broadcast listener with empty start and finish handlers for subclasses to override.
 */
package unnamed;

public abstract class ListenerAdapter2 implements BroadcastListener
{
	public void onStart(ObjectEvent e) {}
	
	
	public void onFinish(ObjectEvent e) {}

}
