package io.boltt.coin.app.util;

/**
 * Base64 text of image bytes, as the profile calls send it.
 */
public class Base64 {

    public static String encodeToString(byte[] input, int flags) {
        return android.util.Base64.encodeToString(input, flags);
    }
}
