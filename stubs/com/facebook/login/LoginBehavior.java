// Stand-in for Facebook Login (a sign-in service, not rebuilt): how the login is shown.
package com.facebook.login;

public enum LoginBehavior {
    NATIVE_WITH_FALLBACK
}
