package unnamed;

/**
 * Turns the text form of a byte array back into the bytes. The server sends a name that XML cannot
 * carry (E="Y" in its file list) as the hex digits of its UTF-8 bytes, two per byte, e.g. "C3A9"
 * for "\u00e9"; either case is accepted.
 */
public class ByteConverter
{
    public static final byte[] decode(String hex)
    {
        byte[] bytes = new byte[hex.length() / 2];
        for(int i = 0; i < bytes.length; i++)
        {
            bytes[i] = (byte)Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        }
        return bytes;
    }
}
