package unnamed;

import java.util.EventObject;

/**
 * <code>ObjectEvent</code> refers to an event object that carries a payload
 * beside the source of the event.
 */
public class ObjectEvent extends EventObject {

	private Object payload;

	/**
	 * Creates an instance of the <code>ObjectEvent</code> object.
	 * 
	 * @param source
	 *            the source of the event.
	 * @param data
	 *            the related data.
	 */
	public ObjectEvent(BackupDataMarker source, Object data) {
		super(source);
		this.payload = data;
	}

	/**
	 * Gets the event payload.
	 * 
	 * @return the event payload.
	 */
	public final Object getPayload() {
		return this.payload;
	}

	/**
	 * Gets the string representation of the object event.
	 * 
	 * @return the string representation of the event.
	 */
	public final String toString() {
		return this.payload.toString();
	}
}
