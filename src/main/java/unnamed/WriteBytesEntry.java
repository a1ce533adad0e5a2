/*
 * Log entry for writing a byte slice to a named file. writeEntry appends the type, offset, length
 * and slice after the parent's fields. readBody reads them back into a buffer of exactly length
 * bytes. transform replays the write, using a stream cached in owner or opening one chosen by
 * fileType.
 */
package unnamed;

import java.io.BufferedOutputStream;
import java.io.FileOutputStream;
import java.io.OutputStream;

class WriteBytesEntry extends LogEntry2
{
	public WriteBytesEntry(long trxId, long entryId, String fileName)
	{
		this(trxId, entryId, fileName, new byte[0], 0, 0, (byte) -1);
	}

	public WriteBytesEntry(long trxId, long entryId, String fileName, byte[] data, int start, int length, byte fileType)
	{
		super(trxId, entryId, fileName);
		this.data = data;
		this.offset = start;
		this.length = length;
		this.fileType = fileType;
	}

	final int getSize()
	{
		return super.getSize() + 1 + 4 + data.length + 4 + 4;
	}

	final byte getType()
	{
		return 1;
	}

	final Object transform(Object oTarget) throws java.io.IOException
	{
		// A null owner falls back to the raw name and caches nothing; the stream is closed again
		// after the write.
		String aName = owner == null ? getName() : owner.resolvePath(getName());
		Object oStream = owner == null ? null : owner.get(aName);
		if(oStream == null)
		{
			if(fileType == Defaults.FILE_PRIVATE)
			{
				// Private files are opened for appending behind a 32768-byte buffer.
				oStream = new BufferedOutputStream(new FileOutputStream(aName, true), 32768);
				if(owner != null)
					owner.put(aName, oStream);
			}
			else if(fileType == Defaults.FILE_PRIVATE_RANDOM)
			{
				oStream = new DataStream(aName, "rw", 14);
				if(owner != null)
					owner.put(aName, oStream);
			}
		}

		// If nothing was cached and fileType matched neither constant, oStream is null and the
		// write fails with LogException.
		if(oStream instanceof DataStream)
			((DataStream) oStream).write(data, offset, length);
		else if(oStream instanceof OutputStream)
			((OutputStream) oStream).write(data, offset, length);
		else
			throw new LogException("[LogFile.WriteBytesEntry.redo] objStream must be OutputStream or RandomAccessFile");

		if(owner == null && oStream instanceof DataStream)
			((DataStream) oStream).close();
		else if(owner == null)
			((OutputStream) oStream).close();

		return null;
	}

	public final void writeEntry(DataStream aLog) throws java.io.IOException
	{
		super.writeEntry(aLog);
		aLog.write(fileType);
		aLog.writeInt(offset);
		aLog.writeInt(length);
		// Only the slice from offset for length bytes is logged, not the whole array.
		aLog.write(data, offset, length);
	}

	protected final void readBody(DataStream aLog) throws java.io.IOException
	{
		// Fields are read in the order writeEntry writes them after the parent's part.
		fileType = aLog.readByte();
		offset = aLog.readInt();
		length = aLog.readInt();
		// The read-back buffer holds only the slice, so offset is reset to index it from the start.
		offset = 0;
		data = new byte[length];
		aLog.readFully(data);
	}

	byte[] data;
	int offset, length;
	byte fileType;
}
