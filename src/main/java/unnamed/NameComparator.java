/*
 * Orders CheckSumInfo objects by label, ignoring case on Windows and not elsewhere, and breaks
 * ties by owner or by location in descending order.
 */
package unnamed;

import java.util.Comparator;

/**
 * Used for sorting CheckSumInfo by name.
 */
class NameComparator implements Comparator {

    // Instance variables initialized by constructor --------------------------
    private final RestoreClient owner;

    // Constructors -----------------------------------------------------------

    NameComparator(final RestoreClient owner) {
        this.owner = owner;
    }

    // Implementation of java.util.Comparator ---------------------------------

	public final int compare(final Object o1, final Object o2) {
		// A null on either side counts as equal rather than throwing.
		if (o1 == null || o2 == null) return 0;
	
		final CheckSumInfo sh1 = (CheckSumInfo) o1;
		final CheckSumInfo sh2 = (CheckSumInfo) o2;
	
		// by name
		final String label1 = sh1.getLabel();
		final String label2 = sh2.getLabel();
		int comp = 0;
	
		if (SystemInfo.isWindows) {
			comp = label1.compareToIgnoreCase(label2);
		}
		else {
			comp = label1.compareTo(label2);
		}
		
		if (comp != 0) {
			return comp;
		}
		else {
			// by Owner
			if ("".equals(sh1.getOwner())) {
				// by location
				if (SystemInfo.isWindows) {
					// Only sh1's owner picks the tie-break: when it is empty, locations are
					// compared instead of owners. The operands are swapped, so with locations "a"
					// and "b" the result is positive and "b" sorts first.
					return sh2.getLocation().compareToIgnoreCase(sh1.getLocation());
				}
				else {
					return sh2.getLocation().compareTo(sh1.getLocation());
				}
			}
			else {
				if (SystemInfo.isWindows) {
					return sh2.getOwner().compareToIgnoreCase(sh1.getOwner());
				}
				else {
					return sh2.getOwner().compareTo(sh1.getOwner());
				}
			}
		}
	}
}
