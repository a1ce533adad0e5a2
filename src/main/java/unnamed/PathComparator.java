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

	PathComparator(TreeModelOwner owner)
	{
		this.owner = owner;
	}

	public final int compare(Object o1, Object o2)
	{
		String path1 = o1.toString();
		if(o1 instanceof ExMessageNodes.Node)
			path1 = ((ExMessageNodes.Node)o1).getPath();
		String path2 = o2.toString();
		if(o2 instanceof ExMessageNodes.Node)
			path2 = ((ExMessageNodes.Node)o2).getPath();
		// Null arguments throw NullPointerException at the toString calls above.
		return path1.compareToIgnoreCase(path2);
	}

	private final TreeModelOwner owner;
}
