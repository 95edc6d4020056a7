// Stand-in for the yifants billing wrapper (not served; billing is not rebuilt): it answers unpaid. Set-up
// succeeds and finds no unconsumed orders; every purchase fails with BILLING_UNAVAILABLE (3);
// subscription queries find none. Only a test's own onPurchasesUpdated call delivers a purchase.
// Answers come on the main looper.
package com.yifants.sdk.purchase;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.android.billingclient.api.BillingClient.BillingResponseCode;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;

import java.util.ArrayList;
import java.util.List;

public class GoogleBillingUtil implements PurchasesUpdatedListener {
    private static final String TAG = "GoogleBillingUtil";
    private static GoogleBillingUtil instance;
    private boolean debug;
    private String[] inAppSkus;
    private String[] subsSkus;
    private boolean autoConsume;
    private VerifyPurchaseUtil autoVerify;
    private OnStartSetupFinishedListener setupListener;
    private OnQueryFinishedListener queryListener;
    private OnQueryUnConsumeOrderListener unConsumeListener;
    private OnPurchaseFinishedListener purchaseListener;
    private OnConsumeFinishedListener consumeListener;
    private OnQueryPurchasesAsyncListener purchasesAsyncListener;
    private OnQueryHistoryQurchaseListener historyListener;

    public interface OnStartSetupFinishedListener {
        void onSetupSuccess();

        void onSetupFail(int responseCode);

        void onSetupError();
    }

    public interface OnQueryFinishedListener {
        void onQuerySuccess(String skuType, List<SkuDetails> list);

        void onQueryFail(int responseCode, String skuType, List<SkuDetails> list);

        void onQueryError();
    }

    public interface OnQueryUnConsumeOrderListener {
        void onQueryUnConsumeSuccess(int responseCode, List<GooglePurchase> purchases);

        void onQueryUnConsumeFail(int responseCode, String msg);
    }

    public interface OnPurchaseFinishedListener {
        void onPurchaseCompleted(int responseCode, Purchase purchase);

        void onPurchasePending(int responseCode, Purchase purchase);

        void onPurchaseCanceled();

        void onPurchaseFailed(int responseCode);

        void onPurchaseError(String error);
    }

    public interface OnConsumeFinishedListener {
        void onConsumeSuccess(String purchaseToken);

        void onConsumeFail(int responseCode, String purchaseToken);

        void onRepeatConsume(String purchaseToken);
    }

    public interface OnQueryPurchasesAsyncListener {
        void onQueryPurchasesAsyncCallback(String skuType, List<Purchase> purchases);
    }

    public interface OnQueryHistoryQurchaseListener {
        void onPurchaseHistoryResponse(String skuType, int responseCode, List<Purchase> purchases);
    }

    public interface OnQuerySubValidListener {
        void onQuerySubValidFinish(GooglePurchase purchase);

        void onQuerySubValidFail(String orderId, int responseCode, String msg);
    }

    public static GoogleBillingUtil getInstance() {
        if (instance == null) {
            instance = new GoogleBillingUtil();
        }
        return instance;
    }

    public GoogleBillingUtil setDebugAble(boolean debug) {
        this.debug = debug;
        return this;
    }

    public GoogleBillingUtil setInAppSKUS(String[] skus) {
        inAppSkus = skus;
        return this;
    }

    public GoogleBillingUtil setSubsSKUS(String[] skus) {
        subsSkus = skus;
        return this;
    }

    public GoogleBillingUtil setAutoVerifyPurchase(VerifyPurchaseUtil verify) {
        autoVerify = verify;
        return this;
    }

    public GoogleBillingUtil setAutoConsumeAsync(boolean autoConsume) {
        this.autoConsume = autoConsume;
        return this;
    }

    public GoogleBillingUtil setOnStartSetupFinishedListener(OnStartSetupFinishedListener l) {
        setupListener = l;
        return this;
    }

    public GoogleBillingUtil setOnQueryFinishedListener(OnQueryFinishedListener l) {
        queryListener = l;
        return this;
    }

    public GoogleBillingUtil setOnQueryUnConsumeOrderListener(OnQueryUnConsumeOrderListener l) {
        unConsumeListener = l;
        return this;
    }

    public GoogleBillingUtil setOnPurchaseFinishedListener(OnPurchaseFinishedListener l) {
        purchaseListener = l;
        return this;
    }

    public GoogleBillingUtil setOnConsumeFinishedListener(OnConsumeFinishedListener l) {
        consumeListener = l;
        return this;
    }

    public GoogleBillingUtil setOnQueryPurchasesAsyncListener(OnQueryPurchasesAsyncListener l) {
        purchasesAsyncListener = l;
        return this;
    }

    public GoogleBillingUtil setOnQueryHistoryQurchaseListener(OnQueryHistoryQurchaseListener l) {
        historyListener = l;
        return this;
    }

    public GoogleBillingUtil build(Activity activity) {
        Log.i(TAG, "set up: " + inAppSkus.length + " in-app, " + subsSkus.length + " subs, debug " + debug
                + ", auto consume " + autoConsume + ", auto verify " + (autoVerify != null));
        // Set-up never reaches Play billing: setupListener and then unConsumeListener are told of
        // success with no unconsumed orders, on the main looper, so both must be set before build.
        later(new Runnable() {
            public void run() {
                setupListener.onSetupSuccess();
                unConsumeListener.onQueryUnConsumeSuccess(BillingResponseCode.OK, new ArrayList<GooglePurchase>());
            }
        });
        return this;
    }

    public void purchaseInApp(Activity activity, String productId) {
        purchase("inapp", productId);
    }

    public void purchaseSubs(Activity activity, String productId) {
        purchase("subs", productId);
    }

    private void purchase(String skuType, String productId) {
        Log.i(TAG, "purchase " + skuType + " " + productId + ": billing unavailable");
        // No billing flow opens: the answer goes through onPurchasesUpdated with
        // BILLING_UNAVAILABLE (3), which reaches purchaseListener.onPurchaseFailed(3).
        later(new Runnable() {
            public void run() {
                onPurchasesUpdated(BillingResult.newBuilder().setResponseCode(BillingResponseCode.BILLING_UNAVAILABLE).build(), null);
            }
        });
    }

    public void queryPurchasesSubs() {
        Log.i(TAG, "query subs purchases");
        // Always answers with no subscriptions, where the wrapper would ask the billing client.
        later(new Runnable() {
            public void run() {
                purchasesAsyncListener.onQueryPurchasesAsyncCallback("subs", new ArrayList<Purchase>());
            }
        });
    }

    public void queryHistorySubs() {
        Log.i(TAG, "query subs history");
        // Always an empty history with OK.
        later(new Runnable() {
            public void run() {
                historyListener.onPurchaseHistoryResponse("subs", BillingResponseCode.OK, new ArrayList<Purchase>());
            }
        });
    }

    /**
     * The billing client's report of purchases: each one bought or pending goes to the purchase
     * listener, as does a cancel or a failure.
     */
    @Override
    public void onPurchasesUpdated(BillingResult result, List<Purchase> purchases) {
        // Here onPurchaseCompleted or onPurchasePending is reached only when a caller passes OK
        // with purchases, and autoConsume and autoVerify are not applied to them.
        int code = result.getResponseCode();
        if (code == BillingResponseCode.OK && purchases != null) {
            for (Purchase purchase : purchases) {
                if (purchase.getPurchaseState() == Purchase.PurchaseState.PENDING) {
                    purchaseListener.onPurchasePending(code, purchase);
                } else {
                    purchaseListener.onPurchaseCompleted(code, purchase);
                }
            }
        } else if (code == BillingResponseCode.USER_CANCELED) {
            purchaseListener.onPurchaseCanceled();
        } else {
            purchaseListener.onPurchaseFailed(code);
        }
    }

    /**
     * Each answer is posted, never given during the call, so a caller on the main thread gets it
     * only after it returns.
     */
    private static void later(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }
}
