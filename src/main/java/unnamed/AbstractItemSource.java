package unnamed;

/**
 * <code>AbstractItemSource</code> defines the class structure of an item
 * source with a root node and indexed nodes.
 */
public abstract class AbstractItemSource extends DataRow {

	/**
	 * Entry point of the item tree.
	 */
	public abstract Marker getRootNode();

	public abstract Object getNodeAt(int i);
}
