package unnamed;

/**
 * Owner of a ReplicationConfig; verifying the config asks it to check its connection.
 */
interface ReplicationClient
{
	public void checkConnection() throws RemoteException;
}
