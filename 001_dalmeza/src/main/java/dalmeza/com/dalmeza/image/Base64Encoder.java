/*
 * Returns Android Base64 output with NO_WRAP, the form that ImageLoader's Basic auth header uses.
 */
package dalmeza.com.dalmeza.image;

import android.util.Base64;

/**
 * Base64 without line breaks, as an HTTP Authorization header needs it.
 */
public class Base64Encoder {
    public static byte[] encode(byte[] data) {
        return Base64.encode(data, Base64.NO_WRAP);
    }
}
