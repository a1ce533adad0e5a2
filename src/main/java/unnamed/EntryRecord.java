/*
 * Mutable record of a timestamp, a name, a flag and a list of items.
 */
package unnamed;

import java.util.ArrayList;

public class EntryRecord
{
	private long timestamp;
	private String name;
	private boolean flagged;
	private ArrayList items;

	public EntryRecord()
	{
		// Defaults are the current time in milliseconds, an empty name, false and a new empty
		// list.
		this(System.currentTimeMillis(), "", false, new ArrayList());
	}

	public EntryRecord(long timestamp, String name, boolean flagged, ArrayList items)
	{
		this.timestamp = timestamp;
		this.name = name;
		this.flagged = flagged;
		// The list is stored as given, not copied, so the caller, getItems and addItem all work on
		// the same list.
		this.items = items;
	}

	public final void setTimestamp(long timestamp)
	{
		this.timestamp = timestamp;
	}

	public final long getTimestamp()
	{
		return this.timestamp;
	}

	public final void setName(String name)
	{
		this.name = name;
	}

	public final String getName()
	{
		return this.name;
	}

	public final void setFlagged(boolean flagged)
	{
		this.flagged = flagged;
	}

	public final boolean isFlagged()
	{
		return this.flagged;
	}

	public final void setItems(ArrayList items)
	{
		this.items = items;
	}

	public final void addItem(Object item)
	{
		this.items.add(item);
	}

	public final ArrayList getItems()
	{
		return this.items;
	}
}
