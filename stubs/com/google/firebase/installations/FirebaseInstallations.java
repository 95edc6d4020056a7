// Stand-in for Firebase Installations: mints a random installation token.
package com.google.firebase.installations;

import com.google.android.gms.tasks.Task;

import java.util.UUID;

public class FirebaseInstallations {
    private static final FirebaseInstallations INSTANCE = new FirebaseInstallations();
    private String token;

    public static FirebaseInstallations getInstance() {
        return INSTANCE;
    }

    /**
     * Mints a local random UUID that lasts only for this process, unlike Firebase, which returns a
     * server-issued token.
     */
    public Task<InstallationTokenResult> getToken(boolean forceRefresh) {
        if (forceRefresh || token == null) {
            token = UUID.randomUUID().toString();
        }
        return new Task<InstallationTokenResult>(new InstallationTokenResult(token), null);
    }
}
