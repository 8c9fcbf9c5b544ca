/*
 * Builds and posts one status-bar notification that opens this app's own Activity for the given
 * action. On Android O and later it first registers a default-importance channel so the builder
 * can target it. It then attaches an immutable PendingIntent for the tap and posts the
 * notification under the given id.
 */
package android.utils;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

/**
 * Posts a status-bar notification that opens the Activity handling the given action.
 */
public final class SysNotificationBuilder {

    /**
     * Every notification from this class shares this one channel, which is created on each call on
     * O and later with the current title as its name.
     */
    private static final String CHANNEL_ID = "sdk_notification";

    private SysNotificationBuilder() {
    }

    /**
     * @param when time shown on the notification, 0 for none
     * @param autoCancel whether a tap removes the notification
     * @param id notification id; a later one with the same id replaces it
     * @param action action of the Activity intent started on a tap
     */
    public static void build(Context context, String title, String text, long when, boolean autoCancel, int id, String action) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, title, NotificationManager.IMPORTANCE_DEFAULT));
            builder = new Notification.Builder(context, CHANNEL_ID);
        } else {
            builder = new Notification.Builder(context);
        }
        // Setting the package means only an Activity of this app can match the action; NEW_TASK is
        // added because the start comes from outside any Activity task.
        Intent intent = new Intent(action).setPackage(context.getPackageName()).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The notification id doubles as the request code, so different ids keep separate
        // PendingIntents, while UPDATE_CURRENT refreshes the extras of one already made for the
        // same id.
        PendingIntent pending = PendingIntent.getActivity(context, id, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        builder.setSmallIcon(context.getApplicationInfo().icon)
                .setContentTitle(title)
                .setContentText(text)
                .setAutoCancel(autoCancel)
                .setContentIntent(pending);
        // Only a non-zero time is set and shown; 0 leaves the builder's default and the time flag
        // untouched.
        if (when != 0) {
            builder.setWhen(when).setShowWhen(true);
        }
        // Posting under an id already shown replaces that notification instead of adding a second
        // one.
        manager.notify(id, builder.build());
    }
}
