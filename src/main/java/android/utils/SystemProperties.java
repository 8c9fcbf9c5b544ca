package android.utils;

import java.lang.reflect.Method;

/**
 * Reads system properties through the hidden android.os.SystemProperties.
 */
public final class SystemProperties {

    private SystemProperties() {
    }

    /** The property's value, or "" if it is unset or cannot be read. */
    public static String get(String key) {
        try {
            // The class is hidden from the SDK, so it is reached by reflection. Any failure there
            // returns "".
            Method get = Class.forName("android.os.SystemProperties").getMethod("get", String.class);
            return (String) get.invoke(null, key);
        } catch (Exception e) {
            return "";
        }
    }

    public static int getInt(String key, int def) {
        try {
            // An empty or non-numeric value gives def.
            return Integer.parseInt(get(key).trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }
}
