// Stand-in for Firebase Remote Config, and a small replacement of its server: the values are the
// JSON object in the file that the system property firebase.remoteconfig.file names; with none
// set, there are no values.
package com.google.firebase.remoteconfig;

import android.util.Log;

import com.google.android.gms.tasks.Task;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

public class FirebaseRemoteConfig {
    private static final String TAG = "FirebaseRemoteConfig";
    private static final FirebaseRemoteConfig INSTANCE = new FirebaseRemoteConfig();
    private Map<String, String> active = new HashMap<String, String>();

    public static FirebaseRemoteConfig getInstance() {
        return INSTANCE;
    }

    public Task<Void> setConfigSettingsAsync(FirebaseRemoteConfigSettings settings) {
        Log.i(TAG, "minimum fetch interval " + settings.minimumFetchIntervalInSeconds + " s");
        return new Task<Void>(null, null);
    }

    /**
     * Fetches the server's values and activates them. The result is whether the active values
     * changed.
     */
    public Task<Boolean> fetchAndActivate() {
        Map<String, String> fetched = new HashMap<String, String>();
        String file = System.getProperty("firebase.remoteconfig.file");
        try {
            if (file != null && !file.isEmpty()) {
                JSONObject json = new JSONObject(new String(Files.readAllBytes(Paths.get(file)), StandardCharsets.UTF_8));
                for (Iterator<String> it = json.keys(); it.hasNext(); ) {
                    String key = it.next();
                    fetched.put(key, json.get(key).toString());
                }
            }
        } catch (Exception e) {
            Log.w(TAG, "fetch failed: " + e);
            return new Task<Boolean>(null, e);
        }
        boolean changed = !fetched.equals(active);
        active = fetched;
        Log.i(TAG, "activated " + active);
        return new Task<Boolean>(changed, null);
    }

    public String getString(String key) {
        String v = active.get(key);
        return v == null ? "" : v;
    }

    public Map<String, FirebaseRemoteConfigValue> getAll() {
        Map<String, FirebaseRemoteConfigValue> all = new HashMap<String, FirebaseRemoteConfigValue>();
        for (Map.Entry<String, String> e : active.entrySet()) {
            all.put(e.getKey(), new FirebaseRemoteConfigValue(e.getValue()));
        }
        return all;
    }
}
