/*
 * Holds a server listener's settings: compression, encryption, threads, buffer size, SSL and
 * keystore, bandwidth rules, bind host and port, connection limit, proxy details and an idle
 * timeout, plus a label and an alias. Loading the class sets the DNS cache lifetimes once.
 * Subclasses supply authenticate. Both constructors go through applySettings, which a subclass can
 * also call later to replace every setting at once. Getters return fields as stored, except the
 * timeout, which is clamped when read.
 */
package unnamed;

import java.security.Security;

public abstract class ServerSettings {

    static {
        // Runs once when the class loads; security properties are JVM-wide, so these lifetimes
        // apply to every lookup in the process and not only to this server's.
        Security.setProperty("sun.net.inetaddr.ttl", "3600");
        // Successful lookups stay cached for 3600 seconds, so a changed DNS record takes effect
        // within an hour.
        Security.setProperty("networkaddress.cache.ttl", "3600");
        // A lifetime of 0 means failed lookups are not cached and are tried again on the next
        // request.
        Security.setProperty("networkaddress.cache.negative.ttl", "0");
        Security.setProperty("sun.net.inetaddr.negative.ttl", "0");
    }

    /**
     * label and alias start empty and change only through their setters; neither constructor nor
     * applySettings touches them.
     */
    private String label = "";
    private String alias = "";
    private boolean useCompression;
    private boolean useEncryption;
    private int threadCount;
    private int bufferSize;
    private boolean useSsl;
    private byte compressionMode;
    private ScheduleRules bandwidthRules;
    private String host;
    private int port;
    private int maxConnections;
    private String bindAddress;
    private int proxyPort;
    private String proxyUser;
    private String proxyPassword;
    private String keystoreFile;
    private String keystoreType;
    private String keystorePassword;
    /**
     * Stored as given; getTimeoutMillis raises any value below 1800000 ms when it is read.
     */
    private long timeoutMillis;

    // Abstract methods -------------------------------------------------------

    public abstract boolean authenticate(String login, String password);

    // Constructors -----------------------------------------------------------

    public ServerSettings() {
        this(true, // useCompression
                true, // useEncryption
                4, // threadCount
                512 * 1024, // bufferSize
                true, // useSsl
                (byte) 0, // compressionMode
                new ScheduleRules(), // bandwidthRules
                "0.0.0.0", // host
                9444, // port
                200, // maxConnections
                "", // bindAddress
                0, // proxyPort
                "", // proxyUser
                "", // proxyPassword
                "", // keystoreFile
                "keystore", // keystoreType
                "changeit", // keystorePassword
                3600000); // timeoutMillis
    }

    /**
     * Delegates to applySettings, so construction and later reconfiguration share one assignment
     * path. Values are stored without validation, and bandwidthRules is kept by reference.
     */
    public ServerSettings(final boolean useCompression, final boolean useEncryption, final int threadCount, final int bufferSize, final boolean useSsl, final byte compressionMode, final ScheduleRules bandwidthRules, final String host, final int port, final int maxConnections, final String bindAddress, final int proxyPort, final String proxyUser, final String proxyPassword, final String keystoreFile, final String keystoreType, final String keystorePassword, final long timeoutMillis) {

        applySettings(useCompression, // useCompression
                useEncryption, // useEncryption
                threadCount, // threadCount
                bufferSize, // bufferSize
                useSsl, // useSsl
                compressionMode, // compressionMode
                bandwidthRules, // bandwidthRules
                host, // host
                port, // port
                maxConnections, // maxConnections
                bindAddress, // bindAddress
                proxyPort, // proxyPort
                proxyUser, // proxyUser
                proxyPassword, // proxyPassword
                keystoreFile, // keystoreFile
                keystoreType, // keystoreType
                keystorePassword, // keystorePassword
                timeoutMillis); // timeoutMillis
    }

    // Protected methods ------------------------------------------------------

    protected final void applySettings(final boolean useCompression, final boolean useEncryption, final int threadCount, final int bufferSize, final boolean useSsl, final byte compressionMode, final ScheduleRules bandwidthRules, final String host, final int port, final int maxConnections, final String bindAddress, final int proxyPort, final String proxyUser, final String proxyPassword, final String keystoreFile, final String keystoreType, final String keystorePassword, final long timeoutMillis) {

        // Overwrites every field except label and alias, so a later call replaces the whole
        // configuration in one step.
        this.useCompression = useCompression;
        this.useEncryption = useEncryption;
        this.threadCount = threadCount;
        this.bufferSize = bufferSize;
        this.useSsl = useSsl;
        this.compressionMode = compressionMode;
        this.bandwidthRules = bandwidthRules;
        this.host = host;
        this.port = port;
        this.maxConnections = maxConnections;
        this.bindAddress = bindAddress;
        this.proxyPort = proxyPort;
        this.proxyUser = proxyUser;
        this.proxyPassword = proxyPassword;
        this.keystoreFile = keystoreFile;
        this.keystoreType = keystoreType;
        this.keystorePassword = keystorePassword;
        this.timeoutMillis = timeoutMillis;
    }

    // Getters ----------------------------------------------------------------

    /**
     * The idle timeout in milliseconds, never less than 30 minutes.
     */
    public final long getTimeoutMillis() {
        // The clamp writes back into the field. After setTimeoutMillis(60000), the first read
        // returns 1800000 and the field now holds 1800000. Zero or negative values are clamped the
        // same way, while 3600000 passes through unchanged.
        if (timeoutMillis < 1800000L) {
            timeoutMillis = 1800000L;
        }
        return timeoutMillis;
    }

    public final boolean isUseCompression() {
        return useCompression;
    }

    public final boolean isUseEncryption() {
        return useEncryption;
    }

    public final byte getCompressionMode() {
        return compressionMode;
    }

    /**
     * The buffer size.
     */
    public final int getBufferSize() {
        return bufferSize;
    }

    /**
     * Number of threads.
     */
    public final int getThreadCount() {
        return threadCount;
    }

    /**
     * <code>true</code> if SSL/TLS is on, <code>false</code> otherwise.
     */
    public final boolean isUseSsl() {
        return useSsl;
    }

    /**
     * The bandwidth rules: the allowed send and receive rates by time of week.
     */
    public final ScheduleRules getBandwidthRules() {
        // Returns the stored object itself, so the caller holds the same instance these settings
        // use.
        return bandwidthRules;
    }


    /**
     * The host.
     */
    public final String getHost() {
        return host;
    }

    /**
     * Port to attach the listener socket to.
     */
    public final int getPort() {
        return port;
    }

    /**
     * Max connections for the accept socket.
     */
    public final int getMaxConnections() {
        return maxConnections;
    }

    /**
     * The address to bind the listener socket to.
     */
    public final String getBindAddress() {
        // Empty by default, as passed by the no-argument constructor.
        return bindAddress;
    }

    /**
     * HTTP Proxy port.
     */
    public final int getProxyPort() {
        return proxyPort;
    }

    /**
     * HTTP Proxy user id.
     */
    public final String getProxyUser() {
        return proxyUser;
    }

    /**
     * HTTP Proxy password.
     */
    public final String getProxyPassword() {
        return proxyPassword;
    }

    /**
     * Keystore file that contains the server certificate.
     */
    public final String getKeystoreFile() {
        return keystoreFile;
    }

    /**
     * Keystore type.
     */
    public final String getKeystoreType() {
        return keystoreType;
    }

    /**
     * Keystore password.
     */
    public final String getKeystorePassword() {
        return keystorePassword;
    }

    /**
     * Returns "" until setLabel is called.
     */
    public final String getLabel() {
        return label;
    }

    public final String getAlias() {
        return alias;
    }

    // Setters ----------------------------------------------------------------

    /**
     * Set the label.
     */
    public final void setLabel(final String label) {
        this.label = label;
    }

    /**
     * Set the alias.
     */
    public final void setAlias(final String alias) {
        this.alias = alias;
    }

    /**
     * The setters store their argument as given, with no range or null checks: setPort(0) or
     * setThreadCount(-1) is kept and returned unchanged by the getters.
     */
    public final void setUseCompression(final boolean useCompression) {
        this.useCompression = useCompression;
    }

    public final void setUseEncryption(final boolean useEncryption) {
        this.useEncryption = useEncryption;
    }

    public final void setThreadCount(final int threadCount) {
        this.threadCount = threadCount;
    }

    public final void setBufferSize(final int bufferSize) {
        this.bufferSize = bufferSize;
    }

    public final void setUseSsl(final boolean useSsl) {
        this.useSsl = useSsl;
    }

    public final void setCompressionMode(final byte compressionMode) {
        this.compressionMode = compressionMode;
    }

    public final void setHost(final String host) {
        this.host = host;
    }

    public final void setPort(final int port) {
        this.port = port;
    }

    public final void setMaxConnections(final int maxConnections) {
        this.maxConnections = maxConnections;
    }

    public final void setBindAddress(final String bindAddress) {
        this.bindAddress = bindAddress;
    }

    public final void setProxyPort(final int proxyPort) {
        this.proxyPort = proxyPort;
    }

    public final void setProxyUser(final String proxyUser) {
        this.proxyUser = proxyUser;
    }

    public final void setProxyPassword(final String proxyPassword) {
        this.proxyPassword = proxyPassword;
    }

    public final void setKeystoreFile(final String keystoreFile) {
        this.keystoreFile = keystoreFile;
    }

    public final void setKeystoreType(final String keystoreType) {
        this.keystoreType = keystoreType;
    }

    public final void setKeystorePassword(final String keystorePassword) {
        this.keystorePassword = keystorePassword;
    }

	/**
	 * No lower bound is enforced here; the 30-minute minimum is applied only when getTimeoutMillis
	 * is read.
	 */
	public final void setTimeoutMillis(long timeoutMillis) {
		this.timeoutMillis = timeoutMillis;
	}

    /**
     * The given object is stored by reference and replaces whatever the constructor or
     * applySettings stored.
     */
    public final void setBandwidthRules(final ScheduleRules bandwidthRules) {
        this.bandwidthRules = bandwidthRules;
    }

}
