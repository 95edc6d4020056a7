/*
 * Fans each analytics call out to every sink in a static list that vinit fills, splitting the
 * incoming string on "!" into the positional fields each sink reads. onChargeRequest and
 * onChargeSuccess share one PAY_DATA: the request fills it and hands the same object to every
 * sink, and success clears its order id after the sinks run. onGAEvent skips the list and reaches
 * GALog alone.
 */
package log;

import android.content.Context;
import android.os.Build;

import java.util.LinkedList;

import org.cocos2dx.javascript.SDKWrapper;
import org.json.JSONException;

public class JLog {
    //region 储存平台日志对象
    private static LinkedList<LogBase> logs = new LinkedList<LogBase>();
    /**
     * One instance reused for every payment, so a sink keeping the reference sees later changes;
     * jclone gives a separate copy.
     */
    private static PAY_DATA _pardata_ = new PAY_DATA();
    //endregion
    private static final String _SP_ = "!";

    public static class PAY_DATA {
        /**
         * Starts empty so is() stays false until set runs.
         */
        String orderid = "";
        String cpoint;
        int cu_gold;
        float price;
        String pf;

        /**
         * Needs five fields with [2] an int and [3] a float, e.g. "o1!pack!100!0.99!gp"; fewer
         * fields or a bad number throws before any sink is called.
         */
        void set(String[] p) {
            orderid = p[0];
            cpoint = p[1];
            cu_gold = Integer.parseInt(p[2]);// inner curency
            price = Float.parseFloat(p[3]);
            pf = p[4];// patype
        }

        boolean is() {
            // True once an order id of two or more characters is set, false again after clean.
            return orderid.length() > 1;
        }

        void clean() {
            orderid = "";
        }

        PAY_DATA jclone() {
            PAY_DATA pda = new PAY_DATA();
            pda.orderid = this.orderid;
            pda.cpoint = this.cpoint;
            pda.cu_gold = this.cu_gold;// inner curency
            pda.price = this.price;
            pda.pf = this.pf;// patype
            return pda;
        }
    }

    public static void vinit(Context c) {
        try {
            // Sinks are added in order, so a constructor that throws keeps the later ones out
            // while earlier ones stay; every call later visits them in this order.
            logs.add(new TDLog(c, "renov2"));
            logs.add(new GALog(c, ""));
            logs.add(new FBLog(c, ""));
            logs.add(AJLog.instance());
        } catch (Exception e) {

        }
    }

    public static void onLogin(String str) {
        if (str == null) {
            SDKWrapper.n7jlog("error:TDLog:onLogin Missing parameters str = null");
            return;
        }
        // split drops trailing empty fields, so "u1!!" yields one field and sinks use their
        // defaults.
        String[] v = str.split(_SP_);

        for (LogBase logb : logs)
            logb.onLogin(v);
    }

    public static void onLevelUp(String level) {
        SDKWrapper.n7jlog("TDLog:onLevelUp" + level);
        for (LogBase logb : logs)
            logb.onLevelUp(level);
    }

    public static void onReward(String value) {
        SDKWrapper.n7jlog("TDLog:onReward" + value);
        String[] tok = value.split(_SP_);
        for (LogBase logb : logs)
            logb.onReward(tok);
    }

    public static void onEvent(String _str) throws JSONException {
        SDKWrapper.n7jlog("TDLog:onEvent:" + _str);
        SDKWrapper.chk_seal_exit();
        String[] tok = _str.split(_SP_);
        // Fewer than two fields means no payload; "a!" counts too, since the trailing empty field
        // is dropped.
        if (tok != null && tok.length < 2)
            return;
        for (LogBase logb : logs)
            logb.onEvent(tok);
    }


    public static void onGAEvent(String _event) {
        onGAEvent(_event, null);
    }

    public static void onGAEvent(String _event, String[] _p) {
        try {
            // Any exception, including a null instance before GALog is built, is swallowed.
            GALog.getInstance().onJavaEvent(_event, _p);
        }
        catch (Exception e) {

        }
    }

    public static void onItemUse(String str) {
        SDKWrapper.n7jlog("TDLog:onItemUse" + str);
        String[] v = str.split(_SP_);
        for (LogBase logb : logs)
            logb.onItemUse(v);

    }

    public static void onPurchase(String str) {
        SDKWrapper.n7jlog("TDLog:onPurchase" + str);
        String[] v = str.split(_SP_);
        for (LogBase logb : logs)
            logb.onPurchase(v);
    }

    public static void onMissionBegin(String str) {
        SDKWrapper.n7jlog("TDLog:onMissionBegin" + str);
        String[] v = str.split(_SP_);
        for (LogBase logb : logs)
            logb.onMissionBegin(v);
    }

    public static void onMissionCompleted(String str) {
        SDKWrapper.n7jlog("TDLog:onMissionCompleted" + str);
        String[] v = str.split(_SP_);
        for (LogBase logb : logs)
            logb.onMissionCompleted(v);
    }

    public static void onMissionFailed(String str) {
        SDKWrapper.n7jlog("TDLog:onMissionFailed" + str);
        String[] v = str.split(_SP_);
        for (LogBase logb : logs)
            logb.onMissionFailed(v);
    }

    public static void onChargeRequest(String str) {
        SDKWrapper.n7jlog("TDLog:onChargeRequest" + str);
        String[] v = str.split(_SP_);
        _pardata_.set(v);

        for (LogBase logb : logs)
            logb.onChargeRequest(_pardata_);
    }

    public static void onChargeSuccess(String str) {
        SDKWrapper.n7jlog("TDLog:onChargeSuccess" + str);
        String[] v = str.split(_SP_);
        for (LogBase logb : logs)
            logb.onChargeSuccess(v);
        // Cleared only after every sink has run, so each still sees the requested order.
        _pardata_.clean();
    }

    public static void adjust_conversion(String network, String campaign, String adgroup, String creative) {
        for (LogBase logb : logs)
            logb.adjust_conversion(network, campaign, adgroup, creative);
    }

    public static String dump() {
        // Joins model, SDK level, release and manufacturer with "|", with no trailing separator.
        StringBuilder mm = new StringBuilder();
        mm.append(Build.MODEL + "|"); // 获取手机型号
        mm.append(Build.VERSION.SDK_INT + "|"); // 获取SDK版本号
        mm.append(Build.VERSION.RELEASE + "|"); // 获取系统版本号
        mm.append(Build.MANUFACTURER);// 获取手机的厂商
        return mm.toString();
    }

    public static void onResume() {
        for (LogBase logb : logs)
            logb.onResume();
    }

    public static void onPause() {
        for (LogBase logb : logs)
            logb.onPause();
    }

    public static void onPayOK(Object arg) {
        for (LogBase logb : logs)
            logb.onPayOK_java(arg);
    }

    public static void onDestroy() {

    }

}
