package org.cocos2dx.javascript;

import android.util.Log;

import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;

/**
 * Static helpers shared by every module: the Android log, calls into the game's JS and the
 * running activity.
 */
public class SDKWrapper {
    private static final String TAG = "SDKWrapper";
    static AppActivity _activity_ = null;

    public static AppActivity getAppActivity() {
        return _activity_;
    }

    public static void n7jlog(String msg) {
        Log.d(TAG, msg);
    }

    public static void n7log(String msg) {
        Log.i(TAG, msg);
    }

    /**
     * Has the game's JS run fn(arg), with arg passed as a JS string literal.
     */
    public static void n7calltojs(String fn, String arg) {
        String lit = arg.replace("\\", "\\\\").replace("\"", "\\\"").replace("\n", "\\n").replace("\r", "\\r");
        Cocos2dxJavascriptJavaBridge.evalString(fn + "(\"" + lit + "\")");
    }

    public static void chk_seal_exit() {
    }
}
