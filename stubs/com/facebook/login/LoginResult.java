// Stand-in for Facebook Login (a sign-in service, not rebuilt): the result of a login.
package com.facebook.login;

public class LoginResult {
}
