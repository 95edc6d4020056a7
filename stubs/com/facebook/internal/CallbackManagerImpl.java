// Stand-in for Facebook Login (a sign-in service, not rebuilt): the callbacks, one per request code. RESULT_OK answers
// onSuccess with the registered result, any other result onCancel.
package com.facebook.internal;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;

import java.util.HashMap;
import java.util.Map;

public class CallbackManagerImpl implements CallbackManager {
    public static final int LOGIN = 64206;
    public static final int SHARE = 64207;
    private final Map<Integer, FacebookCallback<Object>> callbacks = new HashMap<Integer, FacebookCallback<Object>>();
    private final Map<Integer, Object> results = new HashMap<Integer, Object>();

    @SuppressWarnings("unchecked")
    public <T> void registerCallback(int requestCode, FacebookCallback<T> callback, T result) {
        callbacks.put(requestCode, (FacebookCallback<Object>) callback);
        results.put(requestCode, result);
    }

    @Override
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        FacebookCallback<Object> callback = callbacks.get(requestCode);
        if (callback == null) {
            return false;
        }
        if (resultCode == Activity.RESULT_OK) {
            callback.onSuccess(results.get(requestCode));
        } else {
            callback.onCancel();
        }
        return true;
    }

    /**
     * Answers on the main looper, as the closing of the SDK's screen would.
     */
    public void deliverLater(final int requestCode, final int resultCode) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                onActivityResult(requestCode, resultCode, null);
            }
        });
    }
}
