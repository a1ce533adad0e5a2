/*
 * Appends HashPair records from a stream until it ends, with -1 in lastKey standing for no record
 * read yet.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;

/**
 * Holds the HashPair records read from a stream and keeps the lowest key seen.
 */
public class RecordVector extends Vector
{
	private int lastKey = -1;

	public RecordVector()
	{
		super(1024, 1024);
	}

	public final int getLastKey()
	{
		return lastKey;
	}

	public final void setLastKey(int lastKey)
	{
		this.lastKey = lastKey;
	}

	public final void readRecords(InputStream in) throws IOException
	{
		DataInputStream dis = new DataInputStream(in);
		try
		{
			while (true)
			{
				HashPair hr = HashPair.read(dis);
				add(hr);
				int key = hr.getKey();
				// Example: keys 5, 3, 9 leave lastKey at 3, and the -1 check lets the first record
				// set it.
				if (key < lastKey || lastKey == -1)
				{
					lastKey = key;
				}
			}
		}
		catch (EOFException eof)
		{
			// EOFException is the normal end of input; other IOExceptions propagate, and records
			// read before either stay in the vector.
			return;
		}
	}
}
