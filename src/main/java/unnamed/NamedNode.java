/*
 * Named entry with size, offset, modification time, hidden and selected flags, and an optional
 * collection of child NamedNodes that can be looked up by name.
 */
package unnamed;

import java.util.Collection;
import java.util.Iterator;

class NamedNode
{
    Collection children;
    boolean selected;
    String name;
    boolean hidden;
    long size;
    long offset;
    long lastModified;
    
    public NamedNode(Collection children, String name, boolean hidden, long size, long offset, long lastModified, boolean selected)
    {
        this.children = children;
        this.name = name;
        this.hidden = hidden;
        this.size = size;
        this.offset = offset;
        this.lastModified = lastModified;
        this.selected = selected;
    }
    
    /**
     * Scans the children in order and returns the first whose name equals searchName exactly,
     * case-sensitively. Returns null when there are no children, no search name or no match. Every
     * child must be a NamedNode.
     */
    public final NamedNode findByName(String searchName)
    {
        if((children == null) || (searchName == null))
        {
            return null;
        }
        
        Iterator it = children.iterator();
        
        NamedNode node = null;
        
        while (it.hasNext())
        {
            node = (NamedNode)it.next();
            if(searchName.equals(node.name))
            {
                return node;
            }
        }
        
        return null;
    }
}
