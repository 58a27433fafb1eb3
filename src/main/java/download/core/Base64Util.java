/*
 * Encodes bytes as URL-safe Base64 with no line breaks, using Android's Base64.
 */
package download.core;

import android.util.Base64;

public final class Base64Util {
    public static String encode(byte[] data) {
        return Base64.encodeToString(data, Base64.URL_SAFE | Base64.NO_WRAP);
    }
}
