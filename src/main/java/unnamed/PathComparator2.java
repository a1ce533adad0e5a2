package unnamed;

import com.ixdaria.afc.microsoft.ExMessageNodes;

import java.util.Comparator;

/**
 * Compare nodes by path order.
 */
class PathComparator2 implements Comparator {

    // Instance variables initialized by constructor --------------------------
    private final MailFolderNode owner;

    // Constructors -----------------------------------------------------------

    PathComparator2(final MailFolderNode owner) {
        this.owner = owner;
    }

    // Implementation of Comparator -------------------------------------------

    /**
     * Compare the path of the two nodes, or their string forms otherwise.
     */
    public final int compare(final Object o1, final Object o2) {
		// Mixed or non-node pairs fall back to their string forms.
		String path1 = o1.toString();
		String path2 = o2.toString();
	
		if ( o1 instanceof ExMessageNodes.Node && o2 instanceof ExMessageNodes.Node ) {
			path1 = ((ExMessageNodes.Node) o1).getPath();
			path2 = ((ExMessageNodes.Node) o2).getPath();
		}
		// Case is ignored, so paths differing only in case compare equal.
		return path1.compareToIgnoreCase(path2);
	}
}
