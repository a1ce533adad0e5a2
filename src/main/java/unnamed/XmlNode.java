package unnamed;

import java.util.Enumeration;

/**
 * A parsed XML element: its tag, attributes, child nodes and text.
 */
public interface XmlNode
{
    public String getName();

    public String getTag();

    public Enumeration elements();

    public Enumeration getChildren();

    public Enumeration attributeNames();

    public String getAttributeValue(String name);

    public String getAttribute(String name);

    public String getValue();

    public String getText();
}
