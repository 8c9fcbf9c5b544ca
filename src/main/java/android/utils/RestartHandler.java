package android.utils;

import android.content.Context;
import android.content.Intent;
import android.os.Process;

import util.AppContextUtils;

/**
 * Restarts the app after a crash: opens its launcher Activity in a new task and ends this
 * process.
 */
public final class RestartHandler {

    private RestartHandler() {
    }

    public static void restartFromHome() {
        Context context = AppContextUtils.getAppContext();
        if (context != null) {
            Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
            if (intent != null) {
                // CLEAR_TASK together with NEW_TASK drops the app's existing activities, so the
                // launcher Activity starts afresh.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                context.startActivity(intent);
            }
        }
        // The process is killed even when no context or launch intent was found.
        Process.killProcess(Process.myPid());
    }
}
