package unnamed;

import java.util.Vector;

/**
 * A vector of NameHolder items, each wrapping a String.
 */
public class StringItemVector extends Vector
{
	public StringItemVector(int initialCapacity, int capacityIncrement)
	{
		super(initialCapacity, capacityIncrement);
	}

	/**
	 * Throws ClassCastException if some other code added an element that is not a NameHolder.
	 */
	public final NameHolder getItem(int index)
	{
		return (NameHolder) elementAt(index);
	}

	/**
	 * The argument is wrapped in a new NameHolder, so every element added here is a NameHolder.
	 */
	public final void addItem(String ownerCharset)
	{
		addElement(new NameHolder(ownerCharset));
	}
}
