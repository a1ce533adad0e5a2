package unnamed;

import com.ixdaria.afc.microsoft.ExMessageNodes;

import java.util.Comparator;

/**
 * Orders items by their path when they are ExMessageNodes.Node and by toString otherwise, ignoring
 * case.
 */
class PathComparator
	implements Comparator
{

	PathComparator(TreeModelOwner owneri)
	{
		owner = owneri;
	}

	public final int compare(Object o1, Object o2)
	{
		String s = o1.toString();
		if(o1 instanceof ExMessageNodes.Node)
			s = ((ExMessageNodes.Node)o1).getPath();
		String s1 = o2.toString();
		if(o2 instanceof ExMessageNodes.Node)
			s1 = ((ExMessageNodes.Node)o2).getPath();
		// Null arguments throw NullPointerException at the toString calls above.
		return s.compareToIgnoreCase(s1);
	}

	private final TreeModelOwner owner;
}
