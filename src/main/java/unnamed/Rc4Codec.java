package unnamed;

import java.io.UnsupportedEncodingException;

/**
 * RC4 for the category service's request and response bodies. The key is the UTF-8 bytes of the
 * key text; the cipher bytes travel as Base64 text (Base64Codec), the plain text is UTF-8.
 */
public class Rc4Codec {

    public static String encrypt(String plain, String key) {
        try {
            return new String(Base64Codec.encode(crypt(plain.getBytes("UTF-8"), key.getBytes("UTF-8"))), "US-ASCII");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Throws IllegalArgumentException when cipher is not Base64.
     */
    public static String decrypt(String cipher, String key) {
        try {
            return new String(crypt(Base64Codec.decode(cipher.trim()), key.getBytes("UTF-8")), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * The RC4 key schedule followed by the keystream XOR; the same call encrypts and decrypts.
     */
    private static byte[] crypt(byte[] data, byte[] key) {
        int[] s = new int[256];
        for (int i = 0; i < 256; i++) {
            s[i] = i;
        }
        int j = 0;
        for (int i = 0; i < 256; i++) {
            j = (j + s[i] + (key[i % key.length] & 0xff)) & 0xff;
            int t = s[i];
            s[i] = s[j];
            s[j] = t;
        }
        byte[] out = new byte[data.length];
        int i = 0;
        j = 0;
        for (int n = 0; n < data.length; n++) {
            i = (i + 1) & 0xff;
            j = (j + s[i]) & 0xff;
            int t = s[i];
            s[i] = s[j];
            s[j] = t;
            out[n] = (byte) (data[n] ^ s[(s[i] + s[j]) & 0xff]);
        }
        return out;
    }
}
