package unnamed;

import java.util.Base64;

/**
 * Standard Base64 text of bytes, as used for proxy credentials and Mac finder information.
 */
public class Base64Encoder
{
    public static final String encode(byte[] bytes)
    {
        return Base64.getEncoder().encodeToString(bytes);
    }

    /**
     * Line breaks and other white space in the text are skipped.
     */
    public static final byte[] decode(String text)
    {
        return Base64.getMimeDecoder().decode(text);
    }
}
