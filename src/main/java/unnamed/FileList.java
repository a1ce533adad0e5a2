package unnamed;

import java.util.Vector;

/**
 * A vector of ArchiveInfo items, one per backup set folder of a local backup.
 */
public class FileList extends Vector
{
	public FileList(int initialCapacity, int capacityIncrement)
	{
		super(initialCapacity, capacityIncrement);
	}

	public final ArchiveInfo getFile(int index)
	{
		return (ArchiveInfo) elementAt(index);
	}

	public final ArchiveInfo getEntry(int index)
	{
		return getFile(index);
	}

	public final void addFile(String name, String path, String key)
	{
		addElement(new ArchiveInfo(name, path, key));
	}
}
