package unnamed;

/**
 * Receives ObjectEvent notifications on start and on end.
 */
public interface StatusListener3 extends java.util.EventListener
{

	/**
	 * Occurs upon the start
	 * 
	 * @param evt
	 */
	public void onStart(ObjectEvent evt);

	/**
	 * Occurs upon the end
	 * 
	 * @param evt
	 */
	public void onEnd(ObjectEvent evt);

}
