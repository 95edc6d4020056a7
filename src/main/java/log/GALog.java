/*
 * Forwards game analytics from the shared LogBase calls to Firebase Analytics, and loads Firebase
 * Remote Config, whose numeric values go to SDKWrapper.n7calltojs after each successful fetch and
 * each login. The constructor sets up Firebase and registers itself as the static instance that
 * JLog.onGAEvent reaches. Fields carry state between calls: onLogin and onLevelUp keep the player
 * level, onEvent keeps the scene and first-login flag, adjust_conversion keeps attribution for the
 * next onLogin, and onMissionBegin starts a timer read by the next completed or failed call.
 */
package log;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import androidx.annotation.NonNull;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.installations.FirebaseInstallations;
import com.google.firebase.installations.InstallationTokenResult;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigValue;

import java.util.Arrays;
import java.util.Map;

import org.cocos2dx.javascript.SDKWrapper;
import org.json.JSONException;
import org.json.JSONObject;

public class GALog implements LogBase {
    private FirebaseAnalytics mFirebaseAnalytics;
    /**
     * Attribution from adjust_conversion, kept so onLogin can set it as user properties; while
     * still null, onLogin skips that property.
     */
    private String uc_network, uc_campaign;
    /**
     * The constructor casts its Context to Activity, so a non-Activity Context throws there and is
     * only logged, leaving the Firebase fields unset.
     */
    private Activity _c_ = null;
    /**
     * Assigned at the end of the constructor even when setup failed, so getInstance returns null
     * only before any GALog is built.
     */
    private static GALog _ins;
    private static boolean isDebug = true;
    /**
     * True only between a LoginOk event whose JSON has NU other than "0" and the next onPause,
     * which reports once and clears it.
     */
    private boolean _firstlogin_ = false;
    /**
     * Last scene seen by onEvent; it prefixes the location sent with payment events, as in
     * "game_12".
     */
    private String _scene_ = "main";
    /**
     * Must stay in ascending order because level_win_event looks values up with
     * Arrays.binarySearch.
     */
    private Integer[] levels = {10, 20, 50, 70, 100, 150, 200, 250, 300, 350, 400, 450, 500, 550, 600, 650, 700, 750, 800, 850, 900, 950, 1000};

    public GALog(Context c, String s) {
        try {
            _c_ = (Activity) c;
            mFirebaseAnalytics = FirebaseAnalytics.getInstance(c);
            SDKWrapper.n7jlog("GALog:init");
            __initFirebaseConfig();
        }
        catch (Exception e) {
            SDKWrapper.n7jlog("GALog:init:error:" + e.getMessage());
        }
        _ins = this;
    }

    public static GALog getInstance() {
        return _ins;
    }

    //远程配置
    private FirebaseRemoteConfig mFirebaseRemoteConfig = null;

    private void __initFirebaseConfig() {

        // On a failed fetch only a log line is written and nothing is pushed to JS.
        mFirebaseRemoteConfig = FirebaseRemoteConfig.getInstance();
        FirebaseRemoteConfigSettings configSettings = new FirebaseRemoteConfigSettings.Builder()
                .setMinimumFetchIntervalInSeconds(1800)
                .build();

        mFirebaseRemoteConfig.setConfigSettingsAsync(configSettings);
        mFirebaseRemoteConfig.fetchAndActivate()
                .addOnCompleteListener(_c_, new OnCompleteListener<Boolean>() {
                    @Override
                    public void onComplete(@NonNull Task<Boolean> task) {
                        if (task.isSuccessful()) {
                            SDKWrapper.n7jlog("GALog result = " + task.getResult());
                            onFirebaseRemoteCfg();
                        } else {
                            SDKWrapper.n7jlog("GALog Fetch failed");
                        }
                    }
                });

        // isDebug is initialised to true, so every construction fetches a freshly refreshed
        // installation token and writes it to the log.
        if (isDebug) {
            //DEBUG token.
            FirebaseInstallations.getInstance().getToken(true)
                    .addOnCompleteListener(new OnCompleteListener<InstallationTokenResult>() {
                        @Override
                        public void onComplete(@NonNull Task<InstallationTokenResult> task) {
                            if (task.isSuccessful() && task.getResult() != null) {
                                SDKWrapper.n7jlog("GALog:Installation auth token:" + task.getResult().getToken());
                            } else {
                                SDKWrapper.n7jlog("GALog:Unable to get Installation auth token");
                            }
                        }
                    });

        }
    }

    public FirebaseRemoteConfig getFirebaseRemoteConfig() {
        return mFirebaseRemoteConfig;
    }

    public String getString(String str) {
        // Needs __initFirebaseConfig to have set the instance; the two-argument form below also
        // copes with a null instance.
        return mFirebaseRemoteConfig.getString(str);
    }

    /**
     * The remote value of the key, or def where Remote Config has none.
     */
    public String getString(String str, String def) {
        // With no Remote Config instance, or a key that resolves to an empty string, def is
        // returned, e.g. getString("k", "x") on an unknown key gives "x".
        String v = mFirebaseRemoteConfig == null ? "" : getString(str);
        return v.isEmpty() ? def : v;
    }

    public void onGAEvent_ltv(String key, float value) {
        Bundle b = new Bundle();
        // The float is widened to double, so 0.1f arrives as 0.10000000149011612.
        b.putDouble("value", value);
        mFirebaseAnalytics.logEvent(key, b);
        SDKWrapper.n7jlog("GALog:_onEvent:" + key + ":" + value);
    }

    /**
     * Every remote key with a numeric value is sent to JS as a double; a key whose value is not a
     * number is left out.
     */
    private void onFirebaseRemoteCfg() {
        // A fresh object is built each time, so JS receives the full set of numeric values rather
        // than only changes.
        JSONObject jsonObject = new JSONObject();
        try {
            Map<String, FirebaseRemoteConfigValue> mp = mFirebaseRemoteConfig.getAll();
            for (String k : mp.keySet()) {
                // asDouble throws for non-numeric text; catching per key drops only that key, e.g.
                // {"a":"2","b":"x"} sends {"a":2.0}.
                try { jsonObject.put(k, mp.get(k).asDouble()); }
                catch (IllegalArgumentException e) { /* not a number: left out */ }
            }
            SDKWrapper.n7calltojs("onFirebaseRemoteCfg", jsonObject.toString());
        }
        catch (JSONException e) { e.printStackTrace(); }
    }

    @Override
    public void init(Context c, String s) {

    }

    @Override
    public void onPause() {
        // Fires at the first pause after a new user's login. It reports the last scene recorded
        // by onEvent, "main" or "game".
        if (_firstlogin_) {
            _firstlogin_ = false;
            Bundle b = new Bundle();
            b.putString("location", _scene_);
            mFirebaseAnalytics.logEvent("firstOpenFirstExit_location", b);
            SDKWrapper.n7jlog("GALog:_onEvent:firstOpenFirstExit_location:" + _scene_);
        }
    }

    @Override
    public void onResume() {

    }

    //region impl LogBase.onLogin
    private int _ulev = 1;
    @Override
    public void onLogin(String[] str) {
        // Fields by position: [0] user id, [1] name, [2] level, [4] pay-user flag; [3] is not
        // read. Missing trailing fields fall back to "name", "1" and "0", so {"u7"} logs login at
        // level 1.
        mFirebaseAnalytics.setUserId(str[0]);
        String name = "name";
        if (str.length > 1)
            name = str[1];
        String ulv = "1";
        if (str.length > 2)
            ulv = str[2];
        String ispayuser = "0";
        if (str.length > 4)
            ispayuser = str[4];
        // ulv must be a decimal integer; "abc" throws out of onLogin after the user id is set but
        // before any property or the login event.
        _ulev = Integer.parseInt(ulv);
        mFirebaseAnalytics.setUserProperty("uname", name);
        // Set only once adjust_conversion has delivered attribution; if that arrives after login,
        // these properties wait for the next onLogin.
        if(uc_network != null)
            mFirebaseAnalytics.setUserProperty("source_network", uc_network);
        if (uc_campaign != null)
            mFirebaseAnalytics.setUserProperty("source_campain", uc_campaign);
        mFirebaseAnalytics.setUserProperty("isPayUser", ispayuser);
        mFirebaseAnalytics.setUserProperty("current_level_id", ulv);
        Bundle b = new Bundle();
        b.putInt("level", _ulev);
        mFirebaseAnalytics.logEvent("login", b);

        SDKWrapper.n7jlog("GALog:onLogin:" + str[0] + "," + name + "," + ispayuser);
        // Pushes the current Remote Config values to JS again, so a login after the fetch finished
        // still delivers them.
        onFirebaseRemoteCfg();
    }
    //endregion

    //region _levelup
    @Override
    public void onLevelUp(String nlevel) {
        // Updates the level used in payment locations first; a non-numeric level throws before the
        // event is logged.
        _ulev = Integer.parseInt(nlevel);
        Bundle b = new Bundle();
        b.putString("level", nlevel);
        mFirebaseAnalytics.logEvent("select_content", b);
    }
    //endregion

    //region impl LogBase.onReward
    @Override
    public void onReward(String[] str) {
        // Fields: [0] amount gained, [1] current amount, [2] tag whose text before the first "_"
        // names the currency, [3] location, [4] method. "gold_daily" gives "gold"; "daily" or
        // "_daily" gives "coins".
        Bundle b = new Bundle();
        String currency = str[2];
        int tp = currency.indexOf("_");
        if (tp > 0) {
            currency = currency.substring(0, tp);
        } else {
            currency = "coins";
        }
        b.putString("currency_name", currency);
        b.putInt("currency_amount", Integer.parseInt(str[0]));
        b.putString("location", str[3]);

        b.putString("method", str[4]);
        b.putInt("current_amount", Integer.parseInt(str[1]));
        mFirebaseAnalytics.logEvent("currency_get", b);
        SDKWrapper.n7jlog("GALog:currency_get:" + b.toString());
    }
    //endregion

    @Override
    public void onEvent(String[] str) {

        boolean ret = false;
        // Each branch tests a prefix of str[0] and the first match wins; the "show" branches also
        // read str[1], which JLog.onEvent always supplies since it drops calls with fewer than two
        // fields.
        String k = str[0];
        //general scene change inspect.
        if (k.indexOf("scene_tile_map") == 0) {
            // The scene set here is used by later payment locations and by the first-exit report
            // in onPause.
            _scene_ = "main";
            _onEvent("ui_screen_home"); //退出关卡
        } else if (k.indexOf("dlg_dialog_gateEntrance") == 0 && str[1].indexOf("show") >= 0) {
            _onEvent("ui_screen_levelSelect");
        } else if (k.indexOf("scene_game_v2") == 0) {
            _scene_ = "game";
            _onEvent("ui_screen_levelPlay");
        } else if (k.indexOf("dlg_dialog_setup") == 0 && str[1].indexOf("show") >= 0) {
            _onEvent("ui_screen_setting");
        } else if (k.indexOf("dlg_dialog_shop") == 0) {
            _onEvent("ui_screen_shop");
        } else if (k.indexOf("onAddItem") == 0)
            _onAddItem(str[1]);
        else if (k.indexOf("firstRecharge") == 0) {
            try {
                // str[1] must be JSON; product_name is added only when "cpoint" is present, and
                // any parse error drops the event.
                JSONObject json = new JSONObject(str[1]);
                Bundle item = new Bundle();
                if (json.has("cpoint")) {
                    item.putString("product_name", json.getString("cpoint"));
                }
                item.putString("location", _scene_ + "_" + _ulev);
                mFirebaseAnalytics.logEvent("iap_firstPay_success", item);
                SDKWrapper.n7jlog("GALog:_onEvent:iap_firstPay_success");
            } catch (Exception e) {

            }
        } else if (k.indexOf("LoginOk") == 0) {
            try {
                SDKWrapper.n7jlog("GALog:LoginOk:" + str[1]);
                JSONObject json = new JSONObject(str[1]);
                // {"NU":"1"} sets the flag; {"NU":"0"} or JSON without NU clears it.
                _firstlogin_ = json.has("NU") && json.getString("NU").equals("0") == false;
            }
            catch (Exception e) {
            }
        }
        else if (k.indexOf("ecoFinishRoom") == 0) {
            complete_room (str[1]);
        }
    }

    @Override
    public void adjust_conversion(String network, String campain, String adgroup, String creative) {
        // Null arguments are left out of both the bundle and the log text; only network and
        // campaign are kept for onLogin.
        String msg = "";
        Bundle b = new Bundle();
        if (network != null) {
            uc_network = network;
            b.putString("network", network);
            msg += "network=" + network + ";";
        }
        if (campain != null) {
            uc_campaign = campain;
            b.putString("campaign", campain);
            msg += "campaign=" + campain + ";";
        }
        if (adgroup != null) {
            b.putString("adgroup", adgroup);
            msg += "adgroup=" + adgroup + ";";
        }
        if (creative != null) {
            b.putString("creative", creative);
            msg += "creative=" + creative + ";";
        }

        SDKWrapper.n7jlog("GALog:_onEvent:adjust_conversion:" + msg);
        mFirebaseAnalytics.logEvent("adjust_conversion", b);

    }

    public void onJavaEvent(String _e, String[] _p) {
        // Entry used by JLog.onGAEvent; _p holds alternating key and value strings.
        _onEvent(_e, _p);
    }

    public void onJavaEventBundle(String _e, Bundle _p) {
        mFirebaseAnalytics.logEvent(_e, _p);
        SDKWrapper.n7jlog("GALog:onJavaEvent:" + _e);
    }

    /**
     * {"a","1","b","2"} gives params a=1 and b=2. An odd length throws on the last key, which is
     * caught, so {"a","1","b"} keeps only a=1. A null array sends the single param c=1.
     */
    private void _onEvent(String _e, String[] _p) {
        Bundle _pb = new Bundle();
        if (_p != null) {
            try {
                for (int _t_ = 0; _t_ < _p.length; _t_ += 2) {
                    _pb.putString(_p[_t_], _p[_t_ + 1]);
                }
            }
            catch (Exception _e_) { }
        }
        else
            _pb.putInt("c", 1);
        onJavaEventBundle(_e, _pb);
    }


    private void _onEvent(String _e) {
        _onEvent(_e, null);
    }

    private void _onAddItem(String _p) {
        try {
            // Needs string fields name, chg, prop_source and cu, with chg and cu holding integers,
            // e.g. {"name":"bomb","chg":"3","prop_source":"shop","cu":"5"}; any missing field or
            // bad number drops the event.
            JSONObject o = new JSONObject(_p);
            Bundle b = new Bundle();
            b.putString("prop_name", o.getString("name"));
            b.putInt("prop_amount", Integer.parseInt(o.getString("chg")));
            b.putString("prop_source", o.getString("prop_source"));//获得途径
            b.putInt("current_amount", Integer.parseInt(o.getString("cu")));
            mFirebaseAnalytics.logEvent("prop_obtain", b);
            SDKWrapper.n7jlog("GALog:prop_obtain:" + b.toString());
        }
        catch (Exception e) {

        }
    }

    //region impl LogBase.onItemUse
    @Override
    public void onItemUse(String[] str) {
        Bundle b = new Bundle();
        // Fields: [0] item name, [1] current amount, [2] use method; the amount is fixed at 1 per
        // call.
        b.putString("prop_name", str[0]);
        b.putInt("prop_amount", 1);
        b.putString("prop_way", str[2]);
        b.putInt("current_amount", Integer.parseInt(str[1]));
        mFirebaseAnalytics.logEvent("prop_consum", b);
        SDKWrapper.n7jlog("GALog:prop_consum:" + b.toString());
    }
    //endregion

    //region impl LogBase.onPurchase
    @Override
    public void onPurchase(String[] str) {
        // Fields: [0] reason, whose text before the first "_" names the currency as in onReward,
        // [1] amount, also sent as price, [2] current amount, [3] location, [4] method.
        String currency = str[0];
        int tp = currency.indexOf("_");
        if (tp > 0) {
            currency = currency.substring(0, tp);
        } else {
            currency = "coins";
        }
        Bundle b = new Bundle();
        b.putString("currency_name", currency);// currency name 货币种类（String）
        b.putInt("currency_amount", Integer.parseInt(str[1]));// amount 数额（Int）
        b.putString("location", str[3]);// 货币来源（String）
        b.putString("method", str[4]);// 方式（String）
        b.putInt("current_amount", Integer.parseInt(str[2]));// 现有货币数量（Int）
        b.putString("why", str[0]);// 原因（String）
        b.putInt("price", Integer.parseInt(str[1]));// 价格（Int）

        mFirebaseAnalytics.logEvent("currency_cost", b);
        SDKWrapper.n7jlog("GALog:currency_cost:" + b.toString());
    }
    //endregion

    private long m_InMissionTm = 0;
    private long get_mission_tm() {
        if(m_InMissionTm > 0)
        {
            // Rounds to the nearest second by adding 500 ms: 12,499 ms gives 12, 12,500 gives 13.
            // The reset means only the first report after a begin gets a duration; later ones, and
            // runs under 500 ms, return 0 and level_useTime is omitted.
            long _ret = ((System.currentTimeMillis() - m_InMissionTm) + 500) / 1000;
            m_InMissionTm = 0;
            return _ret;
        }
        return 0;
    }

    //region impl LogBase.onMissionBegin
    @Override
    public void onMissionBegin(String[] str) {
        Bundle b = new Bundle();
        b.putString("level_id", str[0]);       // 关卡标记（String）
        // Default parameters persist, so level_id rides on every later Firebase event, including
        // level_enter logged here with no bundle, until the next onMissionBegin replaces it.
        mFirebaseAnalytics.setDefaultEventParameters(b); // 设置默认参数。
        mFirebaseAnalytics.logEvent("level_enter", null);
        SDKWrapper.n7jlog("GALog:level_enter:" + b.toString());

        m_InMissionTm = System.currentTimeMillis();
    }
    //endregion

    //region impl LogBase.onMissionCompleted
    @Override
    public void onMissionCompleted(String[] str) {
        Bundle b = new Bundle();
        b.putString("level_id", str[0]);  // 关卡标记（String）
        long _ts = get_mission_tm();
        if(_ts > 0)
            b.putInt("level_useTime", (int) _ts);       // 通关耗时（Int）
        mFirebaseAnalytics.logEvent("level_win", b);
        SDKWrapper.n7jlog("GALog:level_win:" + b.toString());
        // The text after the first "_" is the level, e.g. "lv_50" gives 50; without an underscore
        // the whole id is parsed, and a non-number throws after level_win was logged.
        String dt = str[0];
        int tp = str[0].indexOf("_");
        if (tp > 0)
            dt = str[0].substring(tp + 1);
        if (Integer.parseInt(dt) == 5) {
            _onEvent("finish_tutorial");
        }
        level_win_event(dt);
    }
    //endregion

    //region impl LogBase.onMissionFailed
    @Override
    public void onMissionFailed(String[] str) {
        Bundle b = new Bundle();
        b.putString("level_id", str[0]); // 关卡标记（String）
        // str[1] needs at least one "_": "timeout_3_star" gives why "timeout", add_status "3",
        // goal "star"; "timeout_3" leaves goal empty.
        String[] parts = str[1].split("_");
        b.putString("why", parts[0]); //原因（String）
        b.putString("add_status", parts[1]); // 附加状态（String）
        b.putString("goal", parts.length > 2 ? parts[2] : ""); // 目标名称 （String）
        long _ts = get_mission_tm();
        if(_ts > 0)
            b.putInt("level_useTime", (int) _ts);       // 耗时（Int）
        mFirebaseAnalytics.logEvent("level_fail", b);
        SDKWrapper.n7jlog("GALog:level_fail:" + b.toString());
    }
    //endregion

    //region impl LogBase.onChargeRequest
    @Override
    public void onChargeRequest(JLog.PAY_DATA data) {

    }
    //endregion

    //region impl LogBase.onChargeSuccess
    @Override
    public void onChargeSuccess(String[] str) {
        String orderid = str[0];
        // Ids over 30 characters become "GP-" plus their last 20, so a 35-character id turns into
        // 23 characters.
        if (orderid.length() > 30) {
            orderid = "GP-" + orderid.substring(orderid.length() - 20);
        }
        Bundle b = new Bundle();
        // Fields read: [0] order id, [1] and [4] joined as product name, [3] price as float; [2]
        // is not read.
        b.putString("product_name", str[1] + "." + str[4]);
        b.putFloat("price", Float.parseFloat(str[3]));
        b.putString("currency", orderid);
        b.putString("currency_type", "USD");
        b.putString("location", _scene_ + "_" + _ulev);
        mFirebaseAnalytics.logEvent("iap_pay_success", b);
        SDKWrapper.n7jlog("GALog:onChargeSuccess:" + orderid);
    }
    //endregion

    private void onChargeFail(String orderid) {
        Bundle b = new Bundle();
        b.putString("product_name", orderid);
        b.putString("location", _scene_ + "_" + _ulev);
        mFirebaseAnalytics.logEvent("iap_pay_fail", b);
        SDKWrapper.n7jlog("GALog:onChargeFail:" + orderid);
    }

    private void level_win_event(String dt) {
        // Only listed levels log a milestone: 50 gives "level_complete50", 55 gives nothing.
        int idx = Arrays.binarySearch(levels, Integer.parseInt(dt));
        if (idx < 0) {
            return;
        }
        mFirebaseAnalytics.logEvent("level_complete" + dt, null);
        SDKWrapper.n7jlog("GALog:level_complete" + dt);
    }

    private void complete_room(String jsonStr) {
        try {
            JSONObject json = new JSONObject(jsonStr);
            // "c" must be a string holding an integer, e.g. {"c":"12"} logs complete_room_12;
            // errors drop the event.
            Integer lv = Integer.parseInt(json.getString("c"));
            mFirebaseAnalytics.logEvent("complete_room_" + lv, null);
            SDKWrapper.n7jlog("GALog:complete_room_" + lv);
        }
        catch (Exception e) {

        }
    }

    @Override
    public void onPayOK_java(Object arg) {

    }

}
