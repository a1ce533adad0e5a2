/*
 * Holds an id, a name and a label for a configuration item. Equality depends on the id alone, and
 * toString returns the label.
 */
package unnamed;

/**
 * An entry with an id, a name and a display label.
 */
public class ConfigEntry
{
	private String id;
	private String name;
	private String label;

	public ConfigEntry()
	{
	}

	public ConfigEntry( String _name, String _label )
	{
		// The id defaults to the current time in milliseconds as a decimal string, so two entries
		// made in the same millisecond get the same id and compare equal.
		this( Long.toString( System.currentTimeMillis() ), _name, _label );
	}

	public ConfigEntry( String _id, String _name, String _label )
	{
		id = _id;
		name = _name;
		label = _label;
	}

	public final String getId()
	{
		return id;
	}

	public final void setName( String _name )
	{
		name = _name;
	}

	public final String getName()
	{
		return name;
	}

	public final void setLabel( String _label )
	{
		label = _label;
	}

	public final String getLabel()
	{
		return label;
	}

	public final boolean equals( Object _o )
	{
		if( _o != null && _o instanceof ConfigEntry )
		{
			ConfigEntry otherEntry = (ConfigEntry) _o;
			// Only ids are compared; name and label are ignored. An entry built with the
			// no-argument constructor has a null id, so calling equals on it throws
			// NullPointerException.
			return id.equals( otherEntry.id );
		}
		return false;
	}

	public final String toString()
	{
		return label;
	}
}
