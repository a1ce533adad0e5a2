package unnamed;

import java.io.IOException;

/**
 * Fixed-size in-memory table of integer values which can be written to a data stream.
 */

class
LargeIntTable
{
	// integer table
	private
	int[]	values;

	// containing file handle
	private final
	AftIndexFile	source;

	/**
	 * Creates a new LargeIntTable instance.
	 *
	 *	@param	source		file handle
	 */

	public
	LargeIntTable(AftIndexFile source)
	{
		this.source	=	source;

		// pre-allocate and fill sparse table
		values	=	new int[524288];

		// Java already zero-fills new arrays, so this loop leaves every value unchanged.
		for (int i = 0; i < values.length; i++)
		{
			values[i]	=	0;
		}
	}

	/**
	 * Set the value at the specified offset.
	 *
	 *	@param	offset		block offset
	 *	@param	itemValue	value to store
	 */

	public final
	void	setValue(int offset, int itemValue)
	{
		values[offset]	=	itemValue;
	}

	/**
	 * Get the value at the specified offset.
	 *
	 *	@param	offset		block offset
	 */

	public final
	int		getValue(int offset)
	{
		return values[offset];
	}

	/**
	 * Flush values to disk.
	 *
	 *	@throws	IOException		if I/O error occurs
	 */

	private final
	void	writeValues(DataStream out)
	throws IOException
	{
		// The values start 16 bytes into the stream, and all 524288 are written, so the region
		// runs to byte 16 + 4 * 524288 = 2097168.
		out.seek(16L);

		for (int i = 0; i < values.length; i++)
		{
			out.writeInt(values[i]);
		}
	}

	/**
	 * Write values back to disk.
	 *
	 *	@throws	IOException		if I/O error occurs
	 */

	static final
	void	saveValues(LargeIntTable its, DataStream out)
	throws IOException
	{
		its.writeValues(out);
	}
}
