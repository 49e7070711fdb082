package codec;

import java.util.Base64;

/**
 * Bytes to text and back (Base64).
 */
public class ByteEncoder {
    public static String encode(byte[] bytes) {
        return Base64.getEncoder().encodeToString(bytes);
    }

    public static byte[] toBytes(String text) {
        return Base64.getDecoder().decode(text);
    }
}
