/*
 * Each call line goes through call, which checks the package, picks a method by reflection and
 * invokes it. The main looper is idled after every line, so work the call posted has run before
 * the next line. Afterwards every scheduled alarm is fired and the looper idled again, so
 * NotificationReceiver posts its notifications; these are printed along with any activities
 * started. The activity is then paused, stopped and destroyed, so its teardown runs too.
 */
package example;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.service.notification.StatusBarNotification;
import android.util.Log;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.javascript.Game;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowLog;

/**
 * The start command: Robolectric starts AppActivity, then this does the game engine's part. It
 * replays the script's calls from the file that -Dcalls names, one a line, tab-separated: the
 * class as a JNI path, the static method, its string arguments. Not run by the plain test command.
 */
@RunWith(RobolectricTestRunner.class)
public class EngineExample {
    /**
     * Only classes whose package is exactly one of these are called; ad.intf.n7ad_interface, in
     * package ad.intf, is refused.
     */
    private static final List<String> PACKAGES = Arrays.asList("ad", "log", "push", "org.cocos2dx.javascript");

    @Test
    public void run() throws Exception {
        ShadowLog.stream = System.out;
        Application app = RuntimeEnvironment.getApplication();
        // With a browser registered, https view intents resolve to an activity.
        Game.addBrowser(app);

        ActivityController<AppActivity> game = Robolectric.buildActivity(AppActivity.class).setup();
        for (String line : Files.readAllLines(Paths.get(System.getProperty("calls")), StandardCharsets.UTF_8)) {
            // Blank lines and lines with # in the first column are skipped.
            if (line.trim().isEmpty() || line.startsWith("#")) {
                continue;
            }
            System.out.println("> " + line);
            // The -1 limit keeps trailing empty fields, so "a\tb\t" passes one empty argument.
            // Each line needs at least a class and a method field.
            String[] f = line.split("\t", -1);
            call(f[0].replace('/', '.'), f[1], Arrays.copyOfRange(f, 2, f.length));
            shadowOf(Looper.getMainLooper()).idle();
        }

        // Time passes: the alarms go off.
        AlarmManager am = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        for (ShadowAlarmManager.ScheduledAlarm alarm : shadowOf(am).getScheduledAlarms()) {
            System.out.println("alarm at " + new Date(alarm.getTriggerAtMs()));
            // Firing delivers each alarm's broadcast, and the idle below runs the receiver.
            shadowOf(am).fireAlarm(alarm);
        }
        shadowOf(Looper.getMainLooper()).idle();
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        for (StatusBarNotification n : shadowOf(nm).getActiveNotifications()) {
            System.out.println("notification " + n.getId() + ": " + n.getNotification().extras.getString(Notification.EXTRA_TITLE)
                    + " / " + n.getNotification().extras.getString(Notification.EXTRA_TEXT));
        }
        // Each call takes one intent off the queue, so the loop ends once all of them have been
        // printed.
        for (Intent i = shadowOf(app).getNextStartedActivity(); i != null; i = shadowOf(app).getNextStartedActivity()) {
            System.out.println("activity started: " + i.getAction() + " " + i.getData());
        }
        game.pause().stop().destroy();
    }

    /**
     * As the engine's reflection bridge: the static method of that name taking as many arguments,
     * or more, the ones left out being null.
     */
    private static void call(String cls, String name, String[] args) throws Exception {
        // A name without a dot gives substring(0, 0), the empty package, which is refused.
        if (!PACKAGES.contains(cls.substring(0, Math.max(0, cls.lastIndexOf('.'))))) {
            System.out.println("not a class of the game: " + cls);
            return;
        }
        Method method = null;
        for (Method m : Class.forName(cls).getMethods()) {
            int n = m.getParameterTypes().length;
            // Among public methods of that name with at least as many parameters as there are
            // arguments, the one with the fewest wins. With one argument and overloads of one and
            // two parameters, the one-parameter method is chosen. On a tie, the first in
            // getMethods order, which is unspecified, is kept.
            if (m.getName().equals(name) && n >= args.length && (method == null || n < method.getParameterTypes().length)) {
                method = m;
            }
        }
        if (method == null) {
            System.out.println("no method " + cls + "." + name);
            return;
        }
        Class<?>[] types = method.getParameterTypes();
        Object[] values = new Object[types.length];
        for (int i = 0; i < args.length; i++) {
            // A JSONObject parameter gets its text parsed; any other parameter gets the string as
            // given.
            values[i] = types[i] == JSONObject.class ? new JSONObject(args[i]) : args[i];
        }
        try {
            Object r = method.invoke(null, values);
            if (r != null) {
                System.out.println("returned: " + r);
            }
        } catch (InvocationTargetException e) {
            // Only exceptions thrown by the method itself are logged here; lookup, parse and
            // argument errors propagate and stop the run.
            Log.e("EngineExample", name + " threw", e.getCause());
        }
    }
}
