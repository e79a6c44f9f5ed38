/*
 * Produces MD5 digests as lowercase hex strings and offers general byte-to-hex encoding in either
 * case. Both md5 methods share one lazily created MessageDigest and hold the class lock while they
 * use it, because the digest keeps state across reset, update and digest.
 */
package unnamed;

import java.security.MessageDigest;

public class Md5Utils {
    private static MessageDigest digest = null;

    private static final char[] HEX_DIGITS_LOWER =
            new char[]{'0', '1', '2', '3', '4', '5',
                    '6', '7', '8', '9', 'a', 'b',
                    'c', 'd', 'e', 'f'};
    private static final char[] HEX_DIGITS_UPPER =
            new char[]{'0', '1', '2', '3', '4', '5',
                    '6', '7', '8', '9', 'A', 'B',
                    'C', 'D', 'E', 'F'};

    public static String md5(String strSrc) {
        synchronized (Md5Utils.class) {
            if (strSrc == null) {
                return null;
            } else {
                // Encodes with the platform default charset, so the hash of non-ASCII text depends
                // on that charset.
                return md5(strSrc.getBytes());
            }
        }
    }

    public static String md5(byte[] bts) {
        synchronized (Md5Utils.class) {
            if (digest == null) {
                try {
                    digest = MessageDigest.getInstance("MD5");
                } catch (Exception e) {
                }
            }
            // Stays empty if no MD5 MessageDigest could be obtained.
            String des = "";
            if (digest != null) {
                digest.reset();
                digest.update(bts);
                byte[] result = digest.digest();
                StringBuffer sb = new StringBuffer("");
                for (int i = 0; i < result.length; i++) {
                    int val = result[i];
                    // Maps a signed byte to 0..255 and pads single digits: byte -1 gives 255 and
                    // "ff", and byte 10 gives "0a".
                    if (val < 0)
                        val += 256;

                    if (val < 16)
                        sb.append("0");
                    sb.append(Integer.toHexString(val));
                }
                des = sb.toString();
            }
            return des;
        }
    }

    public static char[] toHex(byte[] data, boolean toLowerCase) {
        return encodeHex(data, toLowerCase ? HEX_DIGITS_LOWER : HEX_DIGITS_UPPER);
    }

    protected static char[] encodeHex(byte[] data, char[] toDigits) {
        int l = data.length;
        // Two characters per byte, the high nibble first and then the low one; for example, 0xAB
        // with lowercase digits gives 'a' then 'b'.
        char[] out = new char[l << 1];
        for (int i = 0, j = 0; i < l; i++) {
            out[j++] = toDigits[(0xF0 & data[i]) >>> 4];
            out[j++] = toDigits[0x0F & data[i]];
        }
        return out;
    }

    public static char[] toLowerHex(byte[] data) {
        return toHex(data, true);
    }
}
