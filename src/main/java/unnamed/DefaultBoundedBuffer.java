/*
 * BoundedBuffer with a default capacity of 200 whose shouldRemoveEldest always answers false.
 */
package unnamed;

public class DefaultBoundedBuffer extends BoundedBuffer {
	
	/*
	 * Uses a default size of 200.
	 */  
	public DefaultBoundedBuffer() {
		this(200);
	}

	public DefaultBoundedBuffer(int capacity) {
		super(capacity);
	}

	public final synchronized boolean shouldRemoveEldest() {
		return false;
	}
}
