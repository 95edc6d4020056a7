/*
 * Sends game events to Facebook App Events through one AppEventsLogger created in init. Each
 * callback reads positional string arguments, builds a Bundle of parameters and logs an event
 * whose name often carries an id, type or workflow taken from those arguments. init also turns on
 * SDK debug output and app-event logging behavior. The pause, resume, charge, payment and
 * attribution callbacks do nothing.
 */
package log;

import android.content.Context;
import android.os.Bundle;

import com.facebook.FacebookSdk;
import com.facebook.LoggingBehavior;
import com.facebook.appevents.AppEventsLogger;

import java.util.Iterator;

import org.cocos2dx.javascript.SDKWrapper;
import org.json.JSONObject;

public class FBLog implements LogBase{
    private Context context;
    private AppEventsLogger logger;


    public FBLog(Context context, String channelname) {
        init(context, channelname);
    }

    @Override
    public void init(Context context, String channelname) {
        this.context = context;
        // logger is assigned only here, so every logging method depends on init having run, which
        // the constructor does.
        logger = AppEventsLogger.newLogger(context);
        SDKWrapper.n7jlog("facebook log init");

        FacebookSdk.setIsDebugEnabled(true);
        FacebookSdk.addLoggingBehavior(LoggingBehavior.APP_EVENTS);
    }

    @Override
    public void adjust_conversion(String network, String campaign, String adgroup, String creative) {
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onResume() {
    }

    @Override
    public void onLogin(String[] args) {
        Bundle params = new Bundle();
        // args[0] is the player id and args[2] the level. args[2] must be an integer string, or
        // parseInt throws NumberFormatException.
        params.putString("pid", args[0]);
        params.putInt("level", Integer.parseInt(args[2]));

        logger.logEvent("EVENT_USER_LOGIN", params);
    }

    @Override
    public void onLevelUp(String level) {
        // The level becomes the event's value to sum, widened from int to double.
        logger.logEvent("fb_level", Integer.parseInt(level));
    }

    @Override
    public void onReward(String[] args) {
        Bundle params = new Bundle();
        String type = "gold";
        String award_why = args[2];

        // "type_reason": the prefix before the first '_' is the reward type
        int idx = award_why.indexOf("_");
        // idx > 0 requires a non-empty prefix. For "diamond_daily" the type is "diamond" and the
        // reason is "daily", which gives the keys diamond_add, diamond_cu and diamond_why. For
        // "_daily" or "daily", the type stays gold and the whole string is the reason.
        if(idx > 0) {
            type = award_why.substring(0, idx);
            award_why = award_why.substring(idx + 1);
        }
        params.putString(type + "_add", args[0]); //добавленный контент
        params.putString(type + "_cu", args[1]);  //конечный контент
        params.putString(type + "_why", award_why);

        logger.logEvent("EVENT_GAME_REWARD", params);
    }

    @Override
    public void onEvent(String[] args) {
        Bundle params = new Bundle();

        // args[1] is a JSON object, and each value is stored as a string under its own key. If
        // parsing or reading fails, the event is still logged with whatever keys were added before
        // the failure, possibly none.
        try {
            JSONObject kv = new JSONObject(args[1]);
            Iterator<String> it = kv.keys();
            while (it.hasNext()) {
                String key = it.next();
                params.putString(key, kv.getString(key));
            }
        } catch (Exception e) {
            // dec object error
        }

        logger.logEvent("EVENT_GAME_CUSTOM", params);
    }

    @Override
    public void onItemUse(String[] args) {
        String item_id      = args[0];
        String item_count   = args[1];
        String workflow     = args[2];

        Bundle params = new Bundle();
        params.putString("item_id", item_id);
        // use_num is always 1, and item_count is kept as the string that was given.
        params.putInt("use_num", 1);
        params.putString("item_count", item_count);

        // The workflow names the event. For example, "shop" gives EVENT_GAME_USEITEM_shop.
        logger.logEvent("EVENT_GAME_USEITEM_" + workflow, params);
    }

    @Override
    public void onPurchase(String[] args) {
        String goodid       = args[0];  // "type:goodid"
        // args[1] must be an integer string, or parseInt throws NumberFormatException.
        int paynum       = Integer.parseInt(args[1]);
        String type         = "gold";
        int idx = goodid.indexOf(':');
        // For "gem:pack1" the currency type is "gem" and the event is EVENT_GAME_PURCHASED_pack1.
        // With no colon, or with a colon at index 0, the type stays gold and the whole id names
        // the event.
        if(idx > 0) {
            type = goodid.substring(0, idx);
            goodid = goodid.substring(idx + 1);
        }

        Bundle params = new Bundle();
        params.putInt("amount", paynum);
        params.putString("currency_type", type);
        logger.logEvent("EVENT_GAME_PURCHASED_" + goodid, params);
    }

    @Override
    public void onMissionBegin(String[] args) {
        // The id is appended with no separator: an args[0] of "5" gives EVENT_BATTLE_START5.
        logger.logEvent("EVENT_BATTLE_START" + args[0]);
    }

    @Override
    public void onMissionCompleted(String[] args) {
        logger.logEvent("EVENT_BATTLE_COMPLETED" + args[0]);
    }

    @Override
    public void onMissionFailed(String[] args) {
        Bundle params = new Bundle();
        // args[1] is the failure reason. The battle id in args[0] is appended to the event name,
        // as in onMissionBegin.
        params.putString("why", args[1]);
        logger.logEvent("EVENT_BATTLE_FAILED" + args[0], params);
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
}
