package push.utils;

import android.app.AlarmManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

/**
 * Local notifications through AlarmManager: one alarm per type, which NotificationReceiver turns
 * into the notification when it goes off.
 */
public class NotificationUtil {

    /**
     * Setting the same type again replaces its alarm, since the PendingIntent is the same.
     */
    public static void notifyByAlarm(Context context, NotifyObject obj) {
        Intent intent = new Intent(context, NotificationReceiver.class);
        intent.putExtra("type", obj.type);
        intent.putExtra("title", obj.title);
        intent.putExtra("subText", obj.subText);
        intent.putExtra("content", obj.content);
        intent.putExtra("activityClass", obj.activityClass.getName());
        intent.putExtra("icon", obj.icon);
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        am.set(AlarmManager.RTC_WAKEUP, obj.firstTime, alarmIntent(context, obj.type, intent));
    }

    /**
     * Cancels the type's alarm and removes its notification if shown.
     */
    public static void clearNotifyMsg(Context context, int type) {
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        am.cancel(alarmIntent(context, type, new Intent(context, NotificationReceiver.class)));
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        nm.cancel(type);
    }

    private static PendingIntent alarmIntent(Context context, int type, Intent intent) {
        return PendingIntent.getBroadcast(context, type, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }
}
