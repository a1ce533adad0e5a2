/*
 * Signs a stream in fixed-size blocks as it is read. Bytes reach the caller unchanged. For each
 * full block, a HashPair holding the HashState checksum, the MD5 digest, the block's start
 * position and its length is written to output. MD5 comes from MessageDigest when available,
 * otherwise from MD5Digest. At end of stream one more signature covers any partial block. With a
 * null output the stream only passes data through.
 */
package unnamed;

import org.bouncycastle.crypto.digests.MD5Digest;

import java.io.DataOutputStream;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class OutputEncoder extends FilterInputStream
{
	private DataOutputStream output;
	private int blockSize;
	/**
	 * Bytes still needed to complete the current block; position is the stream offset where that
	 * block starts.
	 */
	private int bytesLeft;
	private long position;
	private HashState cipher;
	private MessageDigest digest;
	private MD5Digest fallbackDigest;
	
	public OutputEncoder(InputStream input, DataOutputStream output, int blockSize, int bytesLeft, long position, HashState cipher)
	{
		super(input);
		this.output = output;
		this.blockSize = blockSize;
		this.bytesLeft = bytesLeft;
		this.position = position;
		this.cipher = cipher;
		
		try
		{
			digest = MessageDigest.getInstance("MD5");
		}
		catch (NoSuchAlgorithmException nsae)
		{
			fallbackDigest = new MD5Digest();
		}
	}
	
	public OutputEncoder(InputStream input, DataOutputStream output, int blockSize)
	{
		// Starts at offset 0 with an empty block and a fresh RollingChecksum sized to the block.
		this(input, output, blockSize, blockSize, 0L, new RollingChecksum(blockSize));
	}
	
	/**
	 * References are shared, not copied, so both encoders then use the same checksum and digest
	 * objects.
	 */
	public final void copyStateFrom(OutputEncoder another)
	{
		output = another.output;
		blockSize = another.blockSize;
		bytesLeft = another.bytesLeft;
		position = another.position;
		cipher = another.cipher;
		digest = another.digest;
		fallbackDigest = another.fallbackDigest;
	}
	
	public final int read(byte[] buffer, int start, int len) throws IOException
	{
		int bytesRead = super.read(buffer, start, len);
		
		if (output == null)
		{
			return bytesRead;
		}
		
		if (bytesRead == -1)
		{
		    // No bytes since the last signature means there is nothing to sign, so an empty stream
		    // writes no signatures.
		    if (blockSize == bytesLeft)
		    	return -1;
		    
			int checkSum = cipher.digest();
			byte[] messageDigest = new byte[16]; // 16 bytes
			if (digest != null)
				messageDigest = digest.digest();
			else
				fallbackDigest.doFinal(messageDigest, 0);
			
			// Signature of the final, partial block.
			HashPair chunkSig = new HashPair(checkSum, messageDigest, position, blockSize - bytesLeft);
			chunkSig.writeTo(output);
			
			return -1;
		}
		
		// With blockSize 4, bytesLeft 4 and 6 bytes read, the first pass hashes 4 bytes and writes
		// block 0's signature, leaving offset +4, amount 2 and position 4. The second pass hashes
		// 2 bytes, leaves bytesLeft at 2 and breaks. At end of stream the final signature covers
		// position 4, length 2.
		for (int offset = start, amount = bytesRead; amount > 0; )
		{
			if (bytesLeft >= amount)
			{
				if (digest != null)
					digest.update(buffer, offset, amount);
				else
					fallbackDigest.update(buffer, offset, amount);
				
				cipher.update(buffer, offset, amount);
				
				bytesLeft -= amount;
				
				// Exactly filling a block leaves bytesLeft 0. Control then falls through, the
				// update calls below hash zero bytes, and the block's signature is written.
				if (bytesLeft > 0)
					break;

				// All read bytes consumed; only the block signature remains
				amount = 0;
			}
			
			if (digest != null)
				digest.update(buffer, offset, bytesLeft);
			else
				fallbackDigest.update(buffer, offset, bytesLeft);
			
			cipher.update(buffer, offset, bytesLeft);

			int checkSum = cipher.digest();
			// Resetting after each block keeps every signature limited to its own bytes.
			cipher.reset();

			byte[] messageDigest = new byte[16]; // 16 bytes
			if (digest != null)
			{
				messageDigest = digest.digest();
				digest.reset();
			}
			else
			{
				fallbackDigest.doFinal(messageDigest, 0);
				fallbackDigest.reset();
			}
			
			HashPair chunkSig = new HashPair(checkSum, messageDigest, position, blockSize);
			chunkSig.writeTo(output);

			position += blockSize;
			offset += bytesLeft;
			amount -= bytesLeft;
			bytesLeft = blockSize;
		}
		
		return bytesRead;
	}
	
	public final int read() throws IOException
	{
		byte[] single = new byte[1];
		int bytesRead;
		do
		{
			bytesRead = read(single, 0, 1);
		}
		while (bytesRead == 0);
		return bytesRead == -1 ? -1 : single[0] & 0xff;
	}
	
	public final long skip(long n) throws IOException
	{
		if (n <= 0)
			return 0;
		byte[] skipBuffer = new byte[(int) Math.min(n, 8192)];
		long skipped = 0;
		while (skipped < n)
		{
			int bytesRead = read(skipBuffer, 0, (int) Math.min(skipBuffer.length, n - skipped));
			if (bytesRead == -1)
				break;
			skipped += bytesRead;
		}
		return skipped;
	}
	
	public final int read(byte[] buffer) throws IOException
	{
		return read(buffer, 0, buffer.length);
	}
	
	public final void close() throws IOException
	{
		super.close();
	}
}
