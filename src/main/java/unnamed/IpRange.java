package unnamed;

/**
 * Holds an address and netmask as strings; the ordinal plays no part in equality.
 */
public class IpRange
{
	private String ordinal;
	private String ipAddress;
	private String netmask;

	public IpRange()
	{
		this( "-1",
		      "0.0.0.0",
		      "255.255.255.255" );
	} // end of IpRange()

	public IpRange( String ordinal,
	                String ipAddress,
	                String netmask )
	{
		this.ordinal   = ordinal;
		this.ipAddress = ipAddress;
		this.netmask   = netmask;
	} // end of IpRange(...)

	public final String getOrdinal()
	{
		return ( ordinal );
	} // end of getOrdinal()

	public final String getIpAddress()
	{
		return ( ipAddress );
	} // end of getIpAddress()

	public final String getNetmask()
	{
		return ( netmask );
	} // end of getNetmask()

	/**
	 * Compares address and netmask only. hashCode is not overridden, so equal objects may hash
	 * differently.
	 */
	public final boolean equals( Object rhs )
	{
		boolean result;

		if ( ( rhs == null ) ||
		     ! ( rhs instanceof IpRange ) )
		{
			result = false;
		}
		else
		{
			IpRange that = ( IpRange ) rhs;
			if ( this.ipAddress.equals( that.getIpAddress() ) &&
			     this.netmask.equals( that.getNetmask() ) )
			{
				result = true;
			}
			else
			{
				result = false;
			} // end if
		} // end if

		return ( result );
	} // end of equals(...)

	public final String toString()
	{

		return ( ipAddress + " - " + netmask );
	} // end of toString()

} // end of class IpRange
