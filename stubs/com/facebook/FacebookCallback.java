// Stand-in for Facebook Login (a sign-in service, not rebuilt): the answer to a login or share.
package com.facebook;

public interface FacebookCallback<RESULT> {
    void onSuccess(RESULT result);

    void onCancel();

    void onError(FacebookException error);
}
