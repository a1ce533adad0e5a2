package unnamed;

import java.util.Comparator;

/**
 * Sorts the version folders of a local backup ("Current" and backup dates) in reverse order,
 * ignoring case, so "Current" comes first and then the newest date. Takes the folder names as
 * strings or NameHolder items.
 */
class DirOrderComparator implements Comparator
{
	private final RestoreTreeBuilder owner;

	DirOrderComparator(RestoreTreeBuilder owner)
	{
		this.owner = owner;
	}

	public final int compare(Object o1, Object o2)
	{
		// A null on either side compares equal.
		if (o1 == null || o2 == null)
			return 0;
		return o2.toString().compareToIgnoreCase(o1.toString());
	}
}
