/*
 * Static bridge between the JavaScript layer and the ad implementation. vinit2 creates the AdMob
 * instance with a shared callback that logs each event and forwards it to the JS handlers
 * n7ads.onstart, onfinish, onerror and onclick. Show and banner calls are posted to the app
 * Activity's UI thread, while the lifecycle and mainshowed calls run on the caller's thread. Every
 * forwarding method does nothing while __interface is null, that is, before vinit2.
 */
package ad;

import ad.intf.n7ad_callback;
import ad.intf.n7ad_interface;

import android.content.Context;

import org.cocos2dx.javascript.SDKWrapper;
import org.json.JSONObject;

public class N7Ad {
    private static final boolean _OPEN_=true;

    private static n7ad_interface __interface;
    /**
     * Every event is logged with an ads_ prefix and then passed to JS with the same message
     * string.
     */
    private static n7ad_callback _cb_=new n7ad_callback() {
        public void adsStart(String msg) {
            SDKWrapper.n7jlog("ads_start:"+msg);
            SDKWrapper.n7calltojs("n7ads.onstart",msg);
        }
        public void adsFinish(String msg) {
            SDKWrapper.n7jlog("ads_finish:"+msg);
            SDKWrapper.n7calltojs("n7ads.onfinish",msg);
        }
        public void adsError(String msg) {
            SDKWrapper.n7jlog("ads_error:"+msg);
            SDKWrapper.n7calltojs("n7ads.onerror",msg);
        }
        public void adsClick(String msg) {
            SDKWrapper.n7jlog("ads_click:"+msg);
            SDKWrapper.n7calltojs("n7ads.onclick",msg);
        }
    };
    /**
     * Must run before any other call works. The Context must be an Activity because AdMob casts
     * it. A second call replaces the instance.
     */
    public static void vinit2(Context con){
        __interface=new AdMob(con,_cb_);
    }
    public static void vinit(Context con,JSONObject data){
    }
    public static void showIntersitialAd(final String lc){
        if(null!=__interface){
            SDKWrapper.getAppActivity().runOnUiThread(new Runnable() {
                public void run() {
                    __interface.showIntersitialAd(lc);
                }
            });
        }
    }
    public static void showRewardAd(final String lc){
        if(null!=__interface){
            SDKWrapper.getAppActivity().runOnUiThread(new Runnable() {
                public void run() {
                    __interface.showRewardAd(lc);
                }
            });
        }
    }
    /**
     * Only the exact string "true" shows the banner; any other value, including null, hides it.
     */
    public static void shBanners(final String str) {
        if(null!=__interface){
            SDKWrapper.getAppActivity().runOnUiThread(new Runnable() {
                public void run() {
                    __interface.shBanners("true".equals(str));
                }
            });
        }
    }
    public static void centerBanner(final String lc){
        if(null!=__interface) {
            SDKWrapper.getAppActivity().runOnUiThread(new Runnable() {
                public void run() {
                    __interface.centerBanner(lc);
                }
            });
        }
    }

    public static void canAdVideo(){
    }
    /**
     * lc is ignored, and unlike the show methods this is not posted to the UI thread.
     */
    public static void mainshowed(String lc){
        if(null!=__interface){
            __interface.onMainShowed();
        }
    }

    public static void onResume(){
        if(null!=__interface){
            __interface.onResume();
        }
    }
    public static void onPause(){
        if(null!=__interface){
            __interface.onPause();
        }
    }
    public static void onDestroy(){
        if(null!=__interface){
            __interface.onDestroy();
        }
    }



}
