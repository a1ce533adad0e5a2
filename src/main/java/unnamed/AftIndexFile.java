/*
 * Builds an on-disk hash index from string keys to int values, kept in memory until flush writes
 * it out. hashKey maps a key to a bucket, and the header table holds each bucket's newest entry
 * offset. add prepends an 8-byte entry holding the previous head and the value, so each bucket
 * forms a chain. Entries live in BlockTable pages of 32768, created on demand by getBlock. open
 * must come before add, and close flushes and then drops the pages.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Iterator;

class AftIndexFile
{
	public AftIndexFile(java.io.File aFile, RecordKey aRecordKey)
	{
		file = aFile;
		owner = aRecordKey;
		blocks = new ArrayList(32);
	}

	public final void open()
	{
		if(open)
			return;
		file.delete();
		
		// Entries begin after the 16-byte prefix that flush writes plus 2097152 bytes, which is 4
		// bytes for each of the 524288 values hashKey can return.
		nextOffset = 2097168;
		header = new LargeIntTable(this);
		open = true;
	}

	public final void delete()
	{
		if(file != null)
			file.delete();
	}

	public final void add(String key, int index) throws java.io.UnsupportedEncodingException, FileTableException
	{
		if(!open)
			throw new FileTableException("[AFTIndexFile.add] IndexFile not open !");
		int hashCode = hashKey(key);
		int nextRecord = header.getValue(hashCode);
		// The bucket's old head is read first and stored in the new entry, and only then does the
		// header point at the new entry.
		setEntry(nextOffset, nextRecord, index);
		header.setValue(hashCode, nextOffset);
		nextOffset += 8;
	}

	public final RecordKey getOwner()
	{
		return owner;
	}
	
	public final void close() throws java.io.IOException
	{
		if(!open)
			return;
		flush();
		open = false;
		blocks.clear();
	}

	public final void flush() throws java.io.IOException
	{
		if(file == null)
			return;
		out = new DataStream(file, "rw");
		try
		{
			out.seek(0);
			out.writeInt(nextOffset);
			out.writeInt(0);
			out.writeInt(0);
			out.writeInt(0);
			LargeIntTable.saveValues(header, out);
			for(Iterator blockIterator = blocks.iterator(); blockIterator.hasNext();)
				((BlockTable) blockIterator.next()).writeTable(out);
		}
		finally
		{
			out.closeFile();
		}
	}

	private final BlockTable getBlock(int pos)
	{
		// entries are 8 bytes, 32768 entries per block
		int count = ((pos - 16 - 2097152) >> 3 >> 15);
		if(count < blocks.size())
			return (BlockTable) blocks.get(count);

		BlockTable result = new BlockTable(this, blocks.size());
		blocks.add(result);
		return result;
	}

	private final void setEntry(int pos, int nextRecord, int index)
	{
		BlockTable table = getBlock(pos);
		int offset = (pos - 16 - 2097152) >> 3 & 0x7fff;
		table.setEntry(offset, nextRecord, index);
	}

	private final PageRange getEntry(int pos)
	{
		BlockTable table = getBlock(pos);
		int offset = (pos - 16 - 2097152) >> 3 & 0x7fff;
		return table.getEntry(offset);
	}

	private final int hashKey(String key) throws java.io.UnsupportedEncodingException
	{
		if(lastKey != null && lastKey.equals(key))
			return lastHash;
		byte[] keyBytes = key.getBytes("UTF8");
		checksum.reset();
		checksum.update(keyBytes);
		// Masking keeps the low 19 bits, so the bucket lies between 0 and 524287.
		int hash = (int) checksum.getValue() & 0x7ffff;
		lastKey = key;
		lastHash = hash;
		return hash;
	}
	
	static final int hashKeyOf(AftIndexFile indexFile, String key) throws java.io.UnsupportedEncodingException
	{
		return indexFile.hashKey(key);
	}
	
	static final LargeIntTable getHeaderOf(AftIndexFile indexFile)
	{
		return indexFile.header;
	}
	
	static final PageRange getEntryOf(AftIndexFile indexFile, int offset)
	{
		return indexFile.getEntry(offset);
	}
	

	private RecordKey owner;
	private java.io.File file;
	private DataStream out;

	private ArrayList blocks;
	
	private int nextOffset;
	private LargeIntTable header;
	private boolean open = false;
	
	private java.util.zip.Adler32 checksum = new java.util.zip.Adler32();
	private String lastKey = null;
	private int lastHash = -1;
}
