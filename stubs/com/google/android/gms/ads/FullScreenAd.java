// Stand-in for Google Mobile Ads (not served; an ad service is not rebuilt): what its interstitial and rewarded ads share.
// A show calls back in the real order: shown, impression with one paid event, the reward of a
// rewarded ad, then dismissed. An ad shows once; showing it again, or over a finishing activity,
// fails. A load fails with a network error while the device has no network.
package com.google.android.gms.ads;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public abstract class FullScreenAd {
    private final String unitId;
    private FullScreenContentCallback callback;
    private OnPaidEventListener paidListener;
    private boolean shown = false;

    protected FullScreenAd(String unitId) {
        this.unitId = unitId;
    }

    public void setFullScreenContentCallback(FullScreenContentCallback callback) {
        this.callback = callback;
    }

    public void setOnPaidEventListener(OnPaidEventListener listener) {
        paidListener = listener;
    }

    /**
     * Answers a load on the main looper: with the ad, or with a network error while offline.
     */
    protected static <AdT> void answerLoad(final Context context, final AdT ad, final AdLoadCallback<AdT> callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                ConnectivityManager cm = (ConnectivityManager) context.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo net = cm.getActiveNetworkInfo();
                if (net != null && net.isConnected()) {
                    callback.onAdLoaded(ad);
                } else {
                    callback.onAdFailedToLoad(new LoadAdError(2, "Network error."));
                }
            }
        });
    }

    protected void present(Activity activity, Runnable reward) {
        FullScreenContentCallback cb = callback != null ? callback : new FullScreenContentCallback() {};
        if (shown) {
            Log.i(MobileAds.TAG, "already shown: " + unitId);
            cb.onAdFailedToShowFullScreenContent(new AdError(1, "The ad has already been shown."));
            return;
        }
        if (activity.isFinishing()) {
            cb.onAdFailedToShowFullScreenContent(new AdError(0, "The activity is finishing."));
            return;
        }
        shown = true;
        Log.i(MobileAds.TAG, "show " + unitId);
        cb.onAdShowedFullScreenContent();
        cb.onAdImpression();
        if (paidListener != null) {
            paidListener.onPaidEvent(new AdValue(AdValue.IMPRESSION_MICROS));
        }
        if (reward != null) {
            reward.run();
        }
        cb.onAdDismissedFullScreenContent();
    }
}
