/*
 * Robolectric tests of N7Push.set and N7Push.cancel, which take a JSON notification with id,
 * title, text and optional subtext and schedule it either for an hour of the next day ("tomorrow")
 * or a number of seconds ahead ("second"). Before each test the game is started and the shadows of
 * the alarm and notification managers are kept, so a test can read the scheduled alarms, fire one
 * and read the posted Notification. The id is also the notification id, and the key whose alarm a
 * second set replaces and cancel removes.
 */
package push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import java.util.Calendar;
import java.util.List;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.javascript.Game;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowNotificationManager;

@RunWith(RobolectricTestRunner.class)
public class PushTest {
    private AppActivity activity;
    private ShadowAlarmManager alarms;
    private ShadowNotificationManager notifications;

    @Before
    public void start() throws Exception {
        activity = Game.start().get();
        // Both shadows come from the started activity's own system services, so they see whatever
        // N7Push schedules or posts through that context.
        alarms = shadowOf((AlarmManager) activity.getSystemService(Context.ALARM_SERVICE));
        notifications = shadowOf((NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE));
    }

    private static String at(String key, long value) {
        // For example at("tomorrow", 9) gives {"id":5,"title":"t","text":"x","tomorrow":9}, one
        // timing key with id 5.
        return "{\"id\":5,\"title\":\"t\",\"text\":\"x\",\"" + key + "\":" + value + "}";
    }

    /**
     * Seconds from now until the next time the clock shows that hour.
     */
    private static long secondsUntil(int hour) {
        Calendar c = Calendar.getInstance();
        long now = c.getTimeInMillis();
        // The target is half past the hour today; seconds and milliseconds keep the values of now.
        c.set(Calendar.HOUR_OF_DAY, hour);
        c.set(Calendar.MINUTE, 30);
        // A target not after now moves to the next day, so at 14:00 secondsUntil(12) aims at 12:30
        // tomorrow, 81000 seconds ahead.
        if (c.getTimeInMillis() <= now) {
            c.add(Calendar.DAY_OF_YEAR, 1);
        }
        // Integer division drops the leftover milliseconds.
        return (c.getTimeInMillis() - now) / 1000;
    }

    private static Calendar when(ShadowAlarmManager.ScheduledAlarm alarm) {
        Calendar c = Calendar.getInstance();
        // The trigger time is read in the local calendar so day and hour compare with what was
        // asked.
        c.setTimeInMillis(alarm.getTriggerAtMs());
        return c;
    }

    @Test
    public void setPostsTheNotificationTomorrowAtThatHour() throws Exception {
        N7Push.set("{\"id\":3,\"title\":\"Energy full\",\"text\":\"Come back\",\"subtext\":\"Tap\",\"tomorrow\":9}");
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DAY_OF_YEAR, 1);
        // Adding a day to a Calendar rolls into the next year, so Dec 31 compares with day 1.
        assertEquals(tomorrow.get(Calendar.DAY_OF_YEAR), when(alarm).get(Calendar.DAY_OF_YEAR));
        assertEquals(9, when(alarm).get(Calendar.HOUR_OF_DAY));
        // The notification is looked up only after the alarm fires and Game.idle is called.
        alarms.fireAlarm(alarm);
        Game.idle();
        Notification n = notifications.getNotification(3);
        assertEquals("Energy full", n.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Come back", n.extras.getString(Notification.EXTRA_TEXT));
        assertEquals("Tap", n.extras.getString(Notification.EXTRA_SUB_TEXT));
        Intent open = shadowOf(n.contentIntent).getSavedIntent();
        // Tapping the notification must open AppActivity.
        assertEquals(AppActivity.class.getName(), open.getComponent().getClassName());
    }

    @Test
    public void anEarlyHourTomorrowBecomesEight() throws Exception {
        // A "tomorrow" hour of 3 is expected to be moved to 8.
        N7Push.set(at("tomorrow", 3));
        assertEquals(8, when(alarms.getNextScheduledAlarm()).get(Calendar.HOUR_OF_DAY));
    }

    @Test
    public void nothingIsSetForTheQuietHours() throws Exception {
        N7Push.set(at("second", secondsUntil(2)));
        // A time landing at 02:30 is refused with this log line and leaves no alarm.
        assertTrue(Game.log().contains("N7Push Too late cancel!!"));
        assertEquals(0, alarms.getScheduledAlarms().size());
        N7Push.set(at("second", secondsUntil(12)));
        // A time landing at 12:30 is accepted as given.
        assertEquals(12, when(alarms.getNextScheduledAlarm()).get(Calendar.HOUR_OF_DAY));
    }

    @Test
    public void settingATypeAgainReplacesItsAlarm() throws Exception {
        N7Push.set(at("tomorrow", 9));
        N7Push.set(at("tomorrow", 10));
        List<ShadowAlarmManager.ScheduledAlarm> set = alarms.getScheduledAlarms();
        // Both calls use id 5, so only the later alarm, at 10, is left.
        assertEquals(1, set.size());
        assertEquals(10, when(set.get(0)).get(Calendar.HOUR_OF_DAY));
    }

    @Test
    public void withoutATitleNothingIsSetAndCancelRemovesAlarmAndNotification() throws Exception {
        // Without a title only "set push" is logged and no alarm is scheduled.
        N7Push.set("{\"id\":4,\"text\":\"x\",\"tomorrow\":9}");
        assertTrue(Game.log().contains("set push"));
        assertEquals(0, alarms.getScheduledAlarms().size());
        N7Push.set(at("tomorrow", 9));
        alarms.fireAlarm(alarms.peekNextScheduledAlarm());
        Game.idle();
        assertEquals(1, notifications.size());
        N7Push.set(at("tomorrow", 9));
        // cancel takes the id as a string and must remove both the pending alarm and the shown
        // notification.
        N7Push.cancel("5");
        assertEquals(0, alarms.getScheduledAlarms().size());
        assertEquals(0, notifications.size());
    }
}
