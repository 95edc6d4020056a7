// Stand-in for the yifants billing wrapper (not served; billing is not rebuilt): the check of a purchase with
// the verification server, which is not to be had: every purchase is found invalid.
package com.yifants.sdk.purchase;

import android.content.Context;
import android.util.Log;

import com.android.billingclient.api.Purchase;

public class VerifyPurchaseUtil {
    private static VerifyPurchaseUtil instance;
    private int maxVerifyTime;
    private OnVerifyPurchaseListener listener;

    public interface OnVerifyPurchaseListener {
        void onVerifyFinish(GooglePurchase purchase);

        void onVerifyError(int errCode, GooglePurchase purchase);
    }

    public static VerifyPurchaseUtil getInstance() {
        if (instance == null) {
            instance = new VerifyPurchaseUtil();
        }
        return instance;
    }

    public VerifyPurchaseUtil setMaxVerifyTime(int times) {
        maxVerifyTime = times;
        return this;
    }

    public VerifyPurchaseUtil setOnVerifyPurchaseListener(OnVerifyPurchaseListener listener) {
        this.listener = listener;
        return this;
    }

    public VerifyPurchaseUtil build(Context context) {
        return this;
    }

    public void verifyPurchase(int responseCode, Purchase purchase) {
        Log.i("VerifyPurchaseUtil", "verify " + purchase.getSkus() + " (up to " + maxVerifyTime + " tries): invalid");
        listener.onVerifyFinish(new GooglePurchase("inapp", purchase, 1));
    }
}
