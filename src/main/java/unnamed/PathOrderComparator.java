package unnamed;

import java.util.Comparator;

/**
 * Sorts NamedItem entries by path, so a folder comes before what is inside it.
 */
class PathOrderComparator implements Comparator
{
	private final RestoreTreeBuilder owner;

	PathOrderComparator(RestoreTreeBuilder owner)
	{
		this.owner = owner;
	}

	public final int compare(Object o1, Object o2)
	{
		if (o1 == null || o2 == null)
			return 0;
		return ((NamedItem)o1).getPath().compareTo(((NamedItem)o2).getPath());
	}
}
