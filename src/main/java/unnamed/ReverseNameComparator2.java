package unnamed;

import java.util.Comparator;

/**
 * A comparator that orders NamedItem objects by name, ignoring case,
 * in reverse order. Null arguments compare as equal.
 */
class ReverseNameComparator2 implements Comparator
{
	/**
	 * Null on either side returns 0, so the order with nulls is not consistent. Items must be
	 * NamedItem, and a null name throws.
	 */
	private final ExchangeRestoreTask owner;

	ReverseNameComparator2(ExchangeRestoreTask task)
	{
		owner = task;
	}

	public final int compare(Object o1, Object o2)
	{
		if ((o1 == null) || 
			(o2 == null))
			return(0);


		NamedItem nl1 = (NamedItem) o1;
		NamedItem nl2 = (NamedItem) o2;

		String name1 = nl1.getItemName();
		String name2 = nl2.getItemName();

		// The arguments are swapped to give descending order. Example: "b" comes before "A".
		return (name2.compareToIgnoreCase(name1));
	}
}
