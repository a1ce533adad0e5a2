/*
 * Tree node for parsed markup, holding a name, a text label, a table of properties and ordered
 * child nodes, plus a nesting level fixed at construction. The XmlNode methods at the end are
 * aliases that read the same data.
 */
package unnamed;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

public class PropertyNode implements XmlNode {

    /**
     * Shared empty sentinels, so nodes without children or properties allocate nothing; the
     * sentinels must never be modified.
     */
    private static final Vector emptyChildren = new Vector();
    private static final Hashtable emptyProperties = new Hashtable();

    private int level;

    private String name = null;
    private Hashtable properties = emptyProperties;
    private Vector children = emptyChildren;
    private String label = null;

    PropertyNode(int i)
    {
        level = i;
    }

    final int getLevel()
    {
        return level;
    }

    final void setName(String name)
    {
        this.name = name;
    }

    final void setLabel(String label)
    {
        this.label = label;
    }

    public final String getName()
    {
        return name;
    }
    
    public final String getLabel()
    {
        return label;
    }
    
    public final boolean hasNoChildren()
    {
	return children.size() == 0;
    }

    final void addChild(PropertyNode o)
    {
        // Identity check: the first child replaces the shared sentinel with this node's own
        // Vector, so the sentinel stays empty.
        if (children == emptyChildren)
        {
            children = new Vector();
        }
        children.addElement(o);
    }

    public final Enumeration childElements()
    {
        return children.elements();
    }

    /**
     * The given table is stored without copying, so the caller's later changes show through; null
     * falls back to the empty sentinel.
     */
    final void setProperties(Hashtable table)
    {
        if (table == null)
        {
            properties = emptyProperties;
        }
        else
        {
            properties = table;
        }
    }

    public final Enumeration propertyKeys()
    {
        return properties.keys();
    }

    public final String getProperty(String name)
    {
        // Values are cast to String, so a non-String value throws ClassCastException; a missing
        // key gives null.
        return (String) properties.get(name);
    }

    public final String getTag() { return getName(); }

    public final Enumeration elements() { return childElements(); }

    public final Enumeration getChildren() { return childElements(); }

    public final Enumeration attributeNames() { return propertyKeys(); }

    public final String getAttributeValue(String name) { return getProperty(name); }

    public final String getAttribute(String name) { return getProperty(name); }

    /** The text of a node is kept as its label. */
    public final String getValue() { return getLabel(); }

    public final String getText() { return getLabel(); }

}
