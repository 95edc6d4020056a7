/*
 * Passes the game's analytics calls on to TalkingData Game Analytics, reading each String[]
 * argument by position. init, run by the constructor, takes the app id from resources and keeps
 * the Activity that onPause and onResume hand on. onLogin sets the account that onLevelUp updates
 * later. onChargeRequest keeps a copy of the pay data and reports the request. onChargeSuccess
 * reports that order only while the copy is set and is() holds, then calls clean() on it.
 */
package log;

import android.app.Activity;
import android.content.Context;

import com.tendcloud.tenddata.TDGAAccount;
import com.tendcloud.tenddata.TDGAItem;
import com.tendcloud.tenddata.TDGAMission;
import com.tendcloud.tenddata.TDGAVirtualCurrency;
import com.tendcloud.tenddata.TalkingDataGA;
import com.yunbu.home.designer.house.blast.android.R;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.cocos2dx.javascript.SDKWrapper;
import org.json.JSONObject;

/**
 * TalkingData Game Analytics tracker. It reads the same fields as GALog and FBLog.
 */
public class TDLog implements LogBase {
    private Activity activity;
    private TDGAAccount account;
    /**
     * A copy of the last charge request, reported as paid by onChargeSuccess.
     */
    private JLog.PAY_DATA payData;

    public TDLog(Context context, String channelname) {
        init(context, channelname);
    }

    @Override
    public void init(Context context, String channelname) {
        // The context must be an Activity, or this cast throws ClassCastException.
        activity = (Activity) context;
        String appId = context.getResources().getString(R.string.td_app_id);
        SDKWrapper.n7jlog("TalkingData log init:" + appId + "," + channelname);
        TalkingDataGA.init(context, appId, channelname);
    }

    @Override
    public void onPause() {
        TalkingDataGA.onPause(activity);
    }

    @Override
    public void onResume() {
        TalkingDataGA.onResume(activity);
    }

    @Override
    public void onLogin(String[] args) {
        // args: [0] account id, [1] name, [2] level, where given.
        account = TDGAAccount.setAccount(args[0]);
        // Name and level are optional, so an array of length 1 sets only the id; a level that is
        // not an int throws NumberFormatException.
        if (args.length > 1)
            account.setAccountName(args[1]);
        if (args.length > 2)
            account.setLevel(Integer.parseInt(args[2]));
    }

    @Override
    public void onLevelUp(String level) {
        // There is no account until onLogin has run, so a level-up before login is ignored.
        if (account != null)
            account.setLevel(Integer.parseInt(level));
    }

    /**
     * Needs at least three entries, and args[1] is not read: for [50, 150, gems_daily] this
     * reports 50.0 for gems_daily.
     */
    @Override
    public void onReward(String[] args) {
        // args: [0] amount, [2] reason.
        TDGAVirtualCurrency.onReward(Double.parseDouble(args[0]), args[2]);
    }

    @Override
    public void onEvent(String[] args) {
        // args[1] is a JSON object whose values become the event's values, where it parses.
        Map<String, Object> values = new HashMap<String, Object>();
        // Any failure inside the try, such as a missing args[1] or text that is not a JSON object,
        // leaves values empty, and the event is still sent under args[0]; [scene, {"a":1}] sends
        // scene with a=1.
        try {
            JSONObject kv = new JSONObject(args[1]);
            Iterator<String> it = kv.keys();
            while (it.hasNext()) {
                String key = it.next();
                values.put(key, kv.get(key));
            }
        } catch (Exception e) {
        }
        TalkingDataGA.onEvent(args[0], values);
    }

    @Override
    public void onItemUse(String[] args) {
        // Always counts one use; a count in args[1] is not read.
        TDGAItem.onUse(args[0], 1);
    }

    @Override
    public void onPurchase(String[] args) {
        // One item args[0], bought for the amount args[1].
        TDGAItem.onPurchase(args[0], 1, Double.parseDouble(args[1]));
    }

    @Override
    public void onMissionBegin(String[] args) {
        TDGAMission.onBegin(args[0]);
    }

    @Override
    public void onMissionCompleted(String[] args) {
        TDGAMission.onCompleted(args[0]);
    }

    @Override
    public void onMissionFailed(String[] args) {
        TDGAMission.onFailed(args[0], args[1]);
    }

    @Override
    public void onChargeRequest(JLog.PAY_DATA data) {
        // JLog reuses its record, so a copy is kept for onChargeSuccess.
        payData = data.jclone();
        // The currency is fixed at USD, whatever the pay data holds.
        TDGAVirtualCurrency.onChargeRequest(payData.orderid, payData.cpoint, payData.price, "USD",
                payData.cu_gold, payData.pf);
    }

    @Override
    public void onChargeSuccess(String[] args) {
        if (payData != null && payData.is()) {
            TDGAVirtualCurrency.onChargeSuccess(payData.orderid);
            payData.clean();
        }
    }

    @Override
    public void onPayOK_java(Object s) {
    }

    @Override
    public void adjust_conversion(String network, String campaign, String adgroup, String creative) {
    }
}
