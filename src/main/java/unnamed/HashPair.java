package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * The signature of one block of a file: its rolling checksum, the MD5 digest of its bytes, the
 * position of the block in the file and its length. A checksum file is a plain sequence of these
 * records.
 */
public final class HashPair
{
	private final int key;
	private final byte[] hash;
	private final long fileOffset;
	private final int length;

	public HashPair(int key, byte[] hash, long fileOffset, int length)
	{
		this.key = key;
		this.hash = hash;
		this.fileOffset = fileOffset;
		this.length = length;
	}

	/**
	 * Writes the record: checksum, digest length and digest bytes, offset, length.
	 */
	public final void writeTo(DataOutputStream out) throws IOException
	{
		out.writeInt(key);
		out.writeShort(hash.length);
		out.write(hash);
		out.writeLong(fileOffset);
		out.writeInt(length);
	}

	/**
	 * Reads one record; an EOFException tells the end of the stream.
	 */
	public static final HashPair read(DataInputStream in) throws IOException
	{
		int key = in.readInt();
		byte[] hash = new byte[in.readUnsignedShort()];
		in.readFully(hash);
		long fileOffset = in.readLong();
		int length = in.readInt();
		return new HashPair(key, hash, fileOffset, length);
	}

	public final int getKey()
	{
		return key;
	}

	public final byte[] getHash()
	{
		return hash;
	}

	public final long getFileOffset()
	{
		return fileOffset;
	}

	public final int getLength()
	{
		return length;
	}
}
