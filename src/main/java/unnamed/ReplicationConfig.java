package unnamed;

import java.util.ArrayList;
import java.util.Collection;

/**
 * Options for replication. The home, port and password accessors read and write the home path,
 * port and password fields.
 */
class ReplicationConfig extends AbstractOptions {
    private String replicationHome;
    private ReplicationClient owner;
    private short port;
private boolean enabled;
private Collection entries;
private String password;
    public ReplicationConfig(ReplicationClient owner)
    {
        // The default home path depends on the platform.
        this.replicationHome = SystemInfo.isWindows?"C:\\ReplicationHome":"/ReplicationHome";
        // -1 marks the port as not yet set.
        this.port = -1;
    this.enabled = false;
    this.entries = new ArrayList(5);
    this.password = "";
        this.owner = owner;
    }
    public final Collection getEntries()
    {
        return entries;
    }
    public final void setEnabled(boolean target)
    {
        this.enabled = target;
    }
    public final boolean isEnabled()
    {
        return this.enabled;
    }
    public final void verify() throws RemoteException
    {
        this.owner.checkConnection();
    }
    /**
     * Either argument being null always fails; otherwise both must exactly match the stored login
     * name (the alias) and password.
     */
    public final boolean authenticate(String alias, String password)
    {
        if (alias == null || password == null)
        {
            return false;
        }
        if (alias.equals(this.getAlias()) && password.equals(this.getPassword()))
        {
            return true;
        }
        return false;
    }
    public final String getHome()
    {
        return replicationHome;
    }
    public final void setHome(String str)
    {
        this.replicationHome = str;
    }
    public final void setPort(short target)
    {
        this.port = target;
    }
    public final short getShortPort()
    {
        return this.port;
    }
    public final String getPassword()
    {
        return this.password;
    }
    public final void setPassword(String str)
    {
        this.password = str;
    }
}
