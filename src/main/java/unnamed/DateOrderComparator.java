package unnamed;

import java.util.Comparator;

/**
 * Sorts backup date folder names so the preferred version is reached first: "Current", then the
 * newest date.
 */
class DateOrderComparator implements Comparator
{
	private final RestoreTreeBuilder owner;

	DateOrderComparator(RestoreTreeBuilder owner)
	{
		this.owner = owner;
	}

	public final int compare(Object o1, Object o2)
	{
		if (o1 == null || o2 == null)
			return 0;
		return ((String)o2).compareToIgnoreCase((String)o1);
	}
}
