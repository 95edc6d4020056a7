/*
 * Wraps the Google Mobile Ads SDK behind n7ad_interface. The constructor checks Play Services,
 * initializes the SDK and then loads one interstitial, one rewarded ad and a hidden banner. Show
 * requests arrive through N7Ad on the UI thread. Each shown or failed full-screen ad is dropped
 * and reloaded, and outcomes return through n7ad_callback. Every loaded ad shares mPaidListener,
 * which feeds revenue into vmicrosToLog; that method keeps per-day totals in the "data"
 * SharedPreferences and reports LTV thresholds through GALog. The Context passed in must be an
 * Activity, because showing ads and adding the banner cast it.
 */
package ad;

import ad.intf.n7ad_callback;
import ad.intf.n7ad_interface;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.OnPaidEventListener;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.RequestConfiguration;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.yunbu.home.designer.house.blast.android.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import log.GALog;
import log.JLog;

import org.cocos2dx.javascript.SDKWrapper;

public class AdMob implements n7ad_interface {

    /**
     * testmodel adds a fixed list of test device ids to the request configuration after init.
     * istest swaps the unit ids from string resources for hard-coded ones for all three ad types.
     * Both are static, so they apply to every instance.
     */
    private static boolean testmodel = false;
    private static boolean istest=false;

    private Context context;
    private n7ad_callback callback;

    private InterstitialAd mInterstitialAd;
    private AdView mAdView;
    private RewardedAd mRewardedAd;
    /**
     * Used twice: as the AdSize height, and multiplied by three as the pixel offset from the
     * bottom of the display in loadBannerAd.
     */
    private int BANNER_HEIGHT=50;
    /**
     * Each holds two elements, {"location", lc}. They are rebuilt on every show call and passed to
     * the GA events logged by that show's callbacks.
     */
    private String[]mIsAdLc;
    private String[]mRewadLc;

    /**
     * One LTV step: the remote-config key that names it, and the day revenue that must be reached
     * before it is reported.
     */
    class RcfgLtv{
        String key;
        float val;
        RcfgLtv( String k,float v){ key=k;val=v;}
    }
    /**
     * Built lazily on the first paid event, in ascending threshold order. The level stored in
     * AD_LTV is an index into this list.
     */
    private List<RcfgLtv > mLTVTop=null;
    /**
     * Step for the running-total report; it is replaced by the GALog value on first use.
     */
    private float mLTV_Total_001=0.01f;
    /**
     * Passes every paid event of the ads loaded here to vmicrosToLog.
     */
    private final OnPaidEventListener mPaidListener = new OnPaidEventListener() {
        @Override
        public void onPaidEvent(@NonNull AdValue adValue) {
            vmicrosToLog(adValue.getValueMicros());
        }
    };


    /**
     * Without Play Services this returns before init, so nothing loads at start and reward requests
     * answer "not loaded".
     */
    public AdMob(Context con, n7ad_callback call) {
        context = con;
        callback = call;
        _msg_("inited istest:" + istest);
        if (false == isGooglePlayServicesAvailable(context)) {
            _msg_("error:googleplay services available false");
            return;
        }
        // Loading starts only in the completion listener, so no ad is requested before the SDK is
        // ready.
        MobileAds.initialize(context, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
                if (testmodel) {
                    //写成自己的测试设备 ID
                    RequestConfiguration config = new RequestConfiguration.Builder()
                            .setTestDeviceIds(Arrays.asList("16A2BD72904FADF9BDC3C7260C9D909E", "271522972D16F7BE8A51DCF9A33CAA38")).build();
                    MobileAds.setRequestConfiguration(config);
                    _msg_("is Admob Test Device");
                }
                loadIntersitialAd();
                loadRewardedVideoAd();
                loadBannerAd();
            }
        });

    }

    private void _msg_(String msg) {
        SDKWrapper.n7jlog("admob:" + msg);
    }

    private boolean isGooglePlayServicesAvailable(Context context) {
        GoogleApiAvailability googleApiAvailability = GoogleApiAvailability.getInstance();
        int status = googleApiAvailability.isGooglePlayServicesAvailable(context);
        return status == ConnectionResult.SUCCESS;
    }

    /**
     * Builds a full-width banner with the shared paid listener, starts its load and adds it to the
     * Activity content view. It is added hidden, and only shBanners makes it visible.
     */
    private void loadBannerAd() {
        mAdView = new AdView(context);
        AdSize adSize = new AdSize(AdSize.MATCH_PARENT, BANNER_HEIGHT);
        mAdView.setAdSize(adSize);

        String bnUnitId;
        if (istest) {
            bnUnitId = "ca-app-pub-3940256099942544/6300978111";
        } else {
            bnUnitId = context.getResources().getString(R.string.admob_banner_id);
        }
        mAdView.setAdUnitId(bnUnitId);
        mAdView.setOnPaidEventListener(mPaidListener);

        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
        mAdView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                _msg_("banner onAdLoaded");
            }

            @Override
            public void onAdFailedToLoad(@NonNull LoadAdError adError) {
                _msg_("banner onAdFailedToLoad:" + adError.getCode() + "," + adError.getMessage());
            }

            @Override
            public void onAdOpened() {
                _msg_("banner onAdOpened");
            }

            @Override
            public void onAdClicked() {
                _msg_("banner onAdClicked");
            }

            @Override
            public void onAdClosed() {
                _msg_("banner onAdClosed");
            }
        });

        RelativeLayout.LayoutParams mainParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        mainParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        Activity mainActivity = (Activity) context;
        DisplayMetrics dm = new DisplayMetrics();
        mainActivity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        int screenHeight = dm.heightPixels;
        // Places the top edge three banner heights above the bottom of the display. For example, a
        // 1920-pixel-high display with BANNER_HEIGHT 50 gives Y = 1920 - 150 = 1770.
        screenHeight = (screenHeight - (BANNER_HEIGHT * 3));
        mAdView.setY(screenHeight);

        // The banner stays GONE until shBanners(true) is called. Lifecycle calls reach it through
        // onResume, onPause and onDestroy.
        mAdView.setVisibility(View.GONE);
        mainActivity.addContentView(mAdView, mainParams);
    }

    /**
     * Fetches one rewarded ad into mRewardedAd. A failed load leaves it null; the next
     * showRewardAd requests another.
     */
    private void loadRewardedVideoAd() {
        //测试视频广告位
        String videoUnitId = "ca-app-pub-3940256099942544/5224354917";
        if (false == istest) {
            //正式视频广告位
            videoUnitId = context.getResources().getString(R.string.admob_rewarded_id);
        }
        _msg_("loadRewardedVideoAd:"+videoUnitId);
        AdRequest adRequest = new AdRequest.Builder().build();
        RewardedAd.load(context, videoUnitId,
                adRequest, new RewardedAdLoadCallback() {
                    @Override
                    public void onAdFailedToLoad(@NonNull LoadAdError adError) {
                        _msg_("onRewardedVideoAdFailedToLoad:" + adError.getCode() + "," + adError.getMessage());
                        mRewardedAd = null;
                    }

                    @Override
                    public void onAdLoaded(@NonNull RewardedAd ad) {
                        _msg_("onRewardedVideoAdLoaded");
                        JLog.onGAEvent("ads_RV_loaded");
                        mRewardedAd = ad;
                        mRewardedAd.setOnPaidEventListener(mPaidListener);

                    }
                });
    }

    /**
     * Logs the click, then shows the cached rewarded ad. If none is ready, it starts a load and
     * reports "not loaded" immediately, so the caller has to try again later. An earned reward
     * calls adsFinish("0"), and a failed show calls adsError with "fail_<code>_<message>". A
     * dismissal without a reward sends nothing to the callback.
     */
    public void showRewardAd(String lc) {
        _msg_("showRewardAd");
        mRewadLc=new String[2];
        mRewadLc[0]="location";
        mRewadLc[1]=lc;
        JLog.onGAEvent("ads_RVbutton_click",mRewadLc);
        if (mRewardedAd == null) {
            loadRewardedVideoAd();
            callback.adsError("not loaded");
            return;
        }
        mRewardedAd.setFullScreenContentCallback(new FullScreenContentCallback() {
            @Override
            public void onAdClicked() {
                _msg_("onAdClicked");
            }

            @Override
            public void onAdDismissedFullScreenContent() {
                // Clearing the field before reloading makes the null check in showRewardAd treat
                // the ad as spent until the new load succeeds.
                mRewardedAd = null;
                _msg_("onAdDismissedFullScreenContent");
                loadRewardedVideoAd();
            }

            @Override
            public void onAdFailedToShowFullScreenContent(AdError adError) {

                _msg_("onAdFailedToShowFullScreenContent:" + adError.getCode() + "," + adError.getMessage());
                callback.adsError("fail_" + adError.getCode() + "_" + adError.getMessage());
                // A failed show drops the ad and requests another.
                mRewardedAd = null;
                loadRewardedVideoAd();
            }

            @Override
            public void onAdImpression() {

            }

            @Override
            public void onAdShowedFullScreenContent() {
                _msg_("onRewardedVideoAdOpened");
                JLog.onGAEvent("ads_RV_show",mRewadLc);
            }
        });
        mRewardedAd.show((Activity)context,new OnUserEarnedRewardListener() {
            @Override
            public void onUserEarnedReward(@NonNull RewardItem rewardItem) {
                _msg_("onRewardedVideoCompleted");
                JLog.onGAEvent("ads_RV_complete",mRewadLc);
                callback.adsFinish("0");
            }
        });
    }

    /**
     * Requests an interstitial only when none is cached, so calls made while one is held do
     * nothing. A load still in flight leaves the field null, so another call before it completes
     * sends a second request.
     */
    private void loadIntersitialAd() {
        if (null == mInterstitialAd) {
            AdRequest adRequest = new AdRequest.Builder().build();
            String adUnitId = "ca-app-pub-3940256099942544/1033173712";
            if (false == istest) {
                adUnitId = context.getResources().getString(R.string.admob_interstitial_id);
            }
            InterstitialAd.load(context, adUnitId, adRequest,
                    new InterstitialAdLoadCallback() {
                        @Override
                        public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                            mInterstitialAd = interstitialAd;
                            mInterstitialAd.setOnPaidEventListener(mPaidListener);
                            _msg_("InterstitialAd:onAdLoaded");
                            JLog.onGAEvent("ads_interstitial_loaded");
                        }

                        @Override
                        public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                            _msg_("InterstitialAd:onAdFailedToLoad:" + loadAdError.getCode() + "," + loadAdError.getMessage());
                            mInterstitialAd = null;
                        }
                    });
            JLog.onGAEvent("ads_interstitial_request");
        }
    }

    /**
     * Shows the cached interstitial or, when there is none, requests one. In neither case is
     * anything reported to the callback.
     */
    public void showIntersitialAd(String lc) {
        _msg_("showIntersitialAd");
        mIsAdLc=new String[2];
        mIsAdLc[0]="location";
        mIsAdLc[1]=lc;
        if (mInterstitialAd != null) {
            mInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                @Override
                public void onAdDismissedFullScreenContent() {
                    // An interstitial plays only once. It is dropped on dismiss and the next one
                    // is requested straight away.
                    mInterstitialAd = null;
                    loadIntersitialAd();
                }
            });
            mInterstitialAd.show((Activity) context);
        } else {
            _msg_("IntersitialAd is not loaded");
            loadIntersitialAd();
        }
    }

    /**
     * Only toggles visibility. It does nothing until loadBannerAd has run, for example without
     * Play Services or before SDK init completes.
     */
    public void shBanners(boolean show) {
        _msg_("showBanners:" + show);
        if (mAdView != null) {
            mAdView.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void centerBanner(String msg) {
        //nothing to do for admob
    }

    @Override
    public int[] canAdVideo() {
        //nothing to do for admob
        return  null;
    }
    @Override
    public void onResume() {
        // Lifecycle calls are passed on to the banner only; the full-screen ads get none here.
        if (mAdView != null) {
            mAdView.resume();
        }
    }

    @Override
    public void onPause() {
        if (mAdView != null) {
            mAdView.pause();
        }
    }

    @Override
    public void onDestroy() {
        if (mAdView != null) {
            mAdView.destroy();
        }
    }

    @Override
    public void onMainShowed() {}

    // date as yyMMdd
    private int getToday() {
        // Computes two-digit year × 10000 + month × 100 + day. The value differs for every
        // calendar day, and vmicrosToLog compares it with prv_day to detect a new day.
        Calendar calendar = Calendar.getInstance();
        return calendar.get(Calendar.YEAR) % 100 * 10000 + (calendar.get(Calendar.MONTH) + 1) * 100 + calendar.get(Calendar.DAY_OF_MONTH);
    }

    // accumulates the day's ad revenue (micros) and reports reached LTV thresholds
    private void vmicrosToLog(long vmicros) {
        // On the first call this fills in the five default thresholds. It then replaces each one
        // with GALog's string for its key, falling back to the default, parsed as a float.
        if (mLTVTop == null) {
            mLTVTop = new ArrayList<>();
            mLTVTop.add(new RcfgLtv("AdLTV_OneDay_Top50Percent", 0.18f));
            mLTVTop.add(new RcfgLtv("AdLTV_OneDay_Top40Percent", 0.23f));
            mLTVTop.add(new RcfgLtv("AdLTV_OneDay_Top30Percent", 0.33f));
            mLTVTop.add(new RcfgLtv("AdLTV_OneDay_Top20Percent", 0.47f));
            mLTVTop.add(new RcfgLtv("AdLTV_OneDay_Top10Percent", 0.77f));
            GALog gaLog = GALog.getInstance();
            for (RcfgLtv ltv : mLTVTop) {
                ltv.val = Float.parseFloat(gaLog.getString(ltv.key, "" + ltv.val));
                _msg_(ltv.key + "=>" + ltv.val);
            }
            mLTV_Total_001 = Float.parseFloat(gaLog.getString("LTV_Total_001", "0.01"));
            _msg_("LTV_Total_001=>" + mLTV_Total_001);
        }
        int prvDay = Integer.parseInt(getsOfLocalData("prv_day", "0"));
        int today = getToday();
        // On a new day, the level, the day revenue and the running total all restart from zero.
        if (prvDay != today) {
            setsOfLocalData("prv_day", "" + today);
            setsOfLocalData("AD_LTV", "0:0");
            setsOfLocalData("LTVTotal", "0");
        }
        // AD_LTV is stored as "level:dayRevenue", for example "1:0.19".
        String[] adLtv = getsOfLocalData("AD_LTV", "0:0").split(":");
        int level = 0;
        if (adLtv.length >= 1) {
            level = Integer.parseInt(adLtv[0]);
        }
        float dayValue = adLtv.length >= 2 ? Float.parseFloat(adLtv[1]) : 0.0f;
        // Converts micros to currency units: 90000 micros becomes 0.09.
        float value = vmicros / 1000000f;
        float newDayValue = dayValue + value;
        // Only the next threshold is checked, so one paid event advances at most one level. For
        // example, with "0:0.1" stored, an event of 90000 micros gives 0.19 ≥ 0.18. That reports
        // Top50Percent with value 0.18 and stores "1:0.19". Once the level reaches 5, the day
        // value is no longer written.
        if (level < mLTVTop.size()) {
            RcfgLtv ltv = mLTVTop.get(level);
            if (newDayValue >= ltv.val) {
                level++;
                _msg_("OnGAEvent:" + ltv.key + "=" + newDayValue);
                GALog.getInstance().onGAEvent_ltv(ltv.key, ltv.val);
            }
            setsOfLocalData("AD_LTV", level + ":" + newDayValue);
        }
        // The running total is separate from the day levels. It is reported with its own amount
        // once it passes mLTV_Total_001 and then restarts at zero. For example, 0.006 stored plus
        // 0.005 gives 0.011 > 0.01, so it is reported and 0 is stored.
        float total = value + Float.parseFloat(getsOfLocalData("LTVTotal", "0"));
        if (total > mLTV_Total_001) {
            _msg_("OnGAEvent:LTV_Total_001=" + total);
            GALog.getInstance().onGAEvent_ltv("LTV_Total_001", total);
            total = 0.0f;
        }
        setsOfLocalData("LTVTotal", "" + total);
    }

    /**
     * All of this state lives as strings in the private "data" preferences file, and callers parse
     * the values themselves.
     */
    private String getsOfLocalData(String key, String def) {
        return context.getSharedPreferences("data", Context.MODE_PRIVATE).getString(key, def);
    }

    private void setsOfLocalData(String key, String value) {
        SharedPreferences.Editor editor = context.getSharedPreferences("data", Context.MODE_PRIVATE).edit();
        editor.putString(key, value);
        // commit writes synchronously, so later reads in the same vmicrosToLog call see the new
        // value.
        editor.commit();
        _msg_("setsOfLocalData:" + key + "=" + value);
    }


}
