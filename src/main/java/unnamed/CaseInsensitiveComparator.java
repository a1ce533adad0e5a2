package unnamed;

import java.util.Comparator;

class CaseInsensitiveComparator implements Comparator {
    /**
     * Throws NullPointerException if either argument is null, since toString is called on both.
     */
    public final int compare(Object o, Object obj) {
        return o.toString().compareToIgnoreCase(obj.toString());
    }
}
