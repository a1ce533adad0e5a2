/*
 * Orders NamedItem values by time, then by name when the times are equal.
 */
package unnamed;

import java.util.Comparator;

class TimeOrderComparator implements Comparator
{
    private final RestoreTreeBuilder owner;


    TimeOrderComparator(RestoreTreeBuilder owner)
    {
        this.owner = owner;
    }


    public final int compare(Object a, Object b)
    {
        // A null on either side counts as equal to anything, so nulls get no fixed place in a
        // sort.
        if ((a == null) || (b == null))
        {
            return 0;
        }

        NamedItem d1 = (NamedItem)a;
        NamedItem d2 = (NamedItem)b;

        int c1 = d1.getTime().compareTo(d2.getTime());

        if (c1 != 0)
        {
            return c1;
        }
        else
        {
            return d1.getName().compareTo(d2.getName());
        }
    }
}
