/*
 * A thin wrapper over an AbstractDispatcher: lookup by class, registration, loading from bytes and
 * toString all pass straight to that map.
 */
package unnamed;

public class ServiceLocator
{
	private AbstractDispatcher map;

  public final static ServiceLocator createLocator(String file, String bsetId) { return null; }

	public final Record getService(Class clazz)
	{
		return map.lookupType(clazz);
	}

	public final void addService(Record service)
	{
		map.register(service);
	}

	public final void loadServices(byte[] data)
	{
		map.consume(data);
	}

	public final String toString()
	{
		return map.identify();
	}

}
