/*
 * Static helpers for two jobs: showing byte counts as short strings with k, M and G suffixes at
 * powers of 1024, and converting short, int and long values to and from big-endian byte arrays.
 * The *ToBytes writers put the most significant byte first and the bytesTo* readers combine bytes
 * in that same order, so a value round-trips through each pair. The readers return 0 rather than
 * throwing when the buffer is null or holds too few bytes after start.
 */
package unnamed;

import java.text.NumberFormat;

public class DataUtil {
    private static long startTime = System.currentTimeMillis();

    /**
     * Picks the largest unit whose threshold the absolute value reaches, so negative counts scale
     * like positive ones, then divides in float with at most decimalDigits fraction digits.
     * Example in an English locale: 1536 with 1 digit is 1536 / 1024 = 1.5, giving "1.5k"; 1023
     * falls through unscaled as "1023".
     */
    public static final String formatSize(long size,
                                          int decimalDigits) {
        NumberFormat nf = NumberFormat.getInstance();

        nf.setMaximumFractionDigits(decimalDigits);

        long lSize = size;

        if (Math.abs(lSize) >= 1073741824L) {
            return nf.format(lSize / 1.0737418E+009F) + "G";
        }
        if (Math.abs(lSize) >= 1048576L) {
            return nf.format(lSize / 1.048576E+006F) + "M";
        }
        if (Math.abs(lSize) >= 1024L) {
            return nf.format(lSize / 1024.0F) + "k";
        }
        return Long.toString(lSize);
    }

    /**
     * Same thresholds as formatSize but with fixed precision: two fraction digits for G and M, one
     * for k. Example: 2000 / 1024 = 1.953, which one digit rounds to 2.0, printed by NumberFormat
     * as "2k".
     */
    public static final String formatSizeShort(long size) {
        NumberFormat nf = NumberFormat.getInstance();

        long lSize = size;

        if (Math.abs(lSize) >= 1073741824L) {
            float fSize = lSize / 1.0737418E+009F;
            nf.setMaximumFractionDigits(2);
            return nf.format(fSize) + "G";
        }
        if (Math.abs(lSize) >= 1048576L) {
            float fSize = lSize / 1.048576E+006F;
            nf.setMaximumFractionDigits(2);
            return nf.format(fSize) + "M";
        }
        if (Math.abs(lSize) >= 1024L) {
            float fSize = lSize / 1024.0F;
            nf.setMaximumFractionDigits(1);
            return nf.format(fSize) + "k";
        }
        return Long.toString(lSize);
    }

    /**
     * High byte first: 0x1234 becomes {0x12, 0x34}.
     */
    public static final byte[] shortToBytes(short value) {
        byte[] b = new byte[2];

        b[0] = ((byte) (value >> 8 & 0xFF));
        b[1] = ((byte) (value & 0xFF));

        return b;
    }

    public static final byte[] intToBytes(int value) {
        byte[] b = new byte[4];

        b[0] = ((byte) (value >> 24 & 0xFF));
        b[1] = ((byte) (value >> 16 & 0xFF));
        b[2] = ((byte) (value >> 8 & 0xFF));
        b[3] = ((byte) (value & 0xFF));

        return b;
    }

    public static final byte[] longToBytes(long value) {
        byte[] b = new byte[8];

        b[0] = ((byte) (int) (value >> 56 & 0xFF));
        b[1] = ((byte) (int) (value >> 48 & 0xFF));
        b[2] = ((byte) (int) (value >> 40 & 0xFF));
        b[3] = ((byte) (int) (value >> 32 & 0xFF));
        b[4] = ((byte) (int) (value >> 24 & 0xFF));
        b[5] = ((byte) (int) (value >> 16 & 0xFF));
        b[6] = ((byte) (int) (value >> 8 & 0xFF));
        b[7] = ((byte) (int) (value & 0xFF));

        return b;
    }

    /**
     * Each byte is lifted from Java's signed range to 0..255 before combining, so {0xFF, 0xFE}
     * gives 65534, which the short cast turns into -2. Fewer than two bytes after start yields 0,
     * the same result as two zero bytes.
     */
    public static final short bytesToShort(byte[] buff, int start) {
        if (buff == null) {
            return 0;
        }
        if (buff.length - start < 2) {
            return 0;
        }

        int h = buff[start];

        if (h < 0) {
            h += 256;
        }

        int l = buff[(start + 1)];

        if (l < 0) {
            l += 256;
        }

        return (short) ((h << 8) + l);
    }

    public static final int bytesToInt(byte[] buff) {
        return bytesToIntAt(buff, 0);
    }

    /**
     * Needs four bytes from start, otherwise 0. Example: {0x00, 0x00, 0x01, 0x02} gives 256 + 2 =
     * 258. A first byte of 0x80 or more sets the sign bit through a << 24, which matches what
     * intToBytes writes for negative values.
     */
    public static final int bytesToIntAt(byte[] buff, int start) {
        if (buff == null) {
            return 0;
        }
        if (buff.length - start < 4) {
            return 0;
        }

        int a = buff[start];

        if (a < 0) {
            a += 256;
        }

        int b = buff[(start + 1)];

        if (b < 0) {
            b += 256;
        }

        int c = buff[(start + 2)];

        if (c < 0) {
            c += 256;
        }

        int d = buff[(start + 3)];

        if (d < 0) {
            d += 256;
        }

        return (a << 24) + (b << 16) + (c << 8) + d;
    }

    /**
     * The bytes are held as long so that shifts up to 56 keep their bits; with int operands the
     * shift distance would wrap modulo 32.
     */
    public static final long bytesToLong(byte[] buff, int start) {
        if (buff == null) {
            return 0L;
        }
        if (buff.length - start < 8) {
            return 0L;
        }

        long b0 = buff[start];

        if (b0 < 0L) {
            b0 += 256L;
        }

        long b1 = buff[(start + 1)];

        if (b1 < 0L) {
            b1 += 256L;
        }

        long b2 = buff[(start + 2)];

        if (b2 < 0L) {
            b2 += 256L;
        }

        long b3 = buff[(start + 3)];

        if (b3 < 0L) {
            b3 += 256L;
        }

        long b4 = buff[(start + 4)];

        if (b4 < 0L) {
            b4 += 256L;
        }

        long b5 = buff[(start + 5)];

        if (b5 < 0L) {
            b5 += 256L;
        }

        long b6 = buff[(start + 6)];

        if (b6 < 0L) {
            b6 += 256L;
        }

        long b7 = buff[(start + 7)];

        if (b7 < 0L) {
            b7 += 256L;
        }


        return (b0 << 56) + (b1 << 48) + (b2 << 40) + (b3 << 32) + (b4 << 24) + (b5 << 16) + (b6 << 8) + b7;
    }

}
