/*
 * Holds a named file-system entry with a directory flag, size, time, kind and description, and
 * orders entries by name.
 */
package unnamed;

public class NamedEntry2 implements Comparable
{
	public NamedEntry2(String aName, boolean aDirectory, long aSize, long aTime)
	{
		// The short form sets kind to -1 and description to an empty string.
		this(aName, aDirectory, aSize, aTime, -1, "");
	}

	public NamedEntry2(String aName, boolean aDirectory, long aSize, long aTime, int kind, String desc)
	{
		name = aName;
		directory = aDirectory;
		size = aSize;
		time = aTime;
		this.kind = kind;
		description = desc;
	}

	public final String getDescription()
	{
		return description;
	}

	public final int getKind()
	{
		return kind;
	}

	public final String getName()
	{
		return name;
	}

	public final boolean isDirectory()
	{
		return directory;
	}

	public final long getSize()
	{
		return size;
	}

	public final long getTime()
	{
		return time;
	}

	public final String toString()
	{
		return name;
	}

	public final int compareTo(Object aObject)
	{
		// A null argument compares as equal; otherwise names are compared with String.compareTo,
		// which is case-sensitive.
		if(aObject == null)
			return 0;

		NamedEntry2 other = (NamedEntry2) aObject;
		return name.compareTo(other.name);
	}

	private String name;
	private String description;
	private int kind;
	private boolean directory;
	private long size, time;
}
