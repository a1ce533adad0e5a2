/*
 * Carries a payload tagged with a kind byte, held as a slice of a byte array given by offset and
 * length. The constructors turn a byte, boolean, short, long or String into that array, with -1 as
 * the kind when none is given, and asString decodes the slice back as UTF-8.
 */
package unnamed;

import java.io.UnsupportedEncodingException;

class Message {
    byte type;
    byte[] data;
    int offset;
    int length;

    public Message() {
        // Default message: a 2048-byte scratch array with the whole array as the slice.
        this((byte) -1, new byte[2048], 0, 2048);
    }

    /**
     * Keeps the caller's array itself, so later changes to that array show in the message.
     */
    public Message(byte[] msg) {
        this((byte) -1, msg, 0, msg.length);
    }

    public Message(byte type, byte[] msg) {
        this(type, msg, 0, msg.length);
    }

    public Message(byte type, byte msg) {
        this.type = type;
        this.data = new byte[1];
        this.data[0] = msg;
        this.offset = 0;
        this.length = 1;
    }

    public Message(byte type, boolean msg) {
        this.type = type;
        this.data = new byte[1];
        this.data[0] = (msg) ? (byte) 1 : (byte) 0;
        this.offset = 0;
        this.length = 1;
    }

    public Message(byte type, short msg) {
        this.type = type;
        this.data = DataUtil.shortToBytes(msg);
        this.offset = 0;
        this.length = data.length;
    }

    public Message(byte type, long msg) {
        this.type = type;
        this.data = DataUtil.longToBytes(msg);
        this.offset = 0;
        this.length = data.length;
    }

    /**
     * Encodes as UTF-8; the catch falls back to the platform default charset.
     */
    public Message(byte type, String msg) {
        this.type = type;
        try {
            this.data = msg.getBytes("UTF8");
        } catch (UnsupportedEncodingException ue) {
            this.data = msg.getBytes();
        }
        this.offset = 0;
        this.length = this.data.length;
    }

    public Message(byte type, byte[] msg, int off, int len) {
        this.type = type;
        this.data = msg;
        this.offset = off;
        this.length = len;
    }

    /**
     * Empties the slice without discarding data, so asString then returns an empty string and the
     * array can be filled again.
     */
    public final void clear() {
        type = -1;
        offset = 0;
        length = 0;
    }

    /**
     * Returns "" when data is null or when offset or length is -1.
     */
    public final String asString() {
        if ((data != null) && (offset != -1) && (length != -1)) {
            try {
                return new String(data, offset, length, "UTF8");
            } catch (UnsupportedEncodingException ue) {
                return new String(data, offset, length);
            }
        } else return "";

    }

    public final void reset() { clear(); }

    public final String getString() { return asString(); }
}
