package obmevel;

import android.util.Base64;

/**
 * Base64 decoding of text that was not sent in the platform's own encoding mode.
 */
public class Base64Decoder {
    public static byte[] decode(String input, int flags) {
        return Base64.decode(input, flags);
    }
}
