package org.cocos2dx.javascript;

import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;

import com.facebook.AccessToken;
import com.facebook.Profile;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

/**
 * Starts the app as Android does, and reads what it wrote to the log and sent to the scripts.
 * The modules keep static state, which a new process would not have, so it is cleared first.
 */
public class Game {
    public static ActivityController<AppActivity> start() throws Exception {
        clear("log.JLog", "logs");
        clear("log.AJLog", "_ins_");
        clear("org.cocos2dx.javascript.JGooglePlay", "mInstace");
        clear("org.cocos2dx.javascript.AJVerifyPurchase", "_ins_");
        clear("push.N7Push", "ins");
        AccessToken.setCurrentAccessToken(null);
        Profile.setCurrentProfile(null);
        ActivityController<AppActivity> game = Robolectric.buildActivity(AppActivity.class).setup();
        System.clearProperty("firebase.remoteconfig.file");
        return game;
    }

    /**
     * Remote Config's values at the next start.
     */
    public static void remoteConfig(String json) throws Exception {
        File cfg = File.createTempFile("remote", ".json");
        Files.write(cfg.toPath(), json.getBytes("UTF-8"));
        System.setProperty("firebase.remoteconfig.file", cfg.getPath());
    }

    /**
     * The device has a web browser, as phones do.
     */
    public static void addBrowser(Context context) {
        ComponentName browser = new ComponentName("com.android.browser", "com.android.browser.Browser");
        IntentFilter web = new IntentFilter(Intent.ACTION_VIEW);
        web.addCategory(Intent.CATEGORY_DEFAULT);
        web.addDataScheme("https");
        shadowOf(context.getPackageManager()).addActivityIfNotPresent(browser);
        shadowOf(context.getPackageManager()).addIntentFilterForActivity(browser, web);
    }

    private static void clear(String cls, String name) throws Exception {
        Field f = Class.forName(cls).getDeclaredField(name);
        f.setAccessible(true);
        if (f.get(null) instanceof List) {
            ((List<?>) f.get(null)).clear();
        } else {
            f.set(null, null);
        }
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Every log line so far, as "tag: message".
     */
    public static String log() {
        StringBuilder sb = new StringBuilder();
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            sb.append(item.tag).append(": ").append(item.msg).append('\n');
        }
        return sb.toString();
    }

    /**
     * Every script sent to the game's JS so far.
     */
    public static List<String> js() {
        List<String> out = new ArrayList<String>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Cocos2dxJavascriptJavaBridge")) {
            out.add(item.msg);
        }
        return out;
    }

    public static int count(String text, String part) {
        return text.split(java.util.regex.Pattern.quote(part), -1).length - 1;
    }
}
