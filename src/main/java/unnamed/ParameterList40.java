/*
 * Holds one name/value pair as byte slices and encodes it as a framed block: marker byte 80, a
 * 4-byte name length, the name bytes, a 4-byte value length, the value bytes, and a closing 80.
 * toBytes, write and writeToBuffer build that frame from the stored slices. parse reads a frame
 * from an array and read reads one from a stream, and both keep the freshly read arrays without
 * copying them. Each slice is held as array, offset and length so that buffers can be shared, and
 * a null or invalid slice is replaced by the bytes of "null".
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.util.Collection;
import java.util.Iterator;

public class ParameterList40 implements BlockHeader
{
	/**
	 * Shared fallback for null or out-of-range input; every such instance refers to this same
	 * array.
	 */
	public final static byte[] nullBytes = "null".getBytes();

	/**
	 * The name occupies data from dataOffset for dataLength bytes, and the array may be shared
	 * with the caller.
	 */
	private byte[] data;
	private int dataOffset;
	private int dataLength;

	/**
	 * The value slice is held the same way as the name.
	 */
	private byte[] value;
	private int valueOffset;
	private int valueLength;

	public ParameterList40(String name, String value)
	{
		setName(name);
		setValue(value);
	}

	public ParameterList40(String name, byte[] value)
	{
		setName(name);
		setValueBytes(value);
	}

	public ParameterList40(String name, byte[] data, int offset, int length, boolean storeBytes)
	{
		setName(name);
		setValueData(data, offset, length, storeBytes);
	}

	public ParameterList40(byte[] name, byte[] value, boolean storeBytes)
	{
		// With storeBytes false, both arrays are kept by reference: they must be non-null, and
		// later changes by the caller show up here.
		if (storeBytes)
		{
			setNameBytes(name);
			setValueBytes(value);
		}
		else
		{
			data = name;
			dataLength = name.length;
			dataOffset = 0;

			this.value = value;
			valueLength = value.length;
			valueOffset = 0;
		}
	}

	/**
	 * Example: the name "ab" and the value "xyz" take 1 + 4 + 2 + 4 + 3 + 1 = 15 bytes.
	 */
	public final int encodedSize()
	{
		// BlockHeader: 1 + 4 + dataLength + 4 + valueLength + 1;
		return 1 + 4 + dataLength + 4 + valueLength + 1;
	}

	public final void setName(String name)
	{
		byte[] b = null;

		if (name == null)
		{
			b = ParameterList40.nullBytes;
		}
		else
		{
			// UTF8 is a charset every Java platform must support, so the default-encoding fallback
			// is not expected to run.
			try
			{
				b = name.getBytes("UTF8");
			}
			catch (UnsupportedEncodingException ex)
			{
				b = name.getBytes();
			}
		}

		// getBytes returns a new array, so it is kept without a second copy.
		setNameData(b, 0, b.length, false);
	}

	public final void setNameBytes(byte[] b)
	{
		if (b == null)
		{
			b = ParameterList40.nullBytes;
		}

		// The caller's array is copied, so later changes to b do not reach this pair.
		setNameData(b, 0, b.length, true);
	}

	public final void setNameData(byte[] b, int offset, int length, boolean copy)
	{
		// An offset past the array, a negative offset or a negative length falls back to the null
		// bytes instead of throwing.
		if (b == null || offset > b.length || offset < 0 || length < 0)
		{
			data = ParameterList40.nullBytes;
			dataOffset = 0;
			dataLength = ParameterList40.nullBytes.length;
		}
		else
		{
			// Determine available length, and use the smallest length
			final int availLen = (b.length - offset);
			// The length is clamped to what remains: a 10-byte array at offset 4 with a length of
			// 20 keeps 6 bytes.
			dataLength = (length > availLen ? availLen : length);

			if (copy)
			{
				data = new byte[dataLength];
				dataOffset = 0;

				System.arraycopy(b, offset, data, dataOffset, dataLength);
			}
			else
			{
				// Without copying, the slice points into the caller's array.
				data = b;
				dataOffset = offset;
			}
		}
	}

	public final String getName()
	{
		try
		{
			// Decodes only the slice, so a larger shared buffer is read correctly.
			return new String(data, dataOffset, dataLength, "UTF8");
		}
		catch (UnsupportedEncodingException ex)
		{
			return new String(data, dataOffset, dataLength);
		}
	}

	public final void setValue(String value)
	{
		byte[] b = null;

		// A null value is stored as the text null, which cannot be told apart from the string
		// "null".
		if (value == null)
		{
			b = ParameterList40.nullBytes;
		}
		else
		{
			try
			{
				b = value.getBytes("UTF8");
			}
			catch (UnsupportedEncodingException ex)
			{
				b = value.getBytes();
			}
		}

		setValueData(b, 0, b.length, false);
	}

	public final void setValueBytes(byte[] b)
	{
		if (b == null)
		{
			b = ParameterList40.nullBytes;
		}

		setValueData(b, 0, b.length, true);
	}

	public final void setValueData(byte[] b, int offset, int length, boolean copy)
	{
		if (b == null || offset > b.length || offset < 0 || length < 0)
		{
			value = ParameterList40.nullBytes;
			valueOffset = 0;
			valueLength = ParameterList40.nullBytes.length;
		}
		else
		{
			// Determine available length, and use the smallest length
			final int availLen = (b.length - offset);
			valueLength = (length > availLen ? availLen : length);

			if (copy)
			{
				value = new byte[valueLength];
				valueOffset = 0;

				System.arraycopy(b, offset, value, valueOffset, valueLength);
			}
			else
			{
				value = b;
				valueOffset = offset;
			}
		}
	}

	public final byte[] getValue()
	{
		if (value == null)
		{
			return ParameterList40.nullBytes;
		}
		else
		{
			// A slice covering the whole array is handed out as is, so the caller then shares it;
			// a partial slice gets a fresh copy.
			if (valueOffset == 0 && value.length == valueLength)
			{
				return value; // Return pointer rather than a copy
			}
			else
			{
				byte[] b = new byte[valueLength];
				System.arraycopy(value, valueOffset, b, 0, valueLength);
				return b;
			}
		}
	}

	/**
	 * Builds the frame in one array of encodedSize bytes. Each section's offset is the sum of the
	 * widths before it, so the closing marker lands at index encodedSize() - 1.
	 */
	public final byte[] toBytes()
	{
		// BlockHeader: 1 + 4 + dataLength + 4 + valueLength + 1;
		byte[] b = new byte[encodedSize()];

		// BEGIN OF PARAMETER
		b[0] = 80;

		// NAME LENGTH
		byte[] lengthBytes = DataUtil.intToBytes(dataLength);
		System.arraycopy(lengthBytes, 0, b, 0 + 1, lengthBytes.length); // 1 for "BEGIN_PARAMETER"

		// NAME CONTENT
		System.arraycopy(data, dataOffset, b, 0 + 1 + 4, dataLength); // 1 for "BEGIN_PARAMETER", 4 for integer length

		// VALUE LENGTH
		byte[] valueLengthBytes = DataUtil.intToBytes(valueLength);
		System.arraycopy(valueLengthBytes, 0, b, 0 + 1 + 4 + dataLength, valueLengthBytes.length); // 1 for "BEGIN_PARAMETER", 4 for name
																		  // integer length, "dataLength" for name
		// VALUE CONTENT
		System.arraycopy(value, valueOffset, b, 0 + 1 + 4 + dataLength + 4, valueLength); // 1 for "BEGIN_PARAMETER", 4 for name integer
																			  // length, "dataLength" for name, 4 for "value
																			  // length"

		// END OF PARAMETER
		b[1 + 4 + dataLength + 4 + valueLength] = 80;

		return b;
	}

	/**
	 * Checks every field against the array bounds before copying, and throws SettingsException for
	 * a missing marker, a negative length or an overrun. Each check uses <= because at least one
	 * more byte must follow, ending with the closing marker.
	 */
	public static final BlockHeader parse(byte[] b, int startOffset) throws SettingsException
	{
		if (b.length <= startOffset)
		{
			throw new SettingsException("[error] [ParameterList40.parse]: Start offset > data length");
		}

		// BEGIN OF PARAMETER
		if (b[startOffset] != 80)
		{
			throw new SettingsException("[error] [ParameterList40.parse]: Begin parameter ID is missing");
		}

		// GET LENGTH OF NAME
		if (b.length <= startOffset + 1 + 4)
		{
			throw new SettingsException("[error] [ParameterList40.parse]: Parameter name length field is larger than data size");
		}

		byte[] lengthBytes = new byte[4];
		System.arraycopy(b, startOffset + 1, lengthBytes, 0, lengthBytes.length);
		// A negative length from corrupt data is rejected by the next check.
		int dataLength = DataUtil.bytesToInt(lengthBytes);

		// READ NAME CONTENT
		if (dataLength < 0 || b.length - (startOffset + 1 + 4) <= dataLength)
		{
			throw new SettingsException("[error] [ParameterList40.parse]: Parameter name content field is larger than data size");
		}

		byte[] dataBytes = new byte[dataLength];
		// 1 for "BEGIN_PARAMETER", and 4 for integer length
		System.arraycopy(b, startOffset + 1 + 4, dataBytes, 0, dataBytes.length);

		// GET LENGTH OF VALUE
		if (b.length <= startOffset + 1 + 4 + dataLength + 4)
		{
			throw new SettingsException("[error] [ParameterList40.parse]: Parameter value length field is larger than data size");
		}

		// 1 for "BEGIN_PARAMETER", 4 for integer length, and "dataLength" for name
		System.arraycopy(b, startOffset + 1 + 4 + dataLength, lengthBytes, 0, lengthBytes.length);
		int valueLength = DataUtil.bytesToInt(lengthBytes);

		// READ VALUE CONTENT
		if (valueLength < 0 || b.length - (startOffset + 1 + 4 + dataLength + 4) <= valueLength)
		{
			throw new SettingsException("[error] [ParameterList40.parse]: Parameter value content field is larger than data size");
		}

		byte[] valueBytes = new byte[valueLength];
		// 1 for "BEGIN_PARAMETER", and 4 for integer length, "dataLength" for name, and 4 for "value length"
		System.arraycopy(b, startOffset + 1 + 4 + dataLength + 4, valueBytes, 0, valueBytes.length);

		// END OF PARAMETER
		if (b[startOffset + 1 + 4 + dataLength + 4 + valueLength] != 80)
		{
			throw new SettingsException("[error] [ParameterList40.parse]: End parameter ID is missing");
		}

		// The copied arrays belong to this call alone, so they are stored by reference.
		return new ParameterList40(dataBytes, valueBytes, false);
	}

	/*
	 * This function returns the size of the ParameterList40 if successful
	 */
	public final int write(OutputStream os)
		throws IOException
	{
		// Streams the same frame that toBytes builds and returns its byte count.
		os.write(80);

		os.write(DataUtil.intToBytes(dataLength));
		os.write(data, dataOffset, dataLength);

		os.write(DataUtil.intToBytes(valueLength));
		os.write(value, valueOffset, valueLength);

		os.write(80);

		return 1 + 4 + dataLength + 4 + valueLength + 1;
	}

	/*
	 * This function returns the size of the ParameterList40 if successful
	 */
	public final static int writeWithValues(OutputStream os, final String name, final Collection values)
		throws IOException
	{
		// The value is the concatenation of every byte array in values, in iteration order: arrays
		// of 3 and 5 bytes give a value length of 8. The length must be written before the bytes,
		// so the collection is walked twice and must iterate the same way both times.
		os.write(80);

		// Unlike setName, this has no null fallback, and an UnsupportedEncodingException is passed
		// on to the caller.
		byte[] bName = name.getBytes("UTF8");
		final int dataLength = bName.length;
		os.write(DataUtil.intToBytes(dataLength));
		os.write(bName);

		int valueLength = 0;
		// First compute total value size
		for (final Iterator i = values.iterator(); i.hasNext();)
		{
			final byte[] value = (byte[]) i.next();
			valueLength += value.length;
		}

		os.write(DataUtil.intToBytes(valueLength));
		for (final Iterator i = values.iterator(); i.hasNext();)
		{
			final byte[] value = (byte[]) i.next();
			os.write(value);
		}

		os.write(80);

		return 1 + 4 + dataLength + 4 + valueLength + 1;
	}

	public final int writeToBuffer(final byte[] buffer, int offset)
	{
		// The buffer must hold encodedSize() bytes from offset; the returned count lets the caller
		// move its own position forward.
		int curPos = offset;

		buffer[curPos++] = 80;

		// Copies exactly 4 bytes, the width that parse and read expect.
		System.arraycopy(DataUtil.intToBytes(dataLength), 0, buffer, curPos, 4);
		curPos += 4;

		System.arraycopy(data, dataOffset, buffer, curPos, dataLength);
		curPos += dataLength;

		System.arraycopy(DataUtil.intToBytes(valueLength), 0, buffer, curPos, 4);
		curPos += 4;

		System.arraycopy(value, valueOffset, buffer, curPos, valueLength);
		curPos += valueLength;

		buffer[curPos] = 80;

		return 1 + 4 + dataLength + 4 + valueLength + 1;
	}

	public final static ParameterList40 read(InputStream cis)
		throws IOException
	{
		// Returns null only when the stream ends before a block begins; an end inside a block
		// throws SettingsException from the helpers.
		byte[] b = null;

		// Kept as an int so end of stream (-1) stays distinct from a real 0xFF byte, which is
		// treated as a missing begin marker.
		int read = cis.read();
		if (read == -1)
		{
			return null;
		}
		else if (read != 80) // BEGIN OF PARAMETER
		{
			throw new SettingsException("[error] [ParameterList40.parse]: Begin parameter ID is missing");
		}

		// GET LENGTH OF NAME
		b = new byte[4];
		readFully(cis, b);
		int dataLength = DataUtil.bytesToInt(b);

		// readBytes rejects a negative length as corruption.
		b = readBytes(cis, dataLength);

		byte[] dataBytes = b;

		// GET LENGTH OF VALUE
		b = new byte[4];
		readFully(cis, b);
		int valueLength = DataUtil.bytesToInt(b);

		// READ VALUE CONTENT
		b = readBytes(cis, valueLength);

		byte[] valueBytes = b;

		// END OF PARAMETER
		int value = cis.read();
		// A wrong byte and end of stream both fail here, since -1 also differs from 80.
		if (value != 80)
		{
			throw new SettingsException("[error] [ParameterList40.parse]: End parameter ID is missing");
		}

		return new ParameterList40(dataBytes, valueBytes, false);
	}

	private final static byte[] readBytes(InputStream is, int length)
		throws IOException
	{
		if (length < 0)
		{
			throw new SettingsException("Block Corruption");
		}

		// Reads in chunks of at most 8192 bytes and grows the output as data arrives, so a corrupt
		// huge length fails at end of stream instead of allocating that size up front. A length of
		// 0 skips the loop and returns an empty array.
		final int chunk = Math.min(length, 8192);
		ByteArrayOutputStream bos = new ByteArrayOutputStream(chunk);
		byte[] buf = new byte[chunk];
		int remaining = length;

		while (remaining > 0)
		{
			// A read may return fewer bytes than asked for, so the loop continues until remaining
			// reaches zero.
			int read = is.read(buf, 0, Math.min(buf.length, remaining));
			if (read == -1)
			{
				throw new SettingsException("Block Corruption");
			}
			bos.write(buf, 0, read);
			remaining -= read;
		}

		return bos.toByteArray();
	}

	private final static void readFully(InputStream is, byte[] b)
		throws IOException
	{
		int read = 0;
		int readSoFar = 0;

		// Loops because one read may fill only part of b; if the stream ends before b is full,
		// that is treated as corruption.
		do
		{
			read = is.read(b, readSoFar, b.length - readSoFar);
			if (read == -1)
			{
				throw new SettingsException("Block Corruption");
			}
			else
			{
				readSoFar += read;
			}
		}
		while (readSoFar != b.length);
	}
}
