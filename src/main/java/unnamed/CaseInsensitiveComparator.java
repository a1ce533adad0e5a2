/*
 * Orders any objects by their toString text, ignoring letter case.
 */
package unnamed;

import java.util.Comparator;

class CaseInsensitiveComparator implements Comparator {
    public final int compare(Object o, Object other) {
        return o.toString().compareToIgnoreCase(other.toString());
    }
}
