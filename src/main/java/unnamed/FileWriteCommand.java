/*
 * Log entry that, when applied, opens a file for writing and hands the buffered stream to its
 * owner, or closes it at once when there is no owner. Parent folders are created as needed, and
 * the file is deleted first unless appending. The append flag is the one field it adds to the
 * parent's stored form: it is written after the parent's data and read back in readBody.
 */
package unnamed;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

class FileWriteCommand
extends LogEntry2
{
	boolean	append;

	public
	FileWriteCommand(long sequence, long mark, String file)
	{
		this(sequence, mark, file, false);
	}

	public
	FileWriteCommand(long sequence, long mark, String file, boolean append)
	{
		super(sequence, mark, file);

		this.append		=	append;
	}

	final
	int	getSize()
	{
		// Adds 1 to the parent's size to cover the append flag that writeEntry writes last.
		return super.getSize() + 1;
	}

	final
	byte	getType()
	{
		return	20;
	}

	final
	Object	transform(Object table)
	throws FileNotFoundException
	{
		// resolve the name
		String	name	=	(owner == null ? getName() : owner.transformKey(getName()));
		// The owner may map the stored name to another path before it is opened.
		File	temp	=	new File(name);
		File	parent	=	temp.getParentFile();

		// create path if required
		if ((parent != null) && !parent.exists())
		{
			parent.mkdirs();
		}

		if (!append)
		{
			temp.delete();
		}

		// open the file and hand the stream to the owner
		BufferedOutputStream	stream	=	new BufferedOutputStream(new FileOutputStream(name, append), 32768);

		if (owner != null)
		{
			owner.registerStream(name, stream);
		}
		else
		{
			try
			{
				stream.close();
			}
			catch (IOException e)
			{
			}
		}

		return null;
	}

	public final
	void writeEntry(DataStream out)
	throws IOException
	{
		super.writeEntry(out);

		out.writeBoolean(append);
	}

	protected final
	void readBody(DataStream in)
	throws IOException
	{
		append	=	in.readBoolean();
	}
}
