package unnamed;

import java.util.Arrays;
import java.util.Comparator;

/**
 * Sorts the entries of the file trees in place by their names: case-sensitive, or ignoring case
 * where the tree shows the system's names.
 */
class ArrayUtil
{
    private static final Comparator nameOrder = new ObjectToStringComparator();
    private static final Comparator systemNameOrder = new CaseInsensitiveComparator();

    public static final void sort(Object[] items)
    {
        Arrays.sort(items, nameOrder);
    }

    public static final void sortByName(Object[] items)
    {
        Arrays.sort(items, nameOrder);
    }

    public static final void sortBySystemName(Object[] items)
    {
        Arrays.sort(items, systemNameOrder);
    }

    public static final void sortAlternate(Object[] items)
    {
        Arrays.sort(items, systemNameOrder);
    }
}
