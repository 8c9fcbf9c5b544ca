package android.utils;

import android.util.Base64;

import java.nio.charset.Charset;

/**
 * Base64 text helpers.
 */
public final class Base64Utils {

    private Base64Utils() {
    }

    /** The UTF-8 text that the Base64 string encodes, or defaultValue if it is null or not Base64. */
    public static String decode(String base64, String defaultValue) {
        if (base64 == null) {
            return defaultValue;
        }
        try {
            // Base64.decode throws IllegalArgumentException on bad characters or padding. The
            // bytes are read as UTF-8 whatever the platform default is.
            return new String(Base64.decode(base64, Base64.DEFAULT), Charset.forName("UTF-8"));
        } catch (IllegalArgumentException e) {
            return defaultValue;
        }
    }
}
