/*
 * Contract each analytics sink implements so JLog can forward every game event to all of them;
 * array methods get a "!"-split message by position, onChargeRequest the shared PAY_DATA, and
 * adjust_conversion four attribution fields.
 */
package log;

import android.content.Context;

public interface LogBase
{
    void init(Context c, String str);
    void onPause();
    void onResume();

    void onLogin(String[] str);

    //等级变化
    void onLevelUp(String lv);

    //货币收入
    void onReward(String[] str);

    // general event
    void onEvent(String[] str);

    //使用道具
    void onItemUse(String[] str);

    //支付，如买道具等等
    void onPurchase(String[] str);

    //游戏开始
    void onMissionBegin(String[] str);

    //游戏完成
    void onMissionCompleted(String[] str);

    //游戏失败
    void onMissionFailed(String[] str);

    //支付请求
    void onChargeRequest(JLog.PAY_DATA pdata);

    //支付成功
    void onChargeSuccess(String[] str);

    //支付成功回调
    void onPayOK_java(Object arg);

    void adjust_conversion(String network,String campain,String adgroup,String creative);

}
