package unnamed;

import java.util.Comparator;

class ItemNameComparator
	implements Comparator
{

	ItemNameComparator(RestoreTreeBuilder restoretreebuilder)
	{
		owner = restoretreebuilder;
	}

	/**
	 * A null on either side compares equal to anything; items that are not NamedItem throw
	 * ClassCastException.
	 */
	public final int compare(Object o1, Object o2)
	{
		if(o1 == null || o2 == null)
			return 0;
		NamedItem nameditem = (NamedItem)o1;
		NamedItem nameditem1 = (NamedItem)o2;
		return nameditem.getName().compareToIgnoreCase(nameditem1.getName());
	}

	private final RestoreTreeBuilder owner;
}
