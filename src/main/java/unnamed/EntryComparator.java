/*
 * Orders NamedItem entries by sort key ascending, with ties broken by secondary sort key
 * descending.
 */
package unnamed;

import java.util.Comparator;

class EntryComparator implements Comparator
{
	private final RestoreTreeBuilder owner;

	EntryComparator(RestoreTreeBuilder rtb)
	{
		this.owner = rtb;
	}

	public final int compare(Object o1, Object o2)
	{
		// A null on either side counts as equal, so nulls get no fixed position.
		if (o1 == null || o2 == null)
		{
			return 0;
		}

		NamedItem e1 = (NamedItem) o1;
		NamedItem e2 = (NamedItem) o2;
		int result = e1.getSortKey().compareTo(e2.getSortKey());
		if (result != 0)
		{
			return result;
		}
		else
		{
			return e2.getSecondarySortKey().compareTo(e1.getSecondarySortKey());
		}
	}
}
