/*
 * Turns the alarm broadcast from NotificationUtil into a posted notification. It reads the extras
 * set there, builds the notification on a channel where the platform needs one, and opens the
 * named activity when the notification is tapped.
 */
package push.utils;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

/**
 * Posts the notification of an alarm set by NotificationUtil. Tapping it opens the activity it
 * names.
 */
public class NotificationReceiver extends BroadcastReceiver {
    private static final String CHANNEL = "n7push";

    @Override
    public void onReceive(Context context, Intent intent) {
        // A missing type reads as 0. The type is both the notification id and the PendingIntent
        // request code, so one alarm type shows at most one notification, and its tap intent is
        // updated in place.
        int type = intent.getIntExtra("type", 0);
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification.Builder builder;
        // Channels exist only from Android O; the same id is used every time, so repeated alarms
        // make no extra channels.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            nm.createNotificationChannel(new NotificationChannel(CHANNEL, "Notifications", NotificationManager.IMPORTANCE_DEFAULT));
            builder = new Notification.Builder(context, CHANNEL);
        } else {
            builder = new Notification.Builder(context);
        }
        Intent open = new Intent().setClassName(context, intent.getStringExtra("activityClass"));
        builder.setSmallIcon(intent.getIntExtra("icon", 0))
                .setContentTitle(intent.getStringExtra("title"))
                .setContentText(intent.getStringExtra("content"))
                .setSubText(intent.getStringExtra("subText"))
                .setAutoCancel(true)
                .setContentIntent(PendingIntent.getActivity(context, type, open,
                        PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
        nm.notify(type, builder.build());
    }
}
