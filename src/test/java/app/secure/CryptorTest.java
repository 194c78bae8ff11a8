/*
 * Checks that Cryptor.decrypt reverses Cryptor.encrypt under one 32-byte key, and that the bytes
 * after the first 16 of the output differ from the plain text.
 */
package app.secure;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertNotEquals;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CryptorTest {
    @Test
    public void decryptsWhatItEncryptsUnderTheSameKey() throws Exception {
        byte[] key = "0123456789abcdef0123456789abcdef".getBytes(StandardCharsets.US_ASCII);
        byte[] clear = "the SDK's own settings, 40 bytes of text".getBytes(StandardCharsets.UTF_8);

        byte[] encrypted = Cryptor.encrypt(key, clear);

        assertNotEquals(Arrays.toString(clear), Arrays.toString(Arrays.copyOfRange(encrypted, 16, 16 + clear.length)));
        assertArrayEquals(clear, Cryptor.decrypt(key, encrypted));
    }
}
