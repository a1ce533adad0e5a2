/*
 * Orders objects by their toString() text; a null argument throws NullPointerException.
 */
package unnamed;

import java.util.Comparator;

class ObjectToStringComparator implements Comparator
{
    public final int compare(Object o1, Object o2)
    {
        return o1.toString().compareTo(o2.toString());
    }
}
