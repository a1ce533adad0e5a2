/*
 * Log entry that stores a file's modification time as one extra long after the base entry fields.
 * writeEntry writes the base fields and then the long, readBody reads only the long, and getSize
 * counts its 8 bytes, so these three must change together. transform sets the stored time on the
 * named file, resolving the name through owner when one is set.
 */
package unnamed;

import java.io.File;
import java.io.IOException;

class FileTimestampItem extends LogEntry2
{
	/**
	 * Milliseconds since the epoch, the unit File.setLastModified takes; 0 when built with the
	 * three-argument constructor.
	 */
	long lastModified;
	
	//-----------------------------------------------------------------------------------------------	
	public FileTimestampItem(long id, long createdDate, String fileName)
	{
		this(id, createdDate, fileName, 0L);
	}
	//-----------------------------------------------------------------------------------------------	
	public FileTimestampItem(long id, long createdDate, String fileName, long lastModified)
	{
		super(id, createdDate, fileName);
		this.lastModified = lastModified;
	}
	//-----------------------------------------------------------------------------------------------	
	final int getSize() {return super.getSize() + 8;}
	//-----------------------------------------------------------------------------------------------
	final byte getType()
	{
		return 4;  // type tag of this entry
	}	
	//-----------------------------------------------------------------------------------------------
	// Applies the stored modification time to the (optionally resolved) file.
	final Object transform(Object _likeIn)
	{
		// With no owner the stored name is used as it is; otherwise owner.resolvePath maps it
		// before the file is touched.
		String _fileName = (owner == null) ? getName() : owner.resolvePath(getName());
		// setLastModified throws IllegalArgumentException for a negative time; the method returns
		// null whatever input it is given.
		new java.io.File(_fileName).setLastModified(lastModified);
		return null;
	}
	//-----------------------------------------------------------------------------------------------	
	public final void writeEntry(DataStream ds) throws IOException
	{
		super.writeEntry(ds);
		ds.writeLong( lastModified );
	}	
	//-----------------------------------------------------------------------------------------------
	protected final void readBody(DataStream ds) throws IOException
	{
		lastModified = ds.readLong();
	}
	//-----------------------------------------------------------------------------------------------	
}
