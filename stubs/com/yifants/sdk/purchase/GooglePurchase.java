// Stand-in for the yifants billing wrapper (not served; billing is not rebuilt): a purchase with its
// verification state (-1 not verified, 0 valid, 1 invalid, 2 passed on a time-out).
package com.yifants.sdk.purchase;

import com.android.billingclient.api.Purchase;

public class GooglePurchase {
    private final String skuType;
    private final Purchase purchase;
    private final int purchaseState;

    public GooglePurchase(String skuType, Purchase purchase, int purchaseState) {
        this.skuType = skuType;
        this.purchase = purchase;
        this.purchaseState = purchaseState;
    }

    public String getSkuType() {
        return skuType;
    }

    public String getProductId() {
        return purchase.getSkus().get(0);
    }

    public String getOrderId() {
        return purchase.getOrderId();
    }

    public String getPurchaseToken() {
        return purchase.getPurchaseToken();
    }

    public int getPurchaseState() {
        return purchaseState;
    }
}
