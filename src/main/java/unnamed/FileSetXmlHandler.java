package unnamed;

import java.io.Writer;
import java.util.Collection;
import java.util.Iterator;

import javax.xml.transform.OutputKeys;
import javax.xml.transform.TransformerConfigurationException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.sax.SAXTransformerFactory;
import javax.xml.transform.sax.TransformerHandler;
import javax.xml.transform.stream.StreamResult;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.AttributesImpl;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Reads and writes the XML of a FileSetConfig: a "file-set" element with the version, comment, the
 * server's host and port and the secure (SSL) and compress switches (Y/N), holding one element with
 * a "path" attribute per entry of the six path lists. Reading replaces the lists.
 */
class FileSetXmlHandler extends DefaultHandler
{
    private static final String[] LIST_NAMES = { "include-file", "exclude-file", "include-dir",
            "exclude-dir", "include-ext", "exclude-ext" };

    private final FileSetConfig config;

    FileSetXmlHandler(FileSetConfig config)
    {
        this.config = config;
    }

    public final void startDocument()
    {
        for (int i = 0; i < LIST_NAMES.length; i++)
        {
            listOf(i).clear();
        }
    }

    public final void startElement(String uri, String localName, String qName, Attributes attrs)
    {
        String name = "".equals(localName) ? qName : localName;
        if ("file-set".equals(name))
        {
            String value;
            if ((value = attrs.getValue("version")) != null)
                config.setVersion(Short.parseShort(value));
            if ((value = attrs.getValue("comment")) != null)
                config.setComment(value);
            if ((value = attrs.getValue("host")) != null)
                config.setHost(value);
            if ((value = attrs.getValue("port")) != null)
                config.setPort(Integer.parseInt(value));
            // SocketConnector reads the SSL switch from isUseCompression, SendHandler the
            // compression switch from isUseEncryption.
            if ((value = attrs.getValue("secure")) != null)
                config.setUseCompression("Y".equals(value));
            if ((value = attrs.getValue("compress")) != null)
                config.setUseEncryption("Y".equals(value));
            return;
        }
        for (int i = 0; i < LIST_NAMES.length; i++)
        {
            if (LIST_NAMES[i].equals(name))
            {
                String path = attrs.getValue("path");
                if (path != null)
                    listOf(i).add(path);
                return;
            }
        }
    }

    public final void writeTo(Writer writer) throws RemoteException
    {
        try
        {
            SAXTransformerFactory factory = (SAXTransformerFactory) TransformerFactory.newInstance();
            TransformerHandler handler = factory.newTransformerHandler();
            handler.getTransformer().setOutputProperty(OutputKeys.ENCODING, "UTF8");
            handler.getTransformer().setOutputProperty(OutputKeys.INDENT, "yes");
            handler.setResult(new StreamResult(writer));
            handler.startDocument();
            AttributesImpl attributes = new AttributesImpl();
            attributes.addAttribute("", "", "version", "CDATA", Short.toString(config.getVersion()));
            attributes.addAttribute("", "", "comment", "CDATA", config.getComment());
            attributes.addAttribute("", "", "host", "CDATA", config.getHost());
            attributes.addAttribute("", "", "port", "CDATA", Integer.toString(config.getPort()));
            attributes.addAttribute("", "", "secure", "CDATA", config.isUseCompression() ? "Y" : "N");
            attributes.addAttribute("", "", "compress", "CDATA", config.isUseEncryption() ? "Y" : "N");
            handler.startElement("", "", "file-set", attributes);
            for (int i = 0; i < LIST_NAMES.length; i++)
            {
                for (Iterator it = listOf(i).iterator(); it.hasNext();)
                {
                    AttributesImpl entry = new AttributesImpl();
                    entry.addAttribute("", "", "path", "CDATA", (String) it.next());
                    handler.startElement("", "", LIST_NAMES[i], entry);
                    handler.endElement("", "", LIST_NAMES[i]);
                }
            }
            handler.endElement("", "", "file-set");
            handler.endDocument();
        }
        catch (TransformerConfigurationException e)
        {
            throw new RemoteException(e.getMessage());
        }
        catch (SAXException e)
        {
            throw new RemoteException(e.getMessage());
        }
    }

    private final Collection listOf(int index)
    {
        switch (index)
        {
            case 0: return FileSetConfig.includeFilesOf(config);
            case 1: return FileSetConfig.excludeFilesOf(config);
            case 2: return FileSetConfig.includeDirsOf(config);
            case 3: return FileSetConfig.excludeDirsOf(config);
            case 4: return FileSetConfig.includeExtsOf(config);
            default: return FileSetConfig.excludeExtsOf(config);
        }
    }
}
