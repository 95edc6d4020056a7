// Stand-in for Google Mobile Ads (not served; an ad service is not rebuilt): a banner view. A load is answered on the main looper with an ad; its impression,
// with one paid event, comes when the loaded banner is first visible.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;

public class AdView extends View {
    private AdSize adSize;
    private String adUnitId;
    private AdListener listener = new AdListener() {};
    private OnPaidEventListener paidListener;
    private boolean loaded = false;
    private boolean counted = false;

    public AdView(Context context) {
        super(context);
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void setOnPaidEventListener(OnPaidEventListener listener) {
        paidListener = listener;
    }

    public void loadAd(AdRequest request) {
        Log.i(MobileAds.TAG, "load banner " + adUnitId + " " + adSize.width + "x" + adSize.height);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                loaded = true;
                counted = false;
                listener.onAdLoaded();
                impression();
            }
        });
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        impression();
    }

    private void impression() {
        if (loaded && !counted && getVisibility() == VISIBLE) {
            counted = true;
            Log.i(MobileAds.TAG, "banner impression " + adUnitId);
            if (paidListener != null) {
                paidListener.onPaidEvent(new AdValue(AdValue.IMPRESSION_MICROS));
            }
        }
    }

    public void resume() {
        Log.i(MobileAds.TAG, "banner resume");
    }

    public void pause() {
        Log.i(MobileAds.TAG, "banner pause");
    }

    public void destroy() {
        Log.i(MobileAds.TAG, "banner destroy");
    }
}
