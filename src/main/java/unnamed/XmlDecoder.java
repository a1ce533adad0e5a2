package unnamed;

import java.util.Enumeration;

/**
 * Static helpers that read parsed XML nodes and turn structural problems into
 * UnspecifiedException.
 */
public class XmlDecoder extends XmlDecoderBase
{

    public XmlDecoder()
    {
    }

    /**
     * Checks that the node's name equals the tag, then returns the first child's value, or an
     * empty string if the node has no children.
     */
    public static final String getStringTag(XmlNode xmlnode, String s)
        throws UnspecifiedException
    {
        if(xmlnode == null || xmlnode.getName() == null)
            throw new UnspecifiedException("XmlDecoder.GetStringTag: ParsedXML is null for tag=" + s);
        if(xmlnode.getName().compareTo(s) != 0)
            throw new UnspecifiedException("XmlDecoder.GetStringTag: " + s + " tag is missing");
        Enumeration enumeration = xmlnode.elements();
        if(enumeration.hasMoreElements())
            return ((XmlNode)enumeration.nextElement()).getValue();
        else
            return "";
    }

    /**
     * Looks up an attribute by exact name and returns null when it is absent; only a null node
     * throws.
     */
    public static final String getAttribute(XmlNode xmlnode, String s)
        throws UnspecifiedException
    {
        if(xmlnode == null)
            throw new UnspecifiedException("XmlDecoder.GetAttribute: ParsedXML is null where getting attrib=" + s);
        Enumeration enumeration = xmlnode.attributeNames();
        String s1;
        do
        {
            if(!enumeration.hasMoreElements())
                break;
            s1 = (String)enumeration.nextElement();
            if(s1.compareTo(s) == 0)
                return xmlnode.getAttributeValue(s1);
        } while(true);
        return null;
    }

    /**
     * Throws when the node name differs from the expected tag; an "Err" node gets its own message
     * so server error replies can be told apart.
     */
    public static final void checkTagName(XmlNode xmlnode, String s)
        throws UnspecifiedException
    {
        if(xmlnode == null)
            throw new UnspecifiedException("XmlDecoder.CheckTagName: ParsedXML is null where check Tag=" + s);
        // A node with a null name throws NullPointerException here, unlike in getStringTag.
        if(xmlnode.getName().compareTo(s) != 0)
        {
            if(xmlnode.getName().compareTo("Err") == 0)
                throw new UnspecifiedException("XmlDecode.CheckTagName: Error tag is encountered in XML document.");
            else
                throw new UnspecifiedException("XmlDecode.CheckTagName: " + s + " tag is missing.");
        } else
        {
            return;
        }
    }

    public static final String getTagName(XmlNode xmlnode)
        throws UnspecifiedException
    {
        if(xmlnode == null)
            throw new UnspecifiedException("XmlDecoder.getTagName: ParsedXML is null");
        else
            return xmlnode.getName();
    }

    /**
     * There is no null or empty check, so a node without children throws NoSuchElementException.
     */
    public static final XmlNode getFirstChild(XmlNode xmlnode)
    {
        return (XmlNode)xmlnode.elements().nextElement();
    }

    public static final Enumeration getChildren(XmlNode xmlnode)
    {
        return xmlnode.elements();
    }
}
