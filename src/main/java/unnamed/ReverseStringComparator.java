/*
 * Sorts strings in descending case-insensitive order, so "b" comes before "A". A null on either
 * side counts as equal.
 */
package unnamed;

import java.util.Comparator;

class ReverseStringComparator
	implements Comparator
{

	ReverseStringComparator(RetentionPolicy policy)
	{
		owner = policy;
	}

	public final int compare(Object o1, Object o2)
	{
		if(o1 == null || o2 == null)
			return 0;
		String first = (String)o1;
		String second = (String)o2;
		return second.compareToIgnoreCase(first);
	}

	private final RetentionPolicy owner;
}
