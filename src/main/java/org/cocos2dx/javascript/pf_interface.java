package org.cocos2dx.javascript;

import android.content.Context;
import android.content.Intent;

/**
 * A platform module that AppActivity starts and passes its lifecycle and activity results to.
 */
public interface pf_interface {
    void vinit(Context context);
    void onDestroy();
    void onActivityResult(Context ctx, int requestCode, int resultCode, Intent data);
}
