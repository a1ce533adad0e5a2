package unnamed;

import java.io.File;
import java.io.IOException;
import java.util.Collection;
import java.util.Vector;

/**
 * The record file of a DataFileSet: a FileHeader followed by DataRow records, each stored at its
 * own offset. A record is removed by setting its row flag, so its bytes stay in place and the
 * offsets of the records after it do not change.
 */
class IndexFile
{
	private final File file;

	/**
	 * Block size of the stream as a power-of-two exponent, as DataStream takes it.
	 */
	private final int bufferSize;

	/**
	 * Supplies the empty records that reads fill in.
	 */
	private final AbstractItemSource template;

	private DataStream stream;
	private FileHeader header;
	private int headerSize;

	/**
	 * Logical end of the file; the next appended record starts here.
	 */
	private long length;

	public IndexFile(File file, int bufferSize, AbstractItemSource template)
	{
		this.file = file;
		this.bufferSize = bufferSize;
		this.template = template;
	}

	/**
	 * Starts a new, empty file; any earlier file of the same name is discarded.
	 */
	public final void open() throws IOException
	{
		if(stream != null)
			return;
		header = new FileHeader(this, false);
		length = headerSize;
	}

	/**
	 * Writes out pending data and releases the file; the file itself stays on disk.
	 */
	public final void close() throws IOException
	{
		if(stream == null)
			return;
		header.flushHeader();
		stream.close();
		stream = null;
	}

	/**
	 * Writes out pending data and keeps the file open.
	 */
	public final void flush() throws IOException
	{
		if(stream == null)
			return;
		header.flushHeader();
		stream.sync();
	}

	public final void delete()
	{
		file.delete();
	}

	public final long length()
	{
		return length;
	}

	/**
	 * Returns the record stored at the given offset, removed or not.
	 */
	public final Object read(int id) throws IOException
	{
		AbstractItemSource record = (AbstractItemSource)template.getRootNode();
		record.setOffset(id);
		record.read(stream);
		return record;
	}

	public final Object getRecord(int id) throws IOException
	{
		return read(id);
	}

	/**
	 * Returns every record that is not removed, in file order.
	 */
	public final Collection readAll() throws IOException
	{
		Vector records = new Vector(10, 256);
		int position = headerSize;
		while(position != -1)
		{
			AbstractItemSource record = (AbstractItemSource)template.getRootNode();
			position = insert(position, record);
			if(position != -1)
				records.add(record);
		}
		return records;
	}

	/**
	 * Writes the record at the end of the file and returns its offset.
	 */
	public final int append(AbstractItemSource record) throws IOException
	{
		int position = (int)length;
		record.setOffset(position);
		record.write(stream);
		length = stream.getFilePointer();
		return position;
	}

	/**
	 * Fills the record from the first record at or after position that is not removed, and
	 * returns the offset just after it, or -1 when no such record is left.
	 */
	public final int insert(int position, AbstractItemSource record) throws IOException
	{
		while(position < length)
		{
			record.setOffset(position);
			record.read(stream);
			position = (int)stream.getFilePointer();
			if(!record.isFlagSet())
				return position;
		}
		return -1;
	}

	/**
	 * The record is read again from its offset before it is marked, so the row written back has
	 * exactly the length it had.
	 */
	public final void remove(AbstractItemSource record) throws IOException
	{
		record.read(stream);
		record.markAndWrite(stream);
	}

	static final File getFile(IndexFile indexFile)
	{
		return indexFile.file;
	}

	static final int getBufferSize(IndexFile indexFile)
	{
		return indexFile.bufferSize;
	}

	static final DataStream getStream(IndexFile indexFile)
	{
		return indexFile.stream;
	}

	static final void setStream(IndexFile indexFile, DataStream stream)
	{
		indexFile.stream = stream;
	}

	static final int getHeaderSize(IndexFile indexFile)
	{
		return indexFile.headerSize;
	}

	static final void setHeaderSize(IndexFile indexFile, int headerSize)
	{
		indexFile.headerSize = headerSize;
	}
}
