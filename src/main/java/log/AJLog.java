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

/**
 * Adjust tracker. Only room-completion events and battle mission completions reach Adjust, each
 * mapped to a fixed event token. The other callbacks do nothing.
 */
public class AJLog implements LogBase {
    private static AJLog _ins_;

    /**
     * Returns null until instance(Context) has run once.
     */
    public static AJLog instance() { return _ins_; }
    /**
     * Only the first call's context is used. Later calls return the existing tracker and ignore
     * their argument.
     */
    public static AJLog instance(Context cxt) {
        if (_ins_ == null) {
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

        String em = context.getResources().getString(R.string.adjust_app_token);
        SDKWrapper.n7jlog("Adjust log init："+em);
        // istest is never assigned here, so it stays false and the production environment is used.
        String et = istest ? AdjustConfig.ENVIRONMENT_SANDBOX : AdjustConfig.ENVIRONMENT_PRODUCTION;
        AdjustConfig config = new AdjustConfig(context,em ,et,true);
        config.setLogLevel(LogLevel.VERBOSE);
        config.setOnAttributionChangedListener(new OnAttributionChangedListener() {
                    @Override
                    public void onAttributionChanged(AdjustAttribution adjustAttribution) {
                        SDKWrapper.n7jlog("Adjust onAttributionChanged");
                        // The attribution is dropped when GALog has no instance yet.
                        if (GALog.getInstance() != null)
                            GALog.getInstance().adjust_conversion(adjustAttribution.network, adjustAttribution.campaign,
                                    adjustAttribution.adgroup, adjustAttribution.creative);
                    }});

        Adjust.onCreate(config);
        // The context must be the Application itself. An Activity context throws
        // ClassCastException here.
        Application application = (Application)context;
        // From here on, resume and pause are reported for every activity, in addition to the
        // explicit onResume/onPause calls.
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
        // args[0] must be non-null. Names without a room mapping are not sent.
        String t = AdToToken(args[0]);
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
        // Mission ids are looked up by battle sku. Unmatched ids are only written to the local
        // log.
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

    private static String ntoemtpy(String v) {
        if (v == null) {
            return "";
        }
        return v;
    }

    /**
     * Matching is case-insensitive and by substring, so "complete_room_10" must be tested before
     * "complete_room_1", which it contains. Otherwise "Complete_Room_10" would get the room 1
     * token. Any other name containing "complete_room_1", such as room 12, still gets the room 1
     * token.
     */
    private String AdToToken(String et) {
        String t = et.toLowerCase();
        if (t.indexOf("complete_room_10") >= 0) return "tmsd86";
        if (t.indexOf("complete_room_1") >= 0) return "slip9u";
        if (t.indexOf("complete_room_2") >= 0) return "m1pa6u";
        if (t.indexOf("complete_room_3") >= 0) return "ko3s7r";
        if (t.indexOf("complete_room_4") >= 0) return "y5bc8d";
        if (t.indexOf("complete_room_5") >= 0) return "fzd4ci";
        if (t.indexOf("complete_room_6") >= 0) return "h4x0hr";
        if (t.indexOf("complete_room_7") >= 0) return "569za1";
        if (t.indexOf("complete_room_8") >= 0) return "u7oxab";
        if (t.indexOf("complete_room_9") >= 0) return "85oflj";
        return null;
    }

    /**
     * Matching is case-sensitive and by substring, so battle_100 and battle_200 must come before
     * battle_10 and battle_20. An id containing an earlier key, e.g. "battle_500", gets that key's
     * token (battle_50).
     */
    private String skuToToken(String sku_id){
        if (sku_id.indexOf("battle_100") >= 0) return "bq9npd"; //battle_100 ==》 bq9npd
        if (sku_id.indexOf("battle_200") >= 0) return "6qdcss"; //battle_200 ==》 6qdcss
        if (sku_id.indexOf("battle_10") >= 0) return "w4xb59"; //battle_10 ==》 w4xb59
        if (sku_id.indexOf("battle_20") >= 0) return "ffy60s"; //battle_20 ==》 ffy60s
        if (sku_id.indexOf("battle_50") >= 0) return "m7o2k4"; //battle_50 ==》 m7o2k4
        if (sku_id.indexOf("battle_70") >= 0) return "g4tdc1"; //battle_70 ==》 g4tdc1
        if (sku_id.indexOf("battle_150") >= 0) return "oqtsu4"; //battle_150 ==》 oqtsu4
        if (sku_id.indexOf("battle_250") >= 0) return "m2r0v0"; //battle_250 ==》 m2r0v0
        if (sku_id.indexOf("battle_300") >= 0) return "b5cd7t"; //battle_300 ==》 b5cd7t
        if (sku_id.indexOf("battle_350") >= 0) return "hqf35s"; //battle_350 ==》 hqf35s
        return null;
    }

    @Override
    public void adjust_conversion(String network, String campaign, String adgroup, String creative) {
    }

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
