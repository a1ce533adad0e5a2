/*
 * Reads and writes named string attributes of a ConfigFile: login, language, host, protocol and
 * proxy details each map to one fixed key, with no parsing or checks on the values. Cipher
 * settings for a backup set are packed into one comma-joined attribute per set ID and unpacked by
 * splitting at the first three commas. Per-set schedule and offline-alert flags are stored as "Y"
 * or "N" and read as true unless the stored value is "N".
 */
package unnamed;

import java.io.File;
import java.io.IOException;
import java.util.Locale;

/**
 *  Saves and retrieves configuration settings.
 */

public class Credentials extends ConfigFile
{

    public Credentials(File file)
    {
        super(file);
    }


    public final String getUserId()
    {
        return getAttribute("ID");
    }


    public final void setUserId(String id)
    {
        setAttribute("ID", id);
    }


    public final String getPassword()
    {
        return getAttribute("PWD");
    }


    public final void setPassword(String password)
    {
        setAttribute("PWD", password);
    }


    public final String getLanguage()
    {
        return getAttribute("LANG");
    }


    public final void setLanguage(String lang)
    {
        setAttribute("LANG", lang);
    }


    public final String getHost()
    {
        return getAttribute("HOST");
    }


    public final void setHost(String url)
    {
        setAttribute("HOST", url);
    }


    public final String getProtocol()
    {
        return getAttribute("PROTOCOL");
    }


    public final void setProtocol(String url)
    {
        setAttribute("PROTOCOL", url);
    }


    public final String getHttpProxyHost()
    {
        return getAttribute("http.proxyHost");
    }


    public final void setHttpProxyHost(String url)
    {
        setAttribute("http.proxyHost", url);
    }


    /**
     * Ports are kept as strings; callers must parse them.
     */
    public final String getHttpProxyPort()
    {
        return getAttribute("http.proxyPort");
    }


    public final void setHttpProxyPort(String url)
    {
        setAttribute("http.proxyPort", url);
    }


    public final String getHttpsProxyHost()
    {
        return getAttribute("https.proxyHost");
    }


    public final void setHttpsProxyHost(String url)
    {
        setAttribute("https.proxyHost", url);
    }


    public final String getHttpsProxyPort()
    {
        return getAttribute("https.proxyPort");
    }


    public final void setHttpsProxyPort(String url)
    {
        setAttribute("https.proxyPort", url);
    }


    public final String getSock4Host()
    {
        return getAttribute("SOCK4_HOST");
    }


    public final void setSock4Host(String host)
    {
        setAttribute("SOCK4_HOST", host);
    }


    public final String getSock4Port()
    {
        return getAttribute("SOCK4_PORT");
    }


    public final void setSock4Port(String port)
    {
        setAttribute("SOCK4_PORT", port);
    }


    public final String getSock5Host()
    {
        return getAttribute("SOCK5_HOST");
    }


    public final void setSock5Host(String host)
    {
        setAttribute("SOCK5_HOST", host);
    }


    public final String getSock5Port()
    {
        return getAttribute("SOCK5_PORT");
    }


    public final void setSock5Port(String port)
    {
        setAttribute("SOCK5_PORT", port);
    }


    public final String getProxyUsername()
    {
        return getAttribute("PROXY_USERNAME");
    }


    public final void setProxyUsername(String username)
    {
        setAttribute("PROXY_USERNAME", username);
    }


    public final String getProxyPassword()
    {
        return getAttribute("PROXY_PASSWORD");
    }


    public final void setProxyPassword(String password)
    {
        setAttribute("PROXY_PASSWORD", password);
    }


    public final void setBackupSet(String id,CipherSettings settings)
    {
        // Each backup set ID gets its own key, e.g. ID "x" uses "BSET-x".
        final String key = "BSET-" + id;

        // A null settings writes null under the key instead of an encoded string.
        if (settings == null)
        {
            setAttribute(key, null);
            return;
        }

        // The fields are stored in the order padding, algorithm, mode, password; because the
        // password comes last, commas in it survive the split in getBackupSet, but a comma in any
        // of the first three fields would shift the split points.
        final String encodedSets = settings.getPadding() + "," +
                                   settings.getAlgorithm() + "," +
                                   settings.getMode() + "," +
                                   settings.getPassword();

        setAttribute(key, encodedSets);
    }


    public final CipherSettings getBackupSet(String id)
    {
        final String key = "BSET-" + id;
        final String encodedSets = getAttribute(key);

        if (encodedSets == null)
        {
            return null;
        }

        final int comma1=encodedSets.indexOf(",");
        final int comma2 = encodedSets.indexOf(",", comma1 + 1);
        final int comma3 = encodedSets.indexOf(",", comma2 + 1);

        // Fewer than three commas means the value is not in the expected form, so null is
        // returned, just as for a missing key.
        if (comma1 == -1 || comma2 == -1 || comma3 == -1)
        {
            return null;
        }

        // Example: "P,A,M,x,y" gives padding "P", algorithm "A", mode "M" and password "x,y",
        // since everything after the third comma is kept.
        final String padding = encodedSets.substring(0, comma1);
        final String algorithm = encodedSets.substring(comma1 + 1, comma2);
        final String mode = encodedSets.substring(comma2 + 1, comma3);
        final String password = encodedSets.substring(comma3 + 1);

        // The constructor takes the fields in the order password, algorithm, mode, padding, which
        // differs from the stored order.
        final CipherSettings settings = new CipherSettings(password,
            algorithm, mode, padding);

        return settings;
    }


    public final boolean isRunSchedule(String setName)
    {
        final String ret = getAttribute("RUN-SCHEDULE-" + setName);

        // A missing key (null) or any value except "N" in either case reads as true, so schedules
        // run by default.
        return "N".equalsIgnoreCase(ret) ? false : true;
    }


    public final void setRunSchedule(String setName,boolean value)
    {
        setAttribute("RUN-SCHEDULE-" + setName, value ? "Y" : "N");
    }


    /**
     * Synchronized so that two saves on the same object never run at once; ConfigFile does the
     * writing.
     */
    public final synchronized void save() throws IOException
    {
        super.save();
    }


    public final String toString()
    {
        return "Configuration File";
    }


    public final String getSavePassword()
    {
        return getAttribute("SAVE_PWD");
    }


    public final void setSavePassword(String value)
    {
        setAttribute("SAVE_PWD", value);
    }

    /**
     * Returns whether the offline alert is enabled.
     *
     * @param setName The backup set ID.
     * @return <code>true</code> unless the offline alert is set to "N". Otherwise, <code>false</code> is returned.
     */
    public final boolean isOfflineAlertEnabled(String setName)
    {
        // The set name follows the prefix with no separator, e.g. "x" gives the key
        // "ENABLE_OFFLINE_ALERTx".
        final String ret = getAttribute("ENABLE_OFFLINE_ALERT" + setName);

        return "N".equalsIgnoreCase(ret) ? false : true;
    }

    /**
     * Sets whether the offline alert is enabled.
     *
     * @param setName The backup set ID.
     * @param enableOfflineAlert Whether the offline alert is enabled.
     */
    public final void setOfflineAlertEnabled(String setName,boolean enableOfflineAlert)
    {
        setAttribute("ENABLE_OFFLINE_ALERT" + setName, enableOfflineAlert ? "Y" : "N");
    }


    /**
     * The server URL as protocol://host, or "" while no host is stored.
     */
    public final String getServerUrl()
    {
        final String host = getHost();

        // No host means no server has been set up yet, so the URL is empty too.
        if (host == null || "".equals(host))
        {
            return "";
        }

        // e.g. protocol "https" and host "host:8080" give "https://host:8080".
        return getProtocol() + "://" + host;
    }


    /**
     * The locale of the stored language code, e.g. "zh_TW".
     */
    public final Locale getLocale()
    {
        return ResourceBundleBase.toLocale(getLanguage());
    }


    /**
     * Login name and user name are the stored user ID.
     */
    public final String getLoginName()
    {
        return getUserId();
    }


    public final void setLoginName(String name)
    {
        setUserId(name);
    }


    public final String getUserName()
    {
        return getUserId();
    }


    /**
     * The server address is the stored host, "host" or "host:port".
     */
    public final String getServerAddress()
    {
        return getHost();
    }


    public final void setServerAddress(String address)
    {
        setHost(address);
    }


    public final String getHttpProxyAddress()
    {
        return getHttpProxyHost();
    }


    public final void setHttpProxyAddress(String address)
    {
        setHttpProxyHost(address);
    }


    public final String getHttpsProxyAddress()
    {
        return getHttpsProxyHost();
    }


    public final void setHttpsProxyAddress(String address)
    {
        setHttpsProxyHost(address);
    }


    /**
     * A SOCKS proxy without a user name is kept in the SOCK4 keys.
     */
    public final String getSocksProxyAddress()
    {
        return getSock4Host();
    }


    public final void setSocksProxyAddress(String address)
    {
        setSock4Host(address);
    }


    public final String getSocksProxyHost()
    {
        return getSock4Host();
    }


    public final void setSocksProxyHost(String host)
    {
        setSock4Host(host);
    }


    public final String getSocksProxyPort()
    {
        return getSock4Port();
    }


    public final void setSocksProxyPort(String port)
    {
        setSock4Port(port);
    }


    /**
     * A SOCKS proxy with a user name is kept in the SOCK5 keys.
     */
    public final void setSocksAuthProxyAddress(String address)
    {
        setSock5Host(address);
    }


    public final void setAuthSocksProxyHost(String host)
    {
        setSock5Host(host);
    }


    public final void setSocksAuthProxyPort(String port)
    {
        setSock5Port(port);
    }


    public final void setAuthSocksProxyPort(String port)
    {
        setSock5Port(port);
    }


    public final String getProxyUserName()
    {
        return getProxyUsername();
    }


    public final void setProxyUserName(String username)
    {
        setProxyUsername(username);
    }


    public final String getProxyUser()
    {
        return getProxyUsername();
    }


    public final void setProxyUser(String username)
    {
        setProxyUsername(username);
    }
}
