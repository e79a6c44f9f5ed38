package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class Rc4CodecTest {

    @Test
    public void encryptsWithStandardRc4AsBase64AndDecryptsBack() {
        // RC4 test vector: key "Key", plain "Plaintext" -> BB F3 16 E8 D9 40 AF 0A D3.
        assertEquals("u/MW6NlArwrT", Rc4Codec.encrypt("Plaintext", "Key"));

        // The category request: an uppercase MD5 hex key and a package list body.
        String key = Md5Utils.md5("some key").toUpperCase();
        String body = "pkg=com.example.mail:1400000000|com.example.maps:1400000001";
        String cipher = Rc4Codec.encrypt(body, key);
        assertFalse(cipher.contains(body));
        assertEquals(body, Rc4Codec.decrypt(cipher, key));
    }

    @Test
    public void base64RoundTripHasNoLineBreaks() {
        byte[] data = new byte[100];
        for (int i = 0; i < data.length; i++) {
            data[i] = (byte) (i * 7);
        }
        String text = new String(Base64Codec.encode(data));
        assertFalse(text.contains("\n"));
        assertArrayEquals(data, Base64Codec.decode(text));
        assertEquals("a2V5Om1hc2s=", new String(Base64Codec.encode("key:mask".getBytes())));
    }
}
