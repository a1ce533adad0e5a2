package unnamed;

import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Settings of a replication receiver, read by loadOptions from "receiver.xml" in the base
 * directory: a "receiver" element whose attributes are enabled and secure (Y/N), name, home (where
 * the received files are kept), host, port, backlog, key-store and key-store-password (the JKS
 * file of a secure receiver) and timeout (idle time in ms). Attributes left out keep their
 * defaults. The short port accessors read and write the same port as getPort.
 */
class ReceiverConfig extends AbstractOptions
{
    private File baseDir;
    private String home;
    private boolean enabled = false;
    private Collection entries = new ArrayList(5);
    private String password = "";

    public ReceiverConfig(File baseDir, AbstractFileSource owner)
    {
        this.baseDir = baseDir;
        this.home = new File(baseDir, "ReplicationHome").getPath();
    }

    public final void loadOptions() throws RemoteException
    {
        try
        {
            FileReader reader = new FileReader(new File(baseDir, "receiver.xml"));
            try
            {
                SAXParserFactory factory = SAXParserFactory.newInstance();
                // external entities are not resolved
                factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
                factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
                factory.newSAXParser().parse(new InputSource(reader), new DefaultHandler()
                {
                    public void startElement(String uri, String localName, String qName, Attributes attrs)
                    {
                        String name = "".equals(localName) ? qName : localName;
                        if ("receiver".equals(name))
                            apply(attrs);
                    }
                });
            }
            finally
            {
                reader.close();
            }
        }
        catch (ParserConfigurationException e)
        {
            throw new RemoteException(e.getMessage());
        }
        catch (SAXException e)
        {
            throw new RemoteException(e.getMessage());
        }
        catch (IOException e)
        {
            throw new RemoteException(e.getMessage());
        }
    }

    private final void apply(Attributes attrs)
    {
        String value;
        if ((value = attrs.getValue("enabled")) != null)
            setEnabled("Y".equals(value));
        if ((value = attrs.getValue("name")) != null)
            setLabel(value);
        if ((value = attrs.getValue("home")) != null)
            setHome(value);
        if ((value = attrs.getValue("host")) != null)
            setHost(value);
        if ((value = attrs.getValue("port")) != null)
            setPort(Integer.parseInt(value));
        if ((value = attrs.getValue("backlog")) != null)
            setMaxConnections(Integer.parseInt(value));
        // The receiver uses the slot the sender reads as its SSL switch.
        if ((value = attrs.getValue("secure")) != null)
            setUseCompression("Y".equals(value));
        if ((value = attrs.getValue("key-store")) != null)
            setKeystoreType(value);
        if ((value = attrs.getValue("key-store-password")) != null)
            setKeystorePassword(value);
        if ((value = attrs.getValue("timeout")) != null)
            setTimeoutMillis(Long.parseLong(value));
    }

    public final Collection getEntries()
    {
        return entries;
    }

    public final String getHome()
    {
        return home;
    }

    public final void setHome(String home)
    {
        this.home = home;
    }

    public final void setPort(short port)
    {
        setPort((int) port);
    }

    public final short getShortPort()
    {
        return (short) getPort();
    }

    public final void setEnabled(boolean enabled)
    {
        this.enabled = enabled;
    }

    public final boolean isEnabled()
    {
        return enabled;
    }

    /**
     * The home directory must exist or be creatable.
     */
    public final void verify() throws RemoteException
    {
        File dir = new File(home);
        if (!dir.isDirectory() && !dir.mkdirs())
        {
            throw new RemoteException("[ReceiverConfig.verify] Unable to create '" + home + "'");
        }
    }

    public final String getPassword()
    {
        return password;
    }

    public final void setPassword(String password)
    {
        this.password = password;
    }

    /**
     * Either argument being null always fails; otherwise both must exactly match the login name
     * (the alias) and the password.
     */
    public final boolean authenticate(String login, String password)
    {
        if (login == null || password == null)
        {
            return false;
        }
        return login.equals(getAlias()) && password.equals(getPassword());
    }
}
