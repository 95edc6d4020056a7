// Stand-in for Firebase Remote Config: one value.
package com.google.firebase.remoteconfig;

public class FirebaseRemoteConfigValue {
    private final String value;

    FirebaseRemoteConfigValue(String value) {
        this.value = value;
    }

    public double asDouble() {
        return Double.parseDouble(value);
    }
}
