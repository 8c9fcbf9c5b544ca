/*
 * Resolves resource ids by name at run time, so code can reach resources without compiled R
 * constants; init stores the application context, which every lookup then uses.
 */
package android.utils;

import android.content.Context;

/**
 * Looks the SDK's resources up by name in the hosting app's package (ids, strings, drawables,
 * layouts, animations).
 */
public final class ResourceUtils {

    private static Context context;

    private ResourceUtils() {
    }

    public static void init(Context ctx) {
        context = ctx.getApplicationContext();
    }

    /**
     * getIdentifier answers 0 when no resource of that name and type exists, so callers get 0
     * rather than an exception.
     */
    private static int getResID(String name, String type) {
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    public static int getResIdID(String name) {
        return getResID(name, "id");
    }

    public static int getResStringID(String name) {
        return getResID(name, "string");
    }

    public static int getResDrawableID(String name) {
        return getResID(name, "drawable");
    }

    public static int getResLayoutID(String name) {
        return getResID(name, "layout");
    }

    public static int getResAnimID(String name) {
        return getResID(name, "anim");
    }
}
