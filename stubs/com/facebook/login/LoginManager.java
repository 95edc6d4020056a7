// Stand-in for Facebook Login (a sign-in service, not rebuilt): there is no account to sign in, so every login answers as
// closed by the user (onCancel). logOut clears the current token and profile.
package com.facebook.login;

import android.app.Activity;
import android.util.Log;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.Profile;
import com.facebook.internal.CallbackManagerImpl;

import java.util.Collection;

public class LoginManager {
    private static final String TAG = "LoginManager";
    private static LoginManager instance;
    private CallbackManagerImpl callbackManager;
    private LoginBehavior behavior = LoginBehavior.NATIVE_WITH_FALLBACK;

    public static LoginManager getInstance() {
        if (instance == null) {
            instance = new LoginManager();
        }
        return instance;
    }

    public void registerCallback(CallbackManager manager, FacebookCallback<LoginResult> callback) {
        callbackManager = (CallbackManagerImpl) manager;
        callbackManager.registerCallback(CallbackManagerImpl.LOGIN, callback, new LoginResult());
    }

    public void setLoginBehavior(LoginBehavior behavior) {
        this.behavior = behavior;
    }

    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        Log.i(TAG, "login " + behavior + " " + permissions + ": no account, closed by the user");
        callbackManager.deliverLater(CallbackManagerImpl.LOGIN, Activity.RESULT_CANCELED);
    }

    public void logOut() {
        Log.i(TAG, "logout");
        AccessToken.setCurrentAccessToken(null);
        Profile.setCurrentProfile(null);
    }
}
