// Stand-in for Google Mobile Ads (not served; an ad service is not rebuilt): an interstitial ad; a load is answered on the main looper with an ad, or with a network error while the device is offline.
package com.google.android.gms.ads.interstitial;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenAd;
import com.google.android.gms.ads.LoadAdError;

public class InterstitialAd extends FullScreenAd {
    private InterstitialAd(String unitId) {
        super(unitId);
    }

    public static void load(final Context context, final String unitId, AdRequest request, final InterstitialAdLoadCallback callback) {
        Log.i("MobileAds", "load interstitial " + unitId);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                LoadAdError error = loadError(context);
                if (error != null) {
                    callback.onAdFailedToLoad(error);
                } else {
                    callback.onAdLoaded(new InterstitialAd(unitId));
                }
            }
        });
    }

    public void show(Activity activity) {
        present(activity, null);
    }
}
