/*
 * Operations N7Ad calls on an ad backend: showing interstitial, rewarded and banner ads, and
 * passing on lifecycle events.
 */
package ad.intf;

/**
 * An ad backend, driven by N7Ad.
 */
public interface n7ad_interface {
    void showIntersitialAd(String lc);
    void showRewardAd(String lc);
    void shBanners(boolean show);
    void centerBanner(String lc);
    int[] canAdVideo();
    void onResume();
    void onPause();
    void onDestroy();
    void onMainShowed();
}
