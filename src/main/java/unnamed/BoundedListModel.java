package unnamed;

import java.util.ArrayList;

import javax.swing.AbstractListModel;

/**
 * BoundedListModel is a fixed memory capacity list model implementation to
 * contain items added through the call of addItem(...).
 * 
 * With a maximum size set upon construction, the implementation automatically
 * delete the first-in-first-remove item when the size has reached the
 * capacity.
 */
public class BoundedListModel extends AbstractListModel {

	// size limit
	int maxSize;
	// FIFO container
	ArrayList items;

	public BoundedListModel() {
		this.items = new ArrayList();
		// -1 means no limit, since the size can never equal it.
		this.maxSize = -1;
	}

	public BoundedListModel(int size) {
		this();
		this.maxSize = size;
	}

	/**
	 * Adds the given object to the list.
	 * <p>
	 * Points to note:
	 * <ul>
	 * <li> Items are added in first-come-first-serve order.
	 * <li> It is synchronized, ensure thread safety.
	 * <li> If the list is full, the first item in order is promptly removed.
	 * </ul>
	 * 
	 * @param item
	 *            the item to be added.
	 */
	public final synchronized void addItem(Object item) {
		int offset = this.getSize(); // stands at size
		// When full, the oldest item is removed first, so the size stays at maxSize.
		if (offset == this.maxSize) {
			this.items.remove(0);
		} else {
			// grow the list by one if not full
			offset++; // stands at size + 1
		}
		this.items.add(item);

		// Example: adding to 3 of 5 items reports 0..4; when full at 5 it reports 0..5 because
		// nothing grew.
		this.fireContentsChanged(this, 0, offset++);
	}

	/**
	 * Gets element at the index position.
	 */
	public final synchronized Object getElementAt(int index) {
		// Throws for an index outside 0..size-1.
		return this.items.get(index);
	}

	/**
	 * Gets the number of elements.
	 */
	public final int getSize() {
		return this.items.size();
	}
}
