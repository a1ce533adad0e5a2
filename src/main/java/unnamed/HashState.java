package unnamed;

/**
 * A checksum that is kept up to date while bytes are added, as used for the block signatures of
 * the in-file delta.
 */
public interface HashState
{
	int digest();

	void reset();

	void update(byte[] data, int offset, int length);

	void updateByte(byte value);
}
