package unnamed;

import java.io.IOException;

class BlockTable
{
	private int groupId;
	private int[][] table;
	private final AftIndexFile source;

	public BlockTable(AftIndexFile indexFile, int groupId)
	{
		this.source = indexFile;
		// There are 32768 slots, each holding {pageId, pageOffset}. Java already zeroes new
		// arrays, so the loop below does not change any values.
		table = new int[32768][2];
		this.groupId = groupId;
		for (int i = 0; i < table.length; i++)
		{
			for (int j = 0; j < table[i].length; j++)
			{
				table[i][j] = 0;
			}
		}
	}

	/**
	 * Write table to <code>out</code>.
	 *
	 * @param out destination stream.
	 */
	public final void writeTable(DataStream out)
	throws IOException
	{
		// Written in slot order, pageId before offset, for 32768*2*4 = 262144 bytes.
		for (int i = 0; i < table.length; i++)
		{
			for (int j = 0; j < table[i].length; j++)
			{
				out.writeInt(table[i][j]);
			}
		}
	}

	/**
	 * Map <code>offset</code> to a location in a data page.
	 *
	 * @param offset block offset
	 * @param pageId data page id
	 * @param pageOffset offset in the data page
	 */
	public final void setEntry(int offset, int pageId, int pageOffset)
	{
		// The offset must be in 0..32767, or an ArrayIndexOutOfBoundsException is thrown.
		table[offset][0] = pageId;
		table[offset][1] = pageOffset;
	}

	/**
	 * Get entry at <code>offset</code>.
	 *
	 * @param offset block offset.
	 * @return location in data page
	 */
	public final PageRange getEntry(int offset)
	{
		// Example: offset 1, group 2 gives 2097168+256+65536 = 2162960. Large groups overflow int.
		int dataOffset = 2097168 + (offset << 8) + (groupId << 15);
		int dataId = table[offset][0];
		int length = table[offset][1];
		return new PageRange(source, dataOffset, dataId, length);
	}
}
