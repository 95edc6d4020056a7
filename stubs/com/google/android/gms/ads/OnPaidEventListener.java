// Stand-in for Google Mobile Ads (not served; an ad service is not rebuilt): told of each paid impression.
package com.google.android.gms.ads;

public interface OnPaidEventListener {
    void onPaidEvent(AdValue adValue);
}
