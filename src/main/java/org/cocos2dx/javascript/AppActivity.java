/*
 * The entry activity. In onCreate it registers itself with SDKWrapper, then starts the logging,
 * ads, Google Play and push modules in that order. It passes resume, pause, destroy and activity
 * results on to those modules, and each override calls super first.
 */
package org.cocos2dx.javascript;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import ad.N7Ad;
import log.AJLog;
import log.JLog;
import push.N7Push;

/**
 * The game's activity: sets every module going and passes its lifecycle on to them.
 */
public class AppActivity extends Activity {
    private pf_interface _pf_ = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set before any module starts, so a module that asks SDKWrapper for the activity during
        // its own init gets this one.
        SDKWrapper._activity_ = this;
        // AJLog needs the Application, and JLog.vinit adds the instance made here.
        AJLog.instance(getApplication());
        JLog.vinit(this);
        N7Ad.vinit2(this);
        _pf_ = JGooglePlay.getInstance();
        _pf_.vinit(this);
        N7Push.vinit(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        N7Ad.onResume();
        JLog.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        N7Ad.onPause();
        JLog.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        N7Ad.onDestroy();
        JLog.onDestroy();
        // _pf_ is set only in onCreate, so this call and onActivityResult rely on onCreate having
        // run.
        _pf_.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        _pf_.onActivityResult(this, requestCode, resultCode, data);
    }
}
