// Stand-in for Facebook App Events (the Facebook SDK is not rebuilt): the SDK's debug switches, written to the log.
package com.facebook;

import android.util.Log;

public class FacebookSdk {
    public static void setIsDebugEnabled(boolean enabled) {
        Log.i("FacebookSdk", "debug " + enabled);
    }

    public static void addLoggingBehavior(LoggingBehavior behavior) {
        Log.i("FacebookSdk", "logging " + behavior);
    }
}
