/*
 * One Robolectric test follows the app from start. Each module's init line must appear once and in
 * the order checked. A single JLog call must reach all four loggers, and a rewarded ad must answer
 * the scripts. Pause and resume must reach the ads and loggers, and an activity result must reach
 * Facebook's login callback.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import ad.N7Ad;
import log.JLog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class AppActivityTest {

    @Test
    public void startSetsEveryModuleGoingAndPassesTheLifecycleOn() throws Exception {
        ActivityController<AppActivity> game = Game.start();
        String log = Game.log();
        int at = -1;
        // Each index must be past the previous one, so these lines must keep this order in the
        // log.
        for (String line : new String[] {"Adjust log init", "TalkingData log init", "GALog:init", "facebook log init",
                "admob:inited", "JGooglePlay:onCreate", "AJVerifyPurchase.onCreated"}) {
            assertEquals(line, 1, Game.count(log, line));
            assertTrue(line, log.indexOf(line) > at);
            at = log.indexOf(line);
        }

        // One call reaches all four loggers; an ad's answer reaches the scripts.
        JLog.onMissionCompleted("battle_100");
        log = Game.log();
        assertTrue(log.contains("TalkingDataGA: mission completed battle_100"));
        assertTrue(log.contains("FirebaseAnalytics: event level_win"));
        assertTrue(log.contains("AppEventsLogger: event EVENT_BATTLE_COMPLETEDbattle_100"));
        assertTrue(log.contains("Adjust: trackEvent bq9npd"));
        N7Ad.showRewardAd("level_1");
        assertTrue(Game.js().contains("n7ads.onfinish(\"0\")"));

        // Pause and resume reach the ads and every logger; GALog logs a new user's first exit.
        JLog.onEvent("LoginOk!{\"NU\":\"1\"}");
        // Counted first, so the check below sees that resume added at least one line.
        int before = Game.count(Game.log(), "Adjust: onResume");
        game.pause().resume();
        log = Game.log();
        assertTrue(log.contains("MobileAds: banner pause"));
        assertTrue(log.contains("MobileAds: banner resume"));
        assertTrue(log.contains("TalkingDataGA: onPause"));
        assertTrue(log.contains("firstOpenFirstExit_location"));
        assertTrue(Game.count(log, "Adjust: onResume") > before);

        // An activity result reaches Facebook's callbacks.
        game.get().onActivityResult(64206, Activity.RESULT_CANCELED, null);
        assertTrue(Game.js().contains("sdk_gp.logined(\"10,user cancel\")"));
    }
}
