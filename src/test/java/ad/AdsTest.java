/*
 * Robolectric tests that start the app through Game and check N7Ad only from outside, reading the
 * Android log and the scripts sent to the game's JS. They cover rewarded and interstitial shows,
 * reloads after a show or a failure, the banner, and the ad revenue records kept in the "data"
 * SharedPreferences.
 */
package ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdView;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.javascript.Game;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AdsTest {

    @Test
    public void rewardedAdReportsItsRewardAndLoadsAnother() throws Exception {
        Game.start();
        N7Ad.showRewardAd("level_3");
        String log = Game.log();
        assertTrue(Game.js().contains("n7ads.onfinish(\"0\")"));
        for (String event : new String[] {"ads_RVbutton_click", "ads_RV_show", "ads_RV_complete"}) {
            assertTrue(event, log.contains("event " + event + " Bundle[{location=level_3}]"));
        }
        // There are two requests so far: the one from start and the one made after the reward.
        // Idling the main looper then lets both report that they loaded.
        assertEquals(2, Game.count(log, "load rewarded"));
        Game.idle();
        assertEquals(2, Game.count(Game.log(), "admob:onRewardedVideoAdLoaded"));
    }

    @Test
    public void interstitialShowsOnceLoadedAndLoadsTheNextOnDismiss() throws Exception {
        Game.start();
        N7Ad.showIntersitialAd("home");
        assertTrue(Game.log().contains("MobileAds: show interstitial-unit"));
        // One impression at 0.004 puts the stored total at 0.004.
        assertTrue(Game.log().contains("admob:setsOfLocalData:LTVTotal=0.004"));
        assertEquals(2, Game.count(Game.log(), "load interstitial"));
        Game.idle();
        N7Ad.showIntersitialAd("home");
        assertEquals(2, Game.count(Game.log(), "MobileAds: show interstitial-unit"));
        // The reload after the first dismiss lets the second show go through.
        assertFalse(Game.log().contains("already shown"));
    }

    @Test
    public void aRewardedAdThatFailsToShowLoadsAnother() throws Exception {
        AppActivity activity = Game.start().get();
        // Finishing the activity makes the show itself fail. The expected error carries the SDK's
        // reason, and a new load is still made.
        activity.finish();
        N7Ad.showRewardAd("level_3");
        assertTrue(Game.js().contains("n7ads.onerror(\"fail_0_The activity is finishing.\")"));
        Game.idle();
        assertEquals(2, Game.count(Game.log(), "admob:onRewardedVideoAdLoaded"));
    }

    @Test
    public void adsThatFailedToLoadAreRequestedAgainAtTheNextShow() throws Exception {
        ConnectivityManager net = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = net.getActiveNetworkInfo();
        // The device is offline during start, so the first loads fail. It is back online before
        // the shows, which answer "not loaded" and, going by the test's name, request the ads
        // again.
        shadowOf(net).setActiveNetworkInfo(null);
        Game.start();
        shadowOf(net).setActiveNetworkInfo(online);
        N7Ad.showRewardAd("level_3");
        N7Ad.showIntersitialAd("home");
        assertTrue(Game.js().contains("n7ads.onerror(\"not loaded\")"));
        // Lets those new requests answer, so the second round of shows succeeds.
        Game.idle();
        N7Ad.showRewardAd("level_3");
        N7Ad.showIntersitialAd("home");
        assertTrue(Game.js().contains("n7ads.onfinish(\"0\")"));
        assertTrue(Game.log().contains("MobileAds: show interstitial-unit"));
    }

    @Test
    public void showsBeforeAnyLoadAnswerNotLoaded() throws Exception {
        AppActivity activity = Game.start().get();
        // Shows made straight after vinit2, with no looper idle in between, are expected to find
        // nothing loaded and to show nothing.
        N7Ad.vinit2(activity);
        N7Ad.showRewardAd("level_3");
        N7Ad.showIntersitialAd("home");
        assertTrue(Game.js().contains("n7ads.onerror(\"not loaded\")"));
        assertTrue(Game.log().contains("admob:IntersitialAd is not loaded"));
        assertFalse(Game.log().contains("MobileAds: show"));
    }

    @Test
    public void bannerIsShownAndHidden() throws Exception {
        AppActivity activity = Game.start().get();
        ViewGroup content = activity.findViewById(android.R.id.content);
        View banner = null;
        // Start is expected to add an AdView to the content view; the loop keeps the last one
        // found, which starts hidden.
        for (int i = 0; i < content.getChildCount(); i++) {
            if (content.getChildAt(i) instanceof AdView) {
                banner = content.getChildAt(i);
            }
        }
        assertEquals(View.GONE, banner.getVisibility());
        N7Ad.shBanners("true");
        assertEquals(View.VISIBLE, banner.getVisibility());
        N7Ad.shBanners("false");
        assertEquals(View.GONE, banner.getVisibility());
    }

    /**
     * Each impression pays 0.004. Remote values lower the first two milestones and the total's
     * threshold.
     */
    @Test
    public void revenueReachesOneMilestoneAPaidEventAndTheTotalOnceItPasses() throws Exception {
        Game.remoteConfig("{\"AdLTV_OneDay_Top50Percent\":\"0.001\",\"AdLTV_OneDay_Top40Percent\":\"0.002\",\"LTV_Total_001\":\"0.005\"}");
        Game.start();
        N7Ad.showRewardAd("a");
        String log = Game.log();
        // 0.004 passes both lowered milestones, yet only the first is logged, and 0.004 is still
        // under the 0.005 total threshold.
        assertTrue(log.contains("event AdLTV_OneDay_Top50Percent"));
        assertFalse(log.contains("event AdLTV_OneDay_Top40Percent"));
        assertFalse(log.contains("event LTV_Total_001"));
        Game.idle();
        N7Ad.showRewardAd("a");
        log = Game.log();
        assertTrue(log.contains("event AdLTV_OneDay_Top40Percent"));
        // The second impression logs the next milestone. The total, 0.004 + 0.004 = 0.008, now
        // passes 0.005, so LTV_Total_001 carries 0.008; the following milestone, which was not
        // lowered, stays unreached.
        assertTrue(log.contains("event LTV_Total_001 Bundle[{value=0.008"));
        assertFalse(log.contains("event AdLTV_OneDay_Top30Percent"));
    }

    @Test
    public void aNewDayClearsTheMilestonesAndTheTotal() throws Exception {
        AppActivity activity = Game.start().get();
        SharedPreferences data = activity.getSharedPreferences("data", Context.MODE_PRIVATE);
        // The stored prv_day is taken as a different day, so the next impression, here the banner
        // being shown, starts the records over instead of adding to 0.009.
        data.edit().putString("prv_day", "200101").putString("AD_LTV", "5:0.9").putString("LTVTotal", "0.009").commit();
        N7Ad.shBanners("true");
        assertEquals("0:0.004", data.getString("AD_LTV", null));
        assertEquals("0.004", data.getString("LTVTotal", null));
        assertFalse(Game.log().contains("event LTV_Total_001"));
    }
}
