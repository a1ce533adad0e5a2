/*
 * Comparator that orders NamedItem objects by name, descending and ignoring case. A pair with a
 * null member counts as equal.
 */
package unnamed;

import java.util.Comparator;

class ReverseNameComparator implements Comparator
{
    private final RestoreTreeBuilder owner;
    
    ReverseNameComparator(RestoreTreeBuilder owner)
    {
        this.owner = owner;
    }
    
    public final int compare(Object first, Object second)
    {
        String firstName = "";
        
        String secondName = "";
        
        if(first == null || second == null)
            return 0;
        
        NamedItem item = (NamedItem)first;
        NamedItem item2 = (NamedItem)second;
        
        firstName = item.getName();
        secondName = item2.getName();
        
        // Swapping the operands reverses the order, so "beta" sorts before "Alpha".
        return secondName.compareToIgnoreCase(firstName);
    }
}
