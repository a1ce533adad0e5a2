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
        String s = "";
        
        String str2 = "";
        
        if(first == null || second == null)
            return 0;
        
        NamedItem item = (NamedItem)first;
        NamedItem item2 = (NamedItem)second;
        
        s = item.getName();
        str2 = item2.getName();
        
        // Descending by name, ignoring case. A null argument makes the pair compare as equal.
        return str2.compareToIgnoreCase(s);
    }
}
