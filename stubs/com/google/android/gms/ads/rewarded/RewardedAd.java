// Stand-in for Google Mobile Ads (not served; an ad service is not rebuilt): a rewarded ad; a load is answered on the main looper with an ad, or with a network error while the device is offline, and a show earns
// its reward before it is dismissed.
package com.google.android.gms.ads.rewarded;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenAd;
import com.google.android.gms.ads.OnUserEarnedRewardListener;

public class RewardedAd extends FullScreenAd {
    private RewardedAd(String unitId) {
        super(unitId);
    }

    public static void load(Context context, String unitId, AdRequest request, RewardedAdLoadCallback callback) {
        Log.i("MobileAds", "load rewarded " + unitId);
        answerLoad(context, new RewardedAd(unitId), callback);
    }

    public void show(Activity activity, final OnUserEarnedRewardListener listener) {
        present(activity, new Runnable() {
            public void run() {
                listener.onUserEarnedReward(new RewardItem() {});
            }
        });
    }
}
