/*
 * Sends selected game events to Adjust. init reads the app token from a string resource, starts
 * the SDK with Adjust.onCreate, passes attribution changes on to GALog, and registers activity
 * lifecycle callbacks that report resume and pause to Adjust. Event names are matched against
 * fixed room and battle keys, and only a matched name produces an Adjust event; most other LogBase
 * callbacks do nothing. A shared instance is created lazily by instance(Context), and instance()
 * returns null until that has happened.
 */
package log;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustAttribution;
import com.adjust.sdk.AdjustConfig;
import com.adjust.sdk.AdjustEvent;
import com.adjust.sdk.LogLevel;
import com.adjust.sdk.OnAttributionChangedListener;
import com.yunbu.home.designer.house.blast.android.R;

import org.cocos2dx.javascript.SDKWrapper;

public class AJLog implements LogBase {
    /**
     * Shared instance; it is set only by instance(Context), so instance() returns null before the
     * first call to that method.
     */
    private static AJLog _ins_;

    public static AJLog instance() { return _ins_; }
    public static AJLog instance(Context cxt) {
        if (_ins_ == null) {
            // The channel name is passed as empty, and init does not read it.
            _ins_ = new AJLog(cxt, "");
        }

        return _ins_;
    }


    private static boolean istest;

    public AJLog(Context context, String channelname) {
        init(context, channelname);
    }

    @Override
    public void init(Context context, String channelname) {

        String appToken = context.getResources().getString(R.string.adjust_app_token);
        SDKWrapper.n7jlog("Adjust log init："+appToken);
        // istest is static and is read only here, so changing it after init does not change the
        // environment of this config.
        String environment = istest ? AdjustConfig.ENVIRONMENT_SANDBOX : AdjustConfig.ENVIRONMENT_PRODUCTION;
        AdjustConfig config = new AdjustConfig(context,appToken ,environment,true);
        config.setLogLevel(LogLevel.VERBOSE);
        config.setOnAttributionChangedListener(new OnAttributionChangedListener() {
                    @Override
                    public void onAttributionChanged(AdjustAttribution adjustAttribution) {
                        SDKWrapper.n7jlog("Adjust onAttributionChanged");
                        // If GALog has no instance when Adjust reports an attribution, the change
                        // is not passed on or kept for later.
                        if (GALog.getInstance() != null)
                            GALog.getInstance().adjust_conversion(adjustAttribution.network, adjustAttribution.campaign,
                                    adjustAttribution.adgroup, adjustAttribution.creative);
                    }});

        Adjust.onCreate(config);
        // The cast needs the Application object itself: any other Context throws
        // ClassCastException here, after Adjust.onCreate has already run.
        Application application = (Application)context;
        // These callbacks report every activity's resume and pause, so Adjust sees foreground
        // changes even when onResume and onPause on this object are not called.
        application.registerActivityLifecycleCallbacks(new AJLog.AdjustLifecycleCallbacks());
     }

    @Override
    public void onResume() {
        Adjust.onResume();
    }

    @Override
    public void onPause() { Adjust.onPause();
    }

    @Override
    public void onLogin(String[] args) {
    }

    @Override
    public void onLevelUp(String level) {
    }

    @Override
    public void onReward(String[] args) {
    }

    @Override
    public void onEvent(String[] args) {
        // args[0] is the event name. A name with no room token produces no Adjust event.
        String t = eventToToken(args[0]);
         if (t != null) {
            SDKWrapper.n7jlog("AJLog:onEvent:"+args[0]+"=>"+t);
            Adjust.trackEvent(new AdjustEvent(t));
        }
    }

    @Override
    public void onItemUse(String[] args) {
    }

    @Override
    public void onPurchase(String[] args) {
    }

    @Override
    public void onMissionBegin(String[] args) {
    }

    @Override
    public void onMissionCompleted(String[] args) {
        // args[0] is the battle id. It is logged whether or not it maps, and it is tracked only
        // when skuToToken finds a token.
        String s = skuToToken(args[0]);
        SDKWrapper.n7jlog("AJLog:onMissionCompleted:"+args[0]);

        if (s != null) {
            SDKWrapper.n7jlog("AJLog:onMissionCompleted:"+args[0]+"=>"+s);
            Adjust.trackEvent(new AdjustEvent(s));
        }
    }

    @Override
    public void onMissionFailed(String[] args) {
    }

    @Override
    public void onChargeSuccess(String[] args) {
    }

    @Override
    public void onChargeRequest(JLog.PAY_DATA data) {
    }

    @Override
    public void onPayOK_java(Object s) {

    }

    /**
     * Maps null to the empty string and returns any other value unchanged.
     */
    private static String ntoemtpy(String v) {
        if (v == null) {
            return "";
        }
        return v;
    }

    /**
     * True when s holds key with no digit right after it.
     */
    private static boolean isId(String s, String key) {
        // The whole string must match: any text may come before key, and after it comes either the
        // end or a non-digit followed by anything. For key complete_room_1, "complete_room_1_done"
        // matches but "complete_room_10" does not. key is used as a regex, which works here
        // because the keys hold only letters, digits and underscores.
        return s.matches(".*" + key + "(\\D.*)?");
    }

    /**
     * Matching is case-insensitive, and a room gets only its own number's token: room 12 gets
     * none.
     */
    private String eventToToken(String event) {
        // Lower-casing lets "Complete_Room_3" match the lowercase keys.
        String t = event.toLowerCase();
        // "complete_room_10" fails the room_1 check because a digit follows that key, so each room
        // number reaches only its own token whatever the order of the checks.
        if (isId(t, "complete_room_10")) return "tmsd86";
        if (isId(t, "complete_room_1")) return "slip9u";
        if (isId(t, "complete_room_2")) return "m1pa6u";
        if (isId(t, "complete_room_3")) return "ko3s7r";
        if (isId(t, "complete_room_4")) return "y5bc8d";
        if (isId(t, "complete_room_5")) return "fzd4ci";
        if (isId(t, "complete_room_6")) return "h4x0hr";
        if (isId(t, "complete_room_7")) return "569za1";
        if (isId(t, "complete_room_8")) return "u7oxab";
        if (isId(t, "complete_room_9")) return "85oflj";
        return null;
    }

    /**
     * Matching is case-sensitive, and a battle id gets only its own number's token: "battle_101"
     * gets none.
     */
    private String skuToToken(String sku_id){
        // Text may come before and after the key, so "pack_battle_50_x" also matches battle_50,
        // while "battle_1000" matches none of these keys.
        if (isId(sku_id, "battle_100")) return "bq9npd"; //battle_100 ==》 bq9npd
        if (isId(sku_id, "battle_200")) return "6qdcss"; //battle_200 ==》 6qdcss
        if (isId(sku_id, "battle_10")) return "w4xb59"; //battle_10 ==》 w4xb59
        if (isId(sku_id, "battle_20")) return "ffy60s"; //battle_20 ==》 ffy60s
        if (isId(sku_id, "battle_50")) return "m7o2k4"; //battle_50 ==》 m7o2k4
        if (isId(sku_id, "battle_70")) return "g4tdc1"; //battle_70 ==》 g4tdc1
        if (isId(sku_id, "battle_150")) return "oqtsu4"; //battle_150 ==》 oqtsu4
        if (isId(sku_id, "battle_250")) return "m2r0v0"; //battle_250 ==》 m2r0v0
        if (isId(sku_id, "battle_300")) return "b5cd7t"; //battle_300 ==》 b5cd7t
        if (isId(sku_id, "battle_350")) return "hqf35s"; //battle_350 ==》 hqf35s
        return null;
    }

    @Override
    public void adjust_conversion(String network, String campaign, String adgroup, String creative) {
    }

    /**
     * Reports each activity resume and pause to Adjust; the other lifecycle events do nothing.
     */
    private static final class AdjustLifecycleCallbacks implements Application.ActivityLifecycleCallbacks {
        @Override
        public void onActivityResumed(Activity activity) {
            Adjust.onResume();
        }

        @Override
        public void onActivityPaused(Activity activity) {
            Adjust.onPause();
        }

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        }

        @Override
        public void onActivityStarted(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
        }
    }
}
