/*
 * Static helpers that check an XmlNode's tag name and read its text or attributes, throwing
 * UnspecifiedException with the calling method named in the message when the node is missing or
 * misnamed. Names are compared with compareTo, so a match must be exact and case-sensitive.
 */
package unnamed;

import java.util.Enumeration;

public class XmlDecoder extends XmlDecoderBase
{

    public XmlDecoder()
    {
    }

    public static final String getStringTag(XmlNode node, String tag)
        throws UnspecifiedException
    {
        if(node == null || node.getName() == null)
            throw new UnspecifiedException("XmlDecoder.GetStringTag: ParsedXML is null for tag=" + tag);
        if(node.getName().compareTo(tag) != 0)
            throw new UnspecifiedException("XmlDecoder.GetStringTag: " + tag + " tag is missing");
        // The tag's value comes from its first child, e.g. a node "Name" holding text "abc" yields
        // "abc"; a tag with no children yields the empty string, not null.
        Enumeration children = node.elements();
        if(children.hasMoreElements())
            return ((XmlNode)children.nextElement()).getValue();
        else
            return "";
    }

    public static final String getAttribute(XmlNode node, String attributeName)
        throws UnspecifiedException
    {
        if(node == null)
            throw new UnspecifiedException("XmlDecoder.GetAttribute: ParsedXML is null where getting attrib=" + attributeName);
        // Linear scan of the attribute names; an absent attribute gives null rather than an
        // exception.
        Enumeration names = node.attributeNames();
        String name;
        do
        {
            if(!names.hasMoreElements())
                break;
            name = (String)names.nextElement();
            if(name.compareTo(attributeName) == 0)
                return node.getAttributeValue(name);
        } while(true);
        return null;
    }

    public static final void checkTagName(XmlNode node, String tag)
        throws UnspecifiedException
    {
        if(node == null)
            throw new UnspecifiedException("XmlDecoder.CheckTagName: ParsedXML is null where check Tag=" + tag);
        if(node.getName().compareTo(tag) != 0)
        {
            // An Err tag in place of the expected one gets its own message, so callers can tell an
            // error document from a reply that simply lacks the tag.
            if(node.getName().compareTo("Err") == 0)
                throw new UnspecifiedException("XmlDecode.CheckTagName: Error tag is encountered in XML document.");
            else
                throw new UnspecifiedException("XmlDecode.CheckTagName: " + tag + " tag is missing.");
        } else
        {
            return;
        }
    }

    public static final String getTagName(XmlNode node)
        throws UnspecifiedException
    {
        if(node == null)
            throw new UnspecifiedException("XmlDecoder.getTagName: ParsedXML is null");
        else
            return node.getName();
    }

    public static final XmlNode getFirstChild(XmlNode node)
    {
        // No null check here: a node without children makes nextElement throw
        // NoSuchElementException.
        return (XmlNode)node.elements().nextElement();
    }

    public static final Enumeration getChildren(XmlNode node)
    {
        return node.elements();
    }
}
