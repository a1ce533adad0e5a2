/*
 * Keeps a plain sum and a weighted sum of the bytes in a fixed window. head and tail are running
 * byte counters that index a circular buffer. Until the window is full bytes are only added; after
 * that each new byte pushes out the oldest, and both sums change in constant time. digest packs
 * the low 16 bits of the plain sum with the weighted sum shifted left by 16.
 */
package unnamed;

// Rolling checksum over a sliding window of the most recent bytes.
public class RollingChecksum implements HashState, BlockSizes
{
	/**
	 * Masking maps counters to slots correctly only when the window size is a power of two.
	 */
	private final int windowMask;
	private byte[] window;
	private long tail;
	private long head;
	private long sum;
	private long weightedSum;

	public RollingChecksum(int windowSize)
	{
		this(0, windowSize);
	}

	public RollingChecksum(int base, int windowSize)
	{
		this.window = new byte[windowSize];
		this.windowMask = this.window.length - 1;
		this.reset();
	}

	public final int digest()
	{
		return (int)(((long) 65535 & this.sum) | this.weightedSum << 16);
	}

	public final void reset()
	{
		this.tail = 0L;
		this.weightedSum = 0L;
		this.sum = 0L;
		// head starts at -1 so the first byte lands in slot 0, and head - tail + 1 is the number
		// of bytes held.
		this.head = -1L;
	}

	public final void update(byte[] data, int offset, int length)
	{
		int end = offset + length;
		// Fill phase: once the window becomes full partway through, the rest of the input is
		// passed to a recursive call that takes the rolling branch.
		if (this.head - this.tail < (long) (this.window.length - 1))
		{
			for (int index = offset; index < end && index < data.length; ++index)
			{
				if (this.head - this.tail >= (long) (this.window.length - 1))
				{
					this.update(data, index, end - index);
					break;
				}

				// Bytes are signed, so values above 127 add as negatives.
				this.sum += (long) data[index];
				this.weightedSum += this.sum;
				++this.head;
				int slot = (int)(this.head & (long) this.windowMask);
				this.window[slot] = data[index];
			}
		}
		else
		{
			for (int index = offset; index < end && index < data.length; ++index)
			{
				int oldSlot = (int)(this.tail & (long) this.windowMask);
				this.sum = this.sum - (long) this.window[oldSlot] + (long) data[index];
				// For windows of 65536 bytes or more, the weighted sum keeps adding and does not
				// remove the old byte's weight.
				if (this.window.length >= 65536)
				{
					this.weightedSum += this.sum;
				}
				else
				{
					// Removes the old byte's share, which is its value times the count held, then
					// adds the new sum. E.g. a window of 4 holding 1,2,3,4 has sum 10 and weighted
					// sum 20; pushing 5 gives sum 14 and 20 - 4*1 + 14 = 30, which is
					// 2*4+3*3+4*2+5*1.
					this.weightedSum = this.weightedSum - (this.head - this.tail + 1L) * (long) this.window[oldSlot] + this.sum;
				}

				++this.tail;
				++this.head;
				int slot = (int)(this.head & (long) this.windowMask);
				this.window[slot] = data[index];
			}
		}

	}

	public final void updateByte(byte value)
	{
		if (this.head - this.tail < (long) (this.window.length - 1))
		{
			this.sum += (long) value;
			this.weightedSum += this.sum;
		}
		else
		{
			int oldSlot = (int)(this.tail & (long) this.windowMask);
			this.sum = this.sum - (long) this.window[oldSlot] + (long) value;
			if (this.window.length >= 65536)
			{
				this.weightedSum += this.sum;
			}
			else
			{
				this.weightedSum = this.weightedSum - (this.head - this.tail + 1L) * (long) this.window[oldSlot] + this.sum;
			}

			++this.tail;
		}

		++this.head;
		int slot = (int) (this.head & (long) this.windowMask);
		this.window[slot] = value;
	}

	/**
	 * Two checksums are equal when both sums match, whatever bytes the windows hold.
	 */
	public final boolean equals(Object other)
	{
		return ((RollingChecksum) other).sum == this.sum && ((RollingChecksum) other).weightedSum == this.weightedSum;
	}

	public final int hashCode()
	{
		return 31 * (int)(this.sum ^ (this.sum >>> 32)) + (int)(this.weightedSum ^ (this.weightedSum >>> 32));
	}
}
