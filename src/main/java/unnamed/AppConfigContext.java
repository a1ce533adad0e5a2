/*
 * Holds the paths and settings one client run works from: a root directory, a config directory,
 * the custom.xml settings under the root, and server settings from config/config.sys. The
 * constructor loads custom.xml first because, when config.sys is missing, the server protocol,
 * host and language are built from custom.xml instead of loaded. File getters rebuild their paths
 * from configPath on each call. Several getters are second names for the same field, and the
 * session stays null until setSession stores one.
 */
package unnamed;

import com.ixdaria.obc.core.ObcRes;

import java.io.File;
import java.io.IOException;

import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.SAXException;

public class AppConfigContext {

    /**
     * Fixed at class initialisation to the value of SystemInfo.isWindows; LotusAddBackupSetDialog
     * uses it to choose a Windows or a Unix-style default parent path.
     */
    public static final boolean debug = SystemInfo.isWindows;
    public static ObcRes resources = new ObcRes("ObmcoreRes");
    private String rootPath;
    private String configPath;
    private Credentials serverConfig;
    private ConfigLoader customConfig;
    private ServerResponse session;

    /**
     * Turns a relative root into an absolute path before delegating, and uses getDefaultHome() as
     * the config directory.
     */
    public AppConfigContext(String rootPath)
            throws IOException, ParserConfigurationException, SAXException, ValidationException {
        this(new File(rootPath).getAbsolutePath(), getDefaultHome());
    }

    public AppConfigContext(String rootPath, String configPath)
            throws IOException, ParserConfigurationException, SAXException, ValidationException {
        this.rootPath = rootPath;
        this.configPath = configPath;

        // custom.xml is optional: the loader is built either way, and load() runs only when the
        // file exists.
        File file = new File(new File(rootPath), "custom.xml");

        this.customConfig = new ConfigLoader(file);
        if (file.exists()) {
            this.customConfig.load();
        }
        File sysConfigFile = getSysConfigFile();

        this.serverConfig = new Credentials(sysConfigFile);
        if (sysConfigFile.exists()) {
            this.serverConfig.load();
        } else {
            String protocol = this.customConfig.getProtocol().toLowerCase();
            String host = this.customConfig.getHostName();
            String port = this.customConfig.getPort();

            this.serverConfig.setProtocol(protocol);
            // Default ports are left out of the host: protocol "HTTPS", lowercased to "https",
            // with port "443" stores the bare host. Port "8443" with host "h" falls through to the
            // next branch and stores "h:8443".
            if (("http".equals(protocol)) && ("80".equals(port))) {
                this.serverConfig.setHost(host);
            } else if (("https".equals(protocol)) && ("443".equals(port))) {
                this.serverConfig.setHost(host);
            } else if ((host != null) && (!host.equals(""))) {
                this.serverConfig
                        .setHost(host + ":" + port);
            } else {
                this.serverConfig.setHost(host);
            }
            String lang = this.customConfig.getLanguage();

            this.serverConfig.setLanguage(lang);
        }
    }

    public static final String getDefaultHome() {
        return System.getProperty("user.home") + File.separator + ".obm";
    }

    public static final ObcRes getResources() {
        return resources;
    }

    public final File getRootDir() {
        return new File(this.rootPath);
    }

    public final File getConfigDir() {
        return new File(this.configPath);
    }

    /**
     * config.sys, Profile.sys and BsList.ini all live in a config subfolder of the config
     * directory, built anew from configPath on every call.
     */
    private final File getSysConfigFile() {
        File configPath = new File(this.configPath);
        File configDir = new File(configPath, "config");

        return new File(configDir, "config.sys");
    }

    public final File getProfileFile() {
        File configPath = new File(this.configPath);
        File configDir = new File(configPath, "config");

        return new File(configDir, "Profile.sys");
    }

    public final File getBsListFile() {
        File configPath = new File(this.configPath);
        File configDir = new File(configPath, "config");

        return new File(configDir, "BsList.ini");
    }

    public final File getLogDir() {
        return new File(getConfigDir(), "log");
    }

    public final Credentials getServerConfig() {
        return this.serverConfig;
    }

    public final Credentials getCredentials() {
        return getServerConfig();
    }

    public final ServerResponse getSession() {
        return this.session;
    }

    /**
     * The profile of the logged-on user; null until the first profile sync.
     */
    public final ServerResponse getProfile() {
        return getSession();
    }

    public final ServerResponse getBackupProfile() {
        return getSession();
    }

    public final ConfigLoader getCustomConfig() {
        return this.customConfig;
    }

    public final ConfigLoader getConfig() {
        return getCustomConfig();
    }

    public final void setSession(ServerResponse session) {
        this.session = session;
    }
}
