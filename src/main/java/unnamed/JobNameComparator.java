package unnamed;

import java.util.Comparator;

/**
 * Sorts backup job names newest first: job names are timestamps (yyyy-MM-dd-HH-mm-ss), and
 * "Current" sorts before all of them.
 */
class JobNameComparator implements Comparator
{
	private final RestoreClient owner;

	JobNameComparator(RestoreClient owner)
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
