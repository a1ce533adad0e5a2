package unnamed;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.io.Serializable;

/**
 * A keyed entry of a file table. The table stores the key itself, so subclasses write and read
 * only their own value; the offset is the position of the entry's row in the table file.
 */
public abstract class KeyValueEntry implements Marker, Serializable
{
	private String key;

	/**
	 * -1 until the entry has been written to or read from a table.
	 */
	private int offset = -1;

	public KeyValueEntry()
	{
		this("");
	}

	public KeyValueEntry(String key)
	{
		this.key = key;
	}

	public final String getKey()
	{
		return key;
	}

	final void setKey(String key)
	{
		this.key = key;
	}

	public final int getOffset()
	{
		return offset;
	}

	final void setOffset(int offset)
	{
		this.offset = offset;
	}

	/**
	 * Writes the value of this entry; read must consume exactly what this writes.
	 */
	public abstract void write(DataOutput output)
			throws IOException;

	public abstract void read(DataInput input)
			throws IOException;
}
