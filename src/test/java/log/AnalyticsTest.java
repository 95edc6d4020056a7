/*
 * Robolectric tests of JLog's static calls, whose arguments are '!'-separated fields, checked
 * through the log lines of the TalkingData, Firebase, Facebook and Adjust loggers. They cover how
 * each call maps to the loggers, which events reach Adjust, a new user's first exit, a charge
 * request kept for its success, and Remote Config values reaching the scripts.
 */
package log;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.cocos2dx.javascript.Game;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AnalyticsTest {

    private static void assertLogged(String... parts) {
        String log = Game.log();
        for (String part : parts) {
            assertTrue(part, log.contains(part));
        }
    }

    @Test
    public void eachCallReachesTheLoggersThatHandleIt() throws Exception {
        Game.start();
        // Split at '!' for TDLog.onLogin: field [0], u42, is the account and field [2], 7, is the
        // level.
        JLog.onLogin("u42!Ann!7!x!1");
        assertLogged("TalkingDataGA: account u42 level 7", "FirebaseAnalytics: user id u42", "event login",
                "AppEventsLogger: event EVENT_USER_LOGIN");
        assertEquals(2, Game.count(Game.js().toString(), "onFirebaseRemoteCfg"));
        JLog.onLevelUp("8");
        // TDLog reads [0] 50 and [2] gems_daily, giving "reward 50.0 gems_daily"; the 150 is not
        // used there.
        JLog.onReward("50!150!gems_daily!shop!ad");
        // The 2 is not a count for TalkingData, which logs one use.
        JLog.onItemUse("hammer!2!level");
        // Fields [0] and [1] give one coins_booster bought for 30.0.
        JLog.onPurchase("coins_booster!30!70!shop!buy");
        JLog.onMissionBegin("lv_5");
        JLog.onMissionCompleted("lv_5");
        JLog.onMissionFailed("lv_6!moves_0_star");
        JLog.onChargeRequest("GPA.1234!pack1!100!0.99!gp");
        JLog.onChargeSuccess("GPA.1234!pack1!100!0.99!gp");
        JLog.adjust_conversion("net", "camp", null, null);
        JLog.onGAEvent("custom");
        JLog.onEvent("scene_game_v2!x");
        JLog.onEvent("x");
        // A null login is expected to log a missing-parameters error rather than throw.
        JLog.onLogin(null);
        assertLogged("account u42 level 8", "event select_content", "fb_level value 8.0",
                "reward 50.0 gems_daily", "event currency_get", "EVENT_GAME_REWARD",
                "item use hammer x1", "event prop_consum", "EVENT_GAME_USEITEM_level",
                "item purchase coins_booster x1 for 30.0", "event currency_cost", "EVENT_GAME_PURCHASED_coins_booster",
                "mission begin lv_5", "event level_enter", "EVENT_BATTLE_STARTlv_5",
                "mission completed lv_5", "event finish_tutorial", "EVENT_BATTLE_COMPLETEDlv_5",
                "mission failed lv_6 moves_0_star", "event level_fail", "EVENT_BATTLE_FAILEDlv_6",
                "charge request GPA.1234 pack1", "charge success GPA.1234", "event iap_pay_success",
                "adjust_conversion:network=net;campaign=camp;", "event custom",
                "event scene_game_v2", "event ui_screen_levelPlay", "EVENT_GAME_CUSTOM",
                "error:TDLog:onLogin Missing parameters");
        // The call with no second field is expected to log no event named x; the trailing space
        // keeps the check from matching longer names.
        assertFalse(Game.log().contains("event x "));
        assertEquals(4, JLog.dump().split("\\|").length);
    }

    @Test
    public void roomsAndBattlesGetOnlyTheirOwnTokens() throws Exception {
        Game.start();
        // These three calls are expected to send no Adjust event, while the three below each send
        // one token; Complete_Room_10 shows that room names match whatever their case.
        JLog.onEvent("complete_room_12!{}");
        JLog.onMissionCompleted("battle_101");
        JLog.onMissionCompleted("battle_500");
        assertFalse(Game.log().contains("Adjust: trackEvent"));
        JLog.onEvent("Complete_Room_10!{}");
        JLog.onEvent("complete_room_1!{}");
        JLog.onMissionCompleted("battle_50");
        assertLogged("trackEvent tmsd86", "trackEvent slip9u", "trackEvent m7o2k4");
    }

    @Test
    public void aNewUsersFirstExitIsLoggedOnce() throws Exception {
        Game.start();
        JLog.onEvent("LoginOk!{\"NU\":\"1\"}");
        JLog.onPause();
        // The second pause must not log the first exit again.
        JLog.onPause();
        assertEquals(1, Game.count(Game.log(), "event firstOpenFirstExit_location"));
    }

    @Test
    public void theChargeRequestIsKeptForItsSuccess() throws Exception {
        Game.start();
        // A success with no request before it reports nothing, since TDLog holds no pay data yet.
        JLog.onChargeSuccess("none!pack1!100!0.99!gp");
        assertFalse(Game.log().contains("charge success"));
        JLog.onChargeRequest("GPA.77!pack1!100!0.99!gp");
        JLog.onChargeSuccess("GPA.77!pack1!100!0.99!gp");
        JLog.onChargeSuccess("GPA.77!pack1!100!0.99!gp");
        assertEquals(1, Game.count(Game.log(), "charge success GPA.77"));
    }

    @Test
    public void remoteConfigReachesTheScriptsAndDefaultsWhereItHasNoValue() throws Exception {
        // A value that is not a number is left out of what the scripts get.
        Game.remoteConfig("{\"k\": \"1.5\", \"greeting\": \"hello\"}");
        Game.start();
        // Only k, which is a number, reaches the scripts, and it arrives as a JSON number.
        assertTrue(Game.js().contains("onFirebaseRemoteCfg(\"{\\\"k\\\":1.5}\")"));
        assertEquals("1.5", GALog.getInstance().getString("k", "0"));
        assertEquals("7", GALog.getInstance().getString("missing", "7"));
    }
}
