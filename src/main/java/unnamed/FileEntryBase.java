package unnamed;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.io.Serializable;

/**
 * An entry that can be stored in a CollectorConfig table: the table writes and reads the entry's
 * fields and tells the entry where its row is.
 */
public abstract class FileEntryBase implements Marker, Serializable
{
	/**
	 * An empty entry of the same kind, for readEntry to fill.
	 */
	public abstract Marker createEmpty();

	/**
	 * Writes the stored fields of this entry; readEntry must read exactly what this writes.
	 */
	public abstract void writeEntry(DataOutput output)
			throws IOException;

	public abstract void readEntry(DataInput input)
			throws IOException;

	/**
	 * Position of the entry's row in the table it was read from; remove finds the row by it.
	 */
	public abstract long getOffset();

	public abstract void setOffset(long offset);
}
