/*
 * Encodes text for URLs in form-encoding style: encode turns a null string into an empty result
 * and otherwise passes the string's UTF-8 bytes to encodeBytes, which maps each byte in turn.
 */
package unnamed;

import java.io.UnsupportedEncodingException;

public class UrlEncoder {
    public static final String encode(String cmdBody) {
        if (cmdBody == null) {
            return "";
        }
        try {
            return encodeBytes(cmdBody.getBytes("UTF8"));
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException("UnsupportedEncodingException");
        }
    }

    public static final String encodeBytes(byte[] bytes) {
        StringBuffer sb = new StringBuffer("");
        byte[] one = new byte[1];
        @SuppressWarnings("unused")
        int count = 0;

        for (int i = 0; i < bytes.length; i++) {
            int v = bytes[i];

            // Java bytes are signed, so 256 is added to negatives: byte -61 becomes 195, written
            // as c3.
            if (v < 0) {
                v += 256;
            }
            // Only ASCII digits and letters pass through unchanged. A space becomes "+", and every
            // other byte becomes "%" plus two lowercase hex digits, so "a b/é" gives
            // "a+b%2f%c3%a9" and "." gives "%2e".
            if (((v >= 48) && (v <= 57)) || ((v >= 97) && (v <= 122)) || ((v >= 65) && (v <= 90))) {
                one[0] = bytes[i];
                sb.append(new String(one));
            } else if (v == ' ') {
                sb.append("+");
            } else {
                // Pads single-digit values to two hex digits, so newline, value 10, gives "%0a".
                if (v < 0x10) {
                    sb.append("%0" + Integer.toHexString(v));
                } else {
                    sb.append("%" + Integer.toHexString(v));
                }
                ++count;
            }
        }
        return sb.toString();
    }
}
