/*
 * Holds a password with a cipher algorithm, mode and padding, and builds Bouncy Castle encryption
 * and decryption ciphers whose key is an MD5 hash of the password and a two-byte salt.
 * createEncryptCipher draws a fresh salt and iteration count on every call. toFlags packs
 * algorithm, mode, padding, salt and iterations into one decimal long so they can be stored with
 * the data. parseFlags restores them so createDecryptCipher rebuilds the same key. In CBC mode the
 * IV is the MD5 of the key, so the key alone fixes the IV. Salt and iterations are shared mutable
 * fields, so each encrypt call changes what a later toFlags or decrypt sees.
 */
package unnamed;

import javax.crypto.Cipher;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;
import org.bouncycastle.crypto.digests.MD5Digest;
import org.bouncycastle.jce.provider.BouncyCastleProvider;

import java.io.UnsupportedEncodingException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.Security;

/**
 * Password and ciphers
 */

public class CipherSettings
{
    /**
     * Shared by all instances and created once in the static block; used only to draw salts.
     */
    private static SecureRandom random;
    private String password;
    private String algorithm;
    private String mode;
    private String padding;
    /**
     * Always two bytes; the default {0,0} together with zero iterations makes deriveKey return a
     * plain MD5 of the password.
     */
    private byte[] salt;
    /**
     * Zero selects the unsalted digest; newKeyWithSalt sets 16 to 31, and the flags carry it in
     * bits 32 and up.
     */
    private int iterations;
    static
    {
        // Registering the provider lets Security.getProvider("BC") in the cipher factories find
        // it; this runs once when the class loads.
        Security.addProvider(new BouncyCastleProvider());
        random = new SecureRandom();
    }

    public CipherSettings()
    {
        // Empty password and empty algorithm, so encryption is off and both cipher factories
        // return null until an algorithm is set.
        this("", "", "CBC", "PKCS7Padding");
    }

    /*
     * Construct cipher settings
     */

   public CipherSettings(final String pw, final String algorithm, final String mode, final String padding)
    {
        // Salt {0,0} and zero iterations stay in place until a key is created or flags are parsed.
        password = "";
        this.algorithm = "";
        this.mode = "";
        this.padding = "";
        salt = new byte[] {
            0, 0
        };
        iterations = 0;
        password = pw;
        this.algorithm = algorithm;
        this.mode = mode;
        this.padding = padding;
    }

    /*
     * Return password
     */

    public final String getPassword()
    {
        return password;
    }

   /*
     * Set password
     */

    public final void setPassword(final String pw)
    {
        password = pw;
    }

   /*
     * Return algorithm
     */

    public final String getAlgorithm()
    {
        return algorithm;
    }

   /*
     * Set algorithm
     */

    public final void setAlgorithm(final String algorithm)
    {
        this.algorithm = algorithm;
    }

    /*
     * Return mode
     */

    public final String getMode()
    {
        return mode;
    }

   /*
     * Set mode
     */

    public final void setMode(final String mode)
    {
        this.mode = mode;
    }

   /*
     * Return padding
     */

    public final String getPadding()
    {
        return padding;
    }

   /*
     * Set padding
     */

    public final void setPadding(final String padding)
    {
        this.padding = padding;
    }

   /*
     * Digest
     */

    private final byte[] digestMd5(final byte[] data) {
        // One-shot MD5 over the whole array, always 16 bytes long.
        MD5Digest md5 = new MD5Digest();
        byte digest[] = new byte[md5.getDigestSize()];
        md5.update(data, 0, data.length);
        md5.doFinal(digest, 0);
        return digest;
    }

    /*
     * Create new key with salt
     */

    private final byte[] newKeyWithSalt(final String password) {
        // A new array each time, so a salt array read earlier is left unchanged.
        salt = new byte[2];
        random.nextBytes(salt);
        // The low four bits of the clock add 0 to 15, giving 16 to 31; a time ending in binary
        // 1010 gives 26.
        iterations = 16 + (int)(System.currentTimeMillis() & 15L);
        return deriveKey(password, salt, iterations);
    }

   /*
     * Create key from password and salt
     */

    private final byte[] deriveKey(final String password, final byte[] salt, final int iterations) {
        MD5Digest md5 = new MD5Digest();
        // The platform-charset bytes remain only if UTF8 is unsupported, since that exception is
        // merely printed.
        byte keyBuffer[] = password.getBytes();
        try {
            keyBuffer = password.getBytes("UTF8");
        } catch(UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // Zero iterations ignores the salt: the key is MD5 of the UTF-8 password, as for default
        // settings and flags with no iteration bits.
        if(iterations == 0) return digestMd5(keyBuffer);

        // Password bytes followed by the two salt bytes.
        byte[] newKeyBuffer = new byte[keyBuffer.length + salt.length];
        System.arraycopy(keyBuffer, 0, newKeyBuffer, 0, keyBuffer.length);
        System.arraycopy(salt, 0, newKeyBuffer, keyBuffer.length, salt.length);

        // One digest is fed the same buffer repeatedly, so the key is MD5 of the buffer
        // concatenated iterations times; password "ab" with 20 iterations hashes 80 bytes.
        for (int j = 0; j < iterations; j++)
             md5.update(newKeyBuffer, 0, newKeyBuffer.length);

        // The key is 16 bytes whatever the algorithm.
        keyBuffer = new byte[md5.getDigestSize()];
        md5.doFinal(keyBuffer, 0);
        return keyBuffer;
    }

    /*
     * The cipher for writing backup data: null when encryption is off
     */
    public final Cipher getCipher() throws NoSuchPaddingException, InvalidKeyException, NoSuchAlgorithmException, AppException
    {
        // Delegates, so every call draws a new salt and iteration count.
        return createEncryptCipher();
    }

    /*
     * Create encryption cipher
     */

    public final Cipher createEncryptCipher() throws NoSuchPaddingException, InvalidKeyException, NoSuchAlgorithmException, AppException
    {
        // An empty algorithm means no encryption, and callers get null.
        if (algorithm.equals("")) {
            return null;
        }
        // Replaces this object's salt and iterations; toFlags must be read after this call for the
        // stored flags to rebuild the same key.
        byte keyBuffer[] = newKeyWithSalt(password);
        SecretKeySpec secretKeySpec = new SecretKeySpec(keyBuffer, algorithm);
        // The transformation is built from the three fields, for example "AES/CBC/PKCS7Padding",
        // from the BC provider.
        Cipher cipher = Cipher.getInstance(algorithm + "/" + mode + "/" + padding, Security.getProvider("BC"));
        if("CBC".equals(mode)) {
            // The IV is the first block-size bytes of MD5 of the key; a 16-byte AES block uses the
            // whole digest, and an 8-byte Blowfish block uses the first half.
            byte md5KeyBuffer[] = digestMd5(keyBuffer);
            try {
                cipher.init(Cipher.ENCRYPT_MODE, secretKeySpec, new IvParameterSpec(md5KeyBuffer, 0, cipher.getBlockSize()));
            } catch(InvalidAlgorithmParameterException e) {
                // the IV is derived from the key, so a rejected IV is reported as a bad key
                throw new InvalidKeyException(e.getMessage(), e);
            }
        } else {
            // Modes other than CBC are initialised without IV parameters.
            cipher.init(Cipher.ENCRYPT_MODE, secretKeySpec);
        }
        return cipher;
    }

   /*
     * Create decryption cipher
     */

    public final Cipher createDecryptCipher() throws NoSuchPaddingException, InvalidKeyException, NoSuchAlgorithmException, AppException {
        if (algorithm.equals(""))
            return null;
        // Uses the stored salt and iterations, which parseFlags sets, so parseFlags for the
        // matching record must run first.
        byte keyBuffer[] = deriveKey(password, salt, iterations);
        SecretKeySpec secretKeySpec = new SecretKeySpec(keyBuffer, algorithm);
        Cipher cipher = Cipher.getInstance(algorithm + "/" + mode + "/" + padding, Security.getProvider("BC"));
        if("CBC".equals(mode)) {
            byte md5KeyBuffer[] = digestMd5(keyBuffer);
            try {
                cipher.init(Cipher.DECRYPT_MODE, secretKeySpec, new IvParameterSpec(md5KeyBuffer, 0, cipher.getBlockSize()));
            } catch(InvalidAlgorithmParameterException e) {
                // the IV is derived from the key, so a rejected IV is reported as a bad key
                throw new InvalidKeyException(e.getMessage(), e);
            }
        } else {
            cipher.init(Cipher.DECRYPT_MODE, secretKeySpec);
        }
        return cipher;
    }

   /*
     * Parse flags
     */

    public final void parseFlags(final String flagsText) {

        // A non-numeric string throws NumberFormatException before any field changes.
        long flags = Long.parseLong(flagsText);

        // The first set bit wins, in the order 1, 2, 4, 8, 16, 32; with none of them set, the
        // algorithm is left unchanged. Mode and padding follow the same rule.
        if((flags & 1L) != 0L)
            setAlgorithm("");
        else
        if((flags & 2L) != 0L)
            setAlgorithm("Twofish");
        else
        if((flags & 4L) != 0L)
            setAlgorithm("Blowfish");
        else
        if((flags & 8L) != 0L)
            setAlgorithm("DESede");
        else
        if((flags & 16L) != 0L)
            setAlgorithm("AES");
        else
        if((flags & 32L) != 0L)
            setAlgorithm("IDEA");
        if((flags & 256L) != 0L)
            setMode("ECB");
        else
        if((flags & 512L) != 0L)
            setMode("CBC");
        if((flags & 4096L) != 0L)
            setPadding("NoPadding");
        else
        if((flags & 8192L) != 0L)
            setPadding("PKCS7Padding");
        // Bits 16 to 23 hold salt[0] and bits 24 to 31 hold salt[1]; they are written into the
        // existing salt array.
        long saltBits = flags & 0xffff0000L;
        salt[0] = (byte)(int)((saltBits >>> 16) & 255L);
        salt[1] = (byte)(int)((saltBits >>> 24) & 255L);
        // The 12-bit mask covers bits 32 to 43, giving 0 to 4095 iterations.
        iterations = (int)((flags & 0xfff00000000L) >> 32);
    }

    /*
     * Create flags
     */

    public final String toFlags()
    {
        // Each field occupies its own bits, so adding acts as OR. AES, CBC and PKCS7 with salt
        // {1,-2} and 20 iterations give 8720 + 65536 + 254·2^24 + 20·2^32 = 90160833040.
        long flags = 0L;
        if(algorithm.equals(""))
            flags += 1L;
        else
        if(algorithm.equals("Twofish"))
            flags += 2L;
        else
        if(algorithm.equals("Blowfish"))
            flags += 4L;
        else
        if(algorithm.equals("DESede"))
            flags += 8L;
        else
        if(algorithm.equals("AES"))
            flags += 16L;
        else
        if(algorithm.equals("IDEA"))
            flags += 32L;
        else
        if(algorithm.equals(""))
            flags += 1L;
        // A name not listed here adds no bits, so parseFlags later leaves that field unchanged.
        if(mode.equals("ECB"))
            flags += 256L;
        else
        if(mode.equals("CBC"))
            flags += 512L;
        if(padding.equals("NoPadding"))
            flags += 4096L;
        else
        if(padding.equals("PKCS7Padding"))
            flags += 8192L;
        // Bytes are signed; adding 256 maps -128..-1 to 128..255 so a negative byte does not
        // borrow from higher fields.
        if(salt[0] < 0)
            flags += (long)(salt[0] + 256) << 16;
        else
            flags += (long)salt[0] << 16;
        if(salt[1] < 0)
            flags += (long)(salt[1] + 256) << 24;
        else
            flags += (long)salt[1] << 24;
        // Only iterations up to 4095 round-trip, because parseFlags reads 12 bits.
        flags += (long)iterations << 32;
        return Long.toString(flags);
    }

    /*
     * The flags string is what the backup records store as the file's compression/encryption
     * setting
     */
    public final String getCompression()
    {
        // Returns the same string as getId and toFlags.
        return toFlags();
    }

    public final String getId()
    {
        return toFlags();
    }

    /**
     * A fixed label, independent of the settings.
     */
    public final String toString()
    {
        return "Crypto";
    }
}
