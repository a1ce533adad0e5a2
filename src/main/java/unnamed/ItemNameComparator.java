/*
 * Orders NamedItem objects by name, ignoring case. A null on either side counts as equal, and
 * objects of any other type fail the cast.
 */
package unnamed;

import java.util.Comparator;

class ItemNameComparator
	implements Comparator
{

	ItemNameComparator(RestoreTreeBuilder owner)
	{
		this.owner = owner;
	}

	public final int compare(Object o1, Object o2)
	{
		if(o1 == null || o2 == null)
			return 0;
		NamedItem item1 = (NamedItem)o1;
		NamedItem item2 = (NamedItem)o2;
		return item1.getName().compareToIgnoreCase(item2.getName());
	}

	private final RestoreTreeBuilder owner;
}
