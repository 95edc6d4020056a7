/*
 * Connects the game to Google Play Billing through a third-party billing helper and purchase
 * verifier, and reports results through one n7pay_cb callback. A caller gets the shared object
 * with instance(), then calls onCreated with an Activity and the callback. That call builds the
 * verifier first, then the billing helper with the product ID lists, and registers this object and
 * the anonymous purchase listener to receive the helper's results. After that, pay, subs and
 * inGame start purchases and subscription queries. The callbacks that come back mostly log, and
 * they forward purchases, unconsumed orders and errors to the game's callback.
 */
package org.cocos2dx.javascript;

import android.app.Activity;
import android.content.Context;

import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;
import com.yifants.sdk.purchase.GoogleBillingUtil;
import com.yifants.sdk.purchase.GooglePurchase;
import com.yifants.sdk.purchase.VerifyPurchaseUtil;

import java.util.List;

/**
 * One object handles setup, query, consume, unconsumed-order, verification, async-purchase and
 * history results, because onCreated registers this instance for each of these listener types.
 */
public class AJVerifyPurchase implements           GoogleBillingUtil.OnStartSetupFinishedListener,
GoogleBillingUtil.OnQueryFinishedListener,
GoogleBillingUtil.OnConsumeFinishedListener,
GoogleBillingUtil.OnQueryUnConsumeOrderListener,
VerifyPurchaseUtil.OnVerifyPurchaseListener,
        GoogleBillingUtil.OnQueryPurchasesAsyncListener,
        GoogleBillingUtil.OnQueryHistoryQurchaseListener
{
    /**
     * The game passes this callback to onCreated, and every outcome reaches the game through these
     * five methods. payok is called both for completed in-app purchases and for each subscription
     * found by a query, so implementations must handle both cases.
     */
    public interface n7pay_cb {
        void payConsume(GooglePurchase consumePurchase); //消耗【仅inap】对已经购买但未及时消耗的票据
        void queryed(String skuType); //查询结果回调,当查询结果为空的时候
        void payok(Purchase purchase);  //已支付 ； 【仅subs】 订阅成功返回 ；【仅inap】查询返回的对象可以支付金币
        void subs(String productId, String orderId); // 【仅subs】 订阅成功返回
        void onError(int rsp, String err); // 支付失败
    }
    /**
     * These product IDs are collected into inAppSKUS below along with further literal IDs.
     */
    final static String SKU_PACK1 = "com.yunbu.home.designer.house.blast.android.shop_diamond_10";
    final static String SKU_PACK2 = "com.yunbu.home.designer.house.blast.android.shop_diamond_22";
    final static String SKU_PACK3 = "com.yunbu.home.designer.house.blast.android.shop_diamond_55";
    final static String SKU_PACK4 = "com.yunbu.home.designer.house.blast.android.shop_diamond_120";
    final static String SKU_PACK5 = "com.yunbu.home.designer.house.blast.android.shop_diamond_250";
    final static String SKU_PACK6 = "com.yunbu.home.designer.house.blast.android.shop_diamond_530";
    final static String SKU_PACK7 = "com.yunbu.home.designer.house.blast.android.shop_diamond_1100";
    final static String SKU_COIN1 = "com.yunbu.home.designer.house.blast.android.shop_pack_1";
    final static String SKU_COIN2 = "com.yunbu.home.designer.house.blast.android.shop_pack_2";
    final static String SKU_COIN3 = "com.yunbu.home.designer.house.blast.android.shop_pack_3";
    final static String SKU_COIN4 = "com.yunbu.home.designer.house.blast.android.shop_pack_4";
    final static String SKU_COIN5 = "com.yunbu.home.designer.house.blast.android.shop_pack_5";
    final static String SKU_COIN6 = "com.yunbu.home.designer.house.blast.android.shop_pack_6";

    /**
     * Read in onCreated to set the billing helper's debug mode, so it must be assigned before
     * onCreated runs. As a static boolean it starts as false.
     */
    static boolean ISTEST;

    /**
     * Created lazily by instance(). Every later call returns this same object, so the fields below
     * are shared by all callers.
     */
    private static AJVerifyPurchase _ins_ = null;
    /**
     * Passed to setInAppSKUS in onCreated as the complete in-app product list the billing helper
     * is configured with.
     */
    private String[] inAppSKUS = { SKU_COIN1 , SKU_COIN2 , SKU_COIN3 ,SKU_COIN4, SKU_COIN5 , SKU_COIN6 ,
                                   SKU_PACK1 ,SKU_PACK2, SKU_PACK3 , SKU_PACK4 ,SKU_PACK5,SKU_PACK6 ,SKU_PACK7
            ,"com.yunbu.home.designer.house.blast.android.first_1_6",
            "com.yunbu.home.designer.house.blast.android.buy_pig_12",
            "com.yunbu.home.designer.house.blast.android.buy_pig_30",
            "com.yunbu.home.designer.house.blast.android.buy_pig_68",
            "com.yunbu.home.designer.house.blast.android.ac_un_6_6",
            "com.yunbu.home.designer.house.blast.android.ac_un_3_6",
            "com.yunbu.home.designer.house.blast.android.ac_un_3_12",
            "com.yunbu.home.designer.house.blast.android.ac_un_1_6",
            "com.yunbu.home.designer.house.blast.android.ac_8_6",
            "com.yunbu.home.designer.house.blast.android.ac_8_12",
            "com.yunbu.home.designer.house.blast.android.ac_7_6",
            "com.yunbu.home.designer.house.blast.android.ac_7_12",
            "com.yunbu.home.designer.house.blast.android.ac_7_30",
            "com.yunbu.home.designer.house.blast.android.ac_6_12",
            "com.yunbu.home.designer.house.blast.android.ac_6_30",
            "com.yunbu.home.designer.house.blast.android.ac_6_68",
            "com.yunbu.home.designer.house.blast.android.ac_5_12",
            "com.yunbu.home.designer.house.blast.android.ac_5_30",
            "com.yunbu.home.designer.house.blast.android.ac_5_68",
            "com.yunbu.home.designer.house.blast.android.ac_4_12",
            "com.yunbu.home.designer.house.blast.android.ac_4_30",
            "com.yunbu.home.designer.house.blast.android.ac_4_68",
            "com.yunbu.home.designer.house.blast.android.ac_3_6",
            "com.yunbu.home.designer.house.blast.android.ac_3_12",
            "com.yunbu.home.designer.house.blast.android.ac_3_30",
            "com.yunbu.home.designer.house.blast.android.ac_3_68",
            "com.yunbu.home.designer.house.blast.android.ac_1_6",

            "com.yunbu.home.designer.house.blast.android.active_4_12",
            "com.yunbu.home.designer.house.blast.android.active_4_30",
            "com.yunbu.home.designer.house.blast.android.active_4_68",

            "com.yunbu.home.designer.house.blast.android.trigger_1_6",
            "com.yunbu.home.designer.house.blast.android.trigger_2_6",
            "com.yunbu.home.designer.house.blast.android.trigger_2_12",
            "com.yunbu.home.designer.house.blast.android.trigger_3_12",
            "com.yunbu.home.designer.house.blast.android.trigger_2_30",
            "com.yunbu.home.designer.house.blast.android.trigger_3_30"
    };
    /**
     * Both helpers are null until onCreated builds them. pay, subs and inGame dereference
     * googleBillingUtil, so calling them before onCreated throws NullPointerException.
     */
    private VerifyPurchaseUtil verifyPurchaseUtil = null;
    private GoogleBillingUtil googleBillingUtil = null;

    /**
     * When true, the verifier is handed to the billing helper and the purchase listener skips its
     * own verifyPurchase calls. When false, no verifier is registered, and the listener verifies
     * each completed or pending purchase itself.
     */
    boolean autoVerifyAble = true;
    boolean mAutoRenewEnabled = true; //true表示自动消耗

    /**
     * Empty, so the billing helper is configured with no subscription product IDs.
     */
    private String[] subsSKUS = {};

    private Activity activity = null;
    private n7pay_cb _n7pay_ = null;

    /**
     * Not synchronized: it checks for null and creates the object on first use.
     */
    public static AJVerifyPurchase instance(){
        if(_ins_ == null){
            _ins_ = new AJVerifyPurchase();
        }
        return _ins_;
    }

    /**
     * Must run before any other method here, because it fills activity, the callback and both
     * helpers that the rest of the class dereferences.
     */
    public void onCreated(Context content,  n7pay_cb cb){
        // The context must really be an Activity; any other Context throws ClassCastException
        // here.
        activity  = (Activity) content;
        _n7pay_ = cb;

        verifyPurchaseUtil = VerifyPurchaseUtil.getInstance()
                .setMaxVerifyTime(15) // 尝试最大的验证次数
                .setOnVerifyPurchaseListener(this)
                .build(content);

        // This object receives every registered listener type except purchase results, which go to
        // __purchaseFinishedListener. That field's initializer ran when the object was
        // constructed, so it is non-null by the time this builder reads it.
        googleBillingUtil = GoogleBillingUtil.getInstance()
                .setDebugAble(ISTEST) // 是否是Debug模式
                .setInAppSKUS(inAppSKUS) // 内购商品ID
                .setSubsSKUS(subsSKUS) // 订阅商品ID
                .setAutoVerifyPurchase(autoVerifyAble ? verifyPurchaseUtil : null)  // 自动验证回调，先检测支付状态，可以不用添加
                .setOnQueryPurchasesAsyncListener(this) //【仅subs】检测是否有已经在执行的订阅
                .setAutoConsumeAsync(mAutoRenewEnabled) // 是否自动消耗【仅inap】
                .setOnStartSetupFinishedListener(this) // 建立连接回调
                .setOnQueryFinishedListener(this) // 查询回调
                .setOnQueryUnConsumeOrderListener(this) //【仅inap】查询未消耗的订单回调
                .setOnPurchaseFinishedListener(__purchaseFinishedListener) // 支付成功失败回调
                .setOnConsumeFinishedListener(this) //【仅inap】消耗成功失败回调
                .setOnQueryHistoryQurchaseListener(this)//【仅subs】查询内购历史记录回调
                .build(activity);

        SDKWrapper.n7jlog("AJVerifyPurchase.onCreated");

    }

    /**
     * Starts the purchase flow on the stored activity and returns immediately. The outcome arrives
     * later through __purchaseFinishedListener rather than as a return value.
     */
    public void pay(String productId){
        SDKWrapper.n7jlog("AJVerifyPurchase:pay:"+productId);
        googleBillingUtil.purchaseInApp(activity, productId);
    }

    public void subs(String productId){
        SDKWrapper.n7jlog("AJVerifyPurchase:subs:"+productId);
        // 用户进行订阅，参数是订阅商品ID，表明要订阅哪个商品
        // 这个方法会拉起支付流程
           googleBillingUtil.purchaseSubs(activity, productId);
    }

    /**
     * The history query's results come back through onPurchaseHistoryResponse, and the
     * current-subscription query's results through onQueryPurchasesAsyncCallback.
     */
    public void inGame(){
        SDKWrapper.n7jlog("AJVerifyPurchase:inGame");
        // 查询历史订阅【验证历史的订阅是否过期】
        googleBillingUtil.queryHistorySubs();
        // 查询现有订阅【检测是否有订阅被取消或挂起了】
        googleBillingUtil.queryPurchasesSubs();
    }

    //订阅商品查询结果回调
    @Override
    public void onQueryPurchasesAsyncCallback(String skuType, List<Purchase> purchasesList) {
        // A null list and an empty list are treated the same. Either one reports queryed with the
        // literal "subs", whatever skuType was received.
        if(purchasesList == null || purchasesList.isEmpty()){
            SDKWrapper.n7jlog("AJVerifyPurchase:onPurchaseHistoryResponse:subs:is empty!");
            _n7pay_.queryed("subs");
            return;
        }else {

          // Sends one payok per purchase, so two returned purchases give two calls. Unlike the
          // purchase listener, this calls the game directly on the current thread without
          // runOnUiThread.
          for (Purchase purchase : purchasesList) {
                // 当前支付全量更新
                SDKWrapper.n7jlog("AJVerifyPurchase:query:subs");
                _n7pay_.payok(purchase);
            }
        }
    }
    // 消耗成功
    @Override
    public void onConsumeSuccess(String purchaseToken) {
        // Consume results are only logged, and the game's callback is not told whether consumption
        // succeeded.
        SDKWrapper.n7jlog("AJVerifyPurchase:onConsumeSuccess purchaseToken: " + purchaseToken);

    }

    /**
     * 消耗商品失败的回调
     *
     * @param responseCode
     * @param purchaseToken
     */
    @Override
    public void onConsumeFail(int responseCode, String purchaseToken) {
        SDKWrapper.n7jlog("AJVerifyPurchase:onConsumeFail purchaseToken: " + purchaseToken + "; responseCode= " + responseCode);

    }

    /**
     * 重复消耗回调，传入重复消耗的PurchaseToken
     *
     * @param purchaseToken
     */
    @Override
    public void onRepeatConsume(String purchaseToken) {
        // A repeated consume is only logged with its token. The game receives no call for it.
        SDKWrapper.n7jlog("AJVerifyPurchase:onConsumeFail onRepeatConsume: " + purchaseToken);

    }

    // 查询结果失败

    @Override
    public void onQueryFail(final int responseCode, final String skuType, final List<SkuDetails> skuDetails) {
        // Query failures and errors are only logged, and the game's callback receives no onError
        // for them.
        SDKWrapper.n7jlog("AJVerifyPurchase:onQueryFail skuType= " + skuType + "; responseCode= " + responseCode);

    }

    // 查询异常错误
    @Override
    public void onQueryError() {
        SDKWrapper.n7jlog("AJVerifyPurchase:onQueryError");
    }

    /**
     * 查询订阅历史记录的回调，这里只打印日志
     * @param skuType
     * @param responseCode
     * @param purchasesList
     */
    @Override
    public void onPurchaseHistoryResponse(String skuType, int responseCode, List<Purchase> purchasesList) {
        SDKWrapper.n7jlog("AJVerifyPurchase:onPurchaseHistoryResponse skuType: " + skuType + "; responseCode= " + responseCode +
                "; purchasesList" + ((purchasesList != null && !purchasesList.isEmpty()) ? purchasesList.size() : " is empty!"));

        // History entries are only logged. For example, three purchases log a count of 3, then one
        // purchase time each, and the game callback is never invoked.
        boolean __hasItems = (purchasesList != null && !purchasesList.isEmpty());
        if (__hasItems) {
            for (Purchase purchase : purchasesList) {
                SDKWrapper.n7jlog("AJVerifyPurchase:onPurchaseHistoryResponse:subs:" + purchase.getPurchaseTime() );
            }
        }
    }

    /**
     * 查询未消耗成功，返回GooglePurchase
     *
     * @param purchasesList 未消耗的商品列表
     */
    @Override
    public void onQueryUnConsumeSuccess(int responseCode, List<GooglePurchase> purchasesList) {
        SDKWrapper.n7jlog("AJVerifyPurchase:onQueryUnConsumeSuccess responseCode: " + responseCode);
        // Each unconsumed order is forwarded to payConsume before the count is logged. A null or
        // empty list only logs and does not call the game.
        if (purchasesList != null && !purchasesList.isEmpty()) {
            //处理未消耗的商品
            for (GooglePurchase purchase : purchasesList) {
                _n7pay_.payConsume(purchase);
            }
            SDKWrapper.n7jlog("AJVerifyPurchase:未消耗的产品数量：" + purchasesList.size() + "\n");

        } else {
            SDKWrapper.n7jlog("AJVerifyPurchase:未查询到相关商品");
        }
    }

    /**
     * 查询未消耗失败回调
     *
     * @param responseCode  应答码
     * @param msg           失败消息
     */
    @Override
    public void onQueryUnConsumeFail(int responseCode, String msg) {
        SDKWrapper.n7jlog("AJVerifyPurchase:onQueryUnConsumeFail responseCode: " + responseCode + "; msg: " + msg);
    }

    /**
     * 建立连接请求成功，这里不处理任何逻辑
     */
    @Override
    public void onSetupSuccess() {
        // Setup success, failure and error are all only logged, so the game gets no signal about
        // the billing connection state.
        SDKWrapper.n7jlog("AJVerifyPurchase:onSetupSuccess");

    }

    /**
     * 建立连接请求失败，这里不处理任何逻辑
     *
     * @param responseCode
     */
    @Override
    public void onSetupFail(int responseCode) {
        SDKWrapper.n7jlog("AJVerifyPurchase:onSetupFail:" + responseCode);

    }

    /**
     * 建立连接异常，这里不处理任何逻辑
     */
    @Override
    public void onSetupError() {
        SDKWrapper.n7jlog("AJVerifyPurchase:onSetupError");
    }

    /**
     * 查询商品详情成功的回调，这里不处理
     *
     * @param type       商品类型：内购商品（inapp），订阅商品（subs）
     * @param orderList  商品信息列表
     */
    @Override
    public void onQuerySuccess(String type, List<SkuDetails> orderList) {

    }

    /**
     * 验证完成的回调
     *
     * @param pur 支付商品
     *
     */
    @Override
    public void onVerifyFinish(GooglePurchase pur) {
        // pur is dereferenced here before the switch, so a null purchase would throw before any
        // state is examined.
        SDKWrapper.n7jlog("AJVerifyPurchase:onVerifyFinish:"+pur.getProductId());
        // The state is only logged: -1 as not yet verified, 0 as valid, 2 as a timeout
        // pseudo-verification, and any other value, such as 1, as invalid. Nothing here calls the
        // game callback, so the verification outcome does not change what the game has already
        // been told.
        switch (pur.getPurchaseState()) {
            case -1:
                SDKWrapper.n7jlog("AJVerifyPurchase[onVerifyFinish] 还未验证");
                break;
            case 0:
                SDKWrapper.n7jlog("AJVerifyPurchase[onVerifyFinish] 订单有效");
                break;
            case 2:
                SDKWrapper.n7jlog("AJVerifyPurchase[onVerifyFinish] 超时时伪验证");
                break;
            default:
                SDKWrapper.n7jlog("AJVerifyPurchase[onVerifyFinish] 订单无效");
                break;

        }
    }

    /**
     * 验证失败的回调
     *
     * @param errCode  错误码
     * @param pur                      支付商品
     */
    @Override
    public void onVerifyError(int errCode, GooglePurchase pur) {
        // Verification errors are only logged with the error code and product ID.
        SDKWrapper.n7jlog("AJVerifyPurchase:onVerifyError:"+errCode+","+pur.getProductId());
    }

    GoogleBillingUtil.OnQuerySubValidListener __subvaildlistener = new GoogleBillingUtil.OnQuerySubValidListener() {
        @Override
        public void onQuerySubValidFinish(GooglePurchase subPurchase) {
            SDKWrapper.n7jlog("AJVerifyPurchase:onQuerySubValidFinish:"+subPurchase.getOrderId()+","+subPurchase.getSkuType()+","+subPurchase.getProductId());
            // 最后一个订阅成功了.....
            _n7pay_.subs(subPurchase.getProductId(), subPurchase.getOrderId());
        }

        @Override
        public void onQuerySubValidFail(String orderId, int responseCode, String msg) {
            SDKWrapper.n7jlog("AJVerifyPurchase:onQuerySubValidFail:"+orderId+","+responseCode+","+msg);
        }
    };

    /**
     * The billing helper delivers every purchase outcome here because onCreated registers this
     * listener with setOnPurchaseFinishedListener. Each outcome that reaches the game is posted
     * through activity.runOnUiThread, so the callback runs on the UI thread.
     */
    GoogleBillingUtil.OnPurchaseFinishedListener __purchaseFinishedListener = new GoogleBillingUtil.OnPurchaseFinishedListener() {
        /**
         * 支付成功的回调
         *
         * @param responseCode 支付返回码
         * @param purchase     支付商品
         */
        @Override
        public void onPurchaseCompleted(int responseCode, final Purchase purchase) {
            SDKWrapper.n7jlog("AJVerifyPurchase:onPurchaseSuccess responseCode: " + responseCode);
            // Manual verification happens only when automatic verification is off. With the
            // default true, this call is skipped because the helper already holds the verifier.
            if (!autoVerifyAble) {
                verifyPurchaseUtil.verifyPurchase(responseCode, purchase);
            }

            // payok is posted right after the optional verify call, without waiting for its
            // result. purchase is declared final so that the Runnable can capture it.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    _n7pay_.payok(purchase);// 支付成功
                }
            });


        }

        @Override
        public void onPurchasePending(int responseCode, Purchase purchase) {
            // A pending purchase only triggers verification when auto-verify is off. The game
            // receives no callback for it at this stage.
            SDKWrapper.n7jlog("AJVerifyPurchase[onPurchaseCanceled] Purchase on Pending，等待用户完成购买");
            // 只做验证
            if (!autoVerifyAble) {
                verifyPurchaseUtil.verifyPurchase(responseCode, purchase);
            }

        }

        /**
         * 支付取消的回调
         */
        @Override
        public void onPurchaseCanceled() {
            SDKWrapper.n7jlog("AJVerifyPurchase[onPurchaseCanceled] 取消购买");
            // Cancellation reaches the game as error code -1001 with the message "cancel".
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    _n7pay_.onError(-1001,"cancel");
                }
            });

        }

        /**
         * @param responseCode 支付失败的回调
         */
        @Override
        public void onPurchaseFailed(final int responseCode) {
            SDKWrapper.n7jlog("AJVerifyPurchase[onPurchaseFailed] 取消购买 responseCode:" + responseCode);
            // A failure is reported as code -1002 with the response code in the text. For example,
            // responseCode 7 gives onError(-1002, "error-7").
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    _n7pay_.onError(-1002,"error-"+ responseCode);
                }
            });
        }

        /**
         * 支付异常的回调，带入描述信息
         */
        @Override
        public void onPurchaseError(final String error) {
            SDKWrapper.n7jlog("AJVerifyPurchase[onPurchaseError] 购买出现异常:" + error);
            // Exceptions are reported as code -1003 with the description appended. For example, an
            // error "timeout" gives onError(-1003, "error-timeout").
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    _n7pay_.onError(-1003,"error-"+ error);
                }
            });
        }
    };


    }
