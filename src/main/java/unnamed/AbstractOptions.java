package unnamed;

import java.util.Collection;

/**
 * Settings for home directory, port, password and enabled state; verify can throw RemoteException.
 */
public abstract class AbstractOptions extends ServerSettings
{
	public abstract Collection getEntries();

	public abstract String getHome();

	public abstract void setHome(String home);

	/**
	 * Port is a short, so values above 32767 do not fit.
	 */
	public abstract void setPort(short port);

	public abstract short getShortPort();

	public abstract void setEnabled(boolean enabled);

	public abstract boolean isEnabled();

	public abstract void verify() throws RemoteException;

	public abstract String getPassword();

	public abstract void setPassword(String password);
}
