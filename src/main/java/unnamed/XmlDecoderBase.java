package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;
import java.util.Hashtable;
import java.util.Stack;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Reads an XML document into a tree of PropertyNode. The returned node stands for the document:
 * it has no name, and its first child is the top element. An element's attributes become its
 * properties; its text, when it is not only white space, becomes a child node with no name whose
 * label is the text.
 */
public class XmlDecoderBase
{
  public XmlDecoderBase()
  {
  }

  public static final XmlNode parse(InputStream in)
    throws AppException
  {
    return parseStream(in);
  }

  public static final XmlNode parseStream(InputStream in)
    throws AppException
  {
    return parseSource(new InputSource(in));
  }

  public static final XmlNode parseReader(Reader reader)
    throws AppException
  {
    return parseSource(new InputSource(reader));
  }

  private static final XmlNode parseSource(InputSource source)
    throws AppException
  {
    TreeBuilder builder = new TreeBuilder();
    try
    {
      SAXParserFactory factory = SAXParserFactory.newInstance();
      factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
      factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
      SAXParser parser = factory.newSAXParser();
      parser.parse(source, builder);
    }
    catch (ParserConfigurationException e)
    {
      throw new UnspecifiedException(e.getMessage());
    }
    catch (SAXException e)
    {
      throw new UnspecifiedException(e.getMessage());
    }
    catch (IOException e)
    {
      throw new UnspecifiedException(e.getMessage());
    }
    return builder.document;
  }

  private static final class TreeBuilder extends DefaultHandler
  {
    private final PropertyNode document = new PropertyNode(0);
    private final Stack<PropertyNode> open = new Stack<PropertyNode>();
    private StringBuffer text = new StringBuffer();

    TreeBuilder()
    {
      open.push(document);
    }

    public void startElement(String uri, String localName, String qName, Attributes attrs)
    {
      addText();
      PropertyNode node = new PropertyNode(open.size());
      node.setName(qName);
      if (attrs.getLength() > 0)
      {
        Hashtable properties = new Hashtable();
        for (int i = 0; i < attrs.getLength(); i++)
        {
          properties.put(attrs.getQName(i), attrs.getValue(i));
        }
        node.setProperties(properties);
      }
      open.peek().addChild(node);
      open.push(node);
    }

    public void endElement(String uri, String localName, String qName)
    {
      addText();
      open.pop();
    }

    public void characters(char[] ch, int start, int length)
    {
      text.append(ch, start, length);
    }

    private void addText()
    {
      String content = text.toString();
      text = new StringBuffer();
      if (content.trim().length() == 0)
      {
        return;
      }
      PropertyNode node = new PropertyNode(open.size());
      node.setLabel(content);
      open.peek().addChild(node);
    }
  }
}
