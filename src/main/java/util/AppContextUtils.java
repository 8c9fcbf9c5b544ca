package util;

import android.content.Context;

/**
 * Holds the application context for code that has none at hand.
 */
public final class AppContextUtils {

    private static Context appContext;

    private AppContextUtils() {
    }

    /**
     * Call this early; until then getAppContext returns null.
     */
    public static void init(Context context) {
        appContext = context;
    }

    public static Context getAppContext() {
        return appContext;
    }
}
