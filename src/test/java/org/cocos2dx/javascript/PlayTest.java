/*
 * Robolectric tests that drive JGooglePlay's login, share, pay, subscription, unconsumed-order and
 * rate entry points, then check the script calls and log lines they produce. Each test starts the
 * game with Game.start, calls a static entry point, calls Game.idle where the answer comes later,
 * and then searches Game.js() for the expected sdk_gp or sdk_facebook call. Purchases are built as
 * Play Billing Purchase objects and pushed into GoogleBillingUtil's update listener.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.facebook.AccessToken;
import com.facebook.Profile;
import com.yifants.sdk.purchase.GoogleBillingUtil;
import com.yifants.sdk.purchase.GooglePurchase;

import java.util.Arrays;
import java.util.Date;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PlayTest {
    private static final String PKG = "com.yunbu.home.designer.house.blast.android";

    private static Purchase purchase(String sku) throws Exception {
        // The product id is the package name plus the sku, but the scripts are expected to get the
        // bare sku, for example shop_pack_1. The signature is left empty.
        return new Purchase("{\"productId\":\"" + PKG + "." + sku + "\",\"developerPayload\":\"load\",\"purchaseToken\":\"tok\"}", "");
    }

    private static void deliver(Purchase purchase) {
        // Response code 0 is the billing library's OK, so the list counts as a successful
        // purchase.
        GoogleBillingUtil.getInstance().onPurchasesUpdated(BillingResult.newBuilder().setResponseCode(0).build(), Arrays.asList(purchase));
        Game.idle();
    }

    @Test
    public void loginAnswersCancelWithoutAnAccountAndTheUserWithOne() throws Exception {
        Game.start();
        // The stub LoginManager answers through a callback posted to the main looper, so the
        // result is checked only after Game.idle.
        JGooglePlay.login("x");
        Game.idle();
        // With no current token the login is expected to answer code 10 with "user cancel".
        assertTrue(Game.js().contains("sdk_gp.logined(\"10,user cancel\")"));
        // The token expires an hour (3600000 ms) from now, so it is not expired during the test.
        AccessToken.setCurrentAccessToken(new AccessToken("id7", new Date(System.currentTimeMillis() + 3600000)));
        Profile.setCurrentProfile(new Profile("Ann"));
        JGooglePlay.login("x");
        Game.idle();
        // A signed-in user is reported as code, profile name and user id.
        assertTrue(Game.js().contains("sdk_gp.logined(\"0,Ann,id7\")"));
        JGooglePlay.logout("x");
        // Logout is expected to leave no current token.
        assertNull(AccessToken.getCurrentAccessToken());
    }

    @Test
    public void shareAnswersSuccessAndErrorsOnTheirOwnChannel() throws Exception {
        Game.start();
        JGooglePlay.share("{\"url\":\"com.example.game\",\"text\":\"Come play\"}");
        Game.idle();
        String link = "https://play.google.com/store/apps/details?id=com.example.game";
        // The url field holds only a package name; the shared link and the hashtag are both
        // expected to be its store page.
        assertTrue(Game.log().contains("share link " + link + " quote Come play hashtag " + link));
        assertTrue(Game.js().contains("sdk_gp.shareed(\"0,success\")"));
        JGooglePlay.share("not json");
        // A share whose argument is not JSON is answered at once, without Game.idle, on the
        // sdk_facebook channel with code 3 and a '|' separator.
        assertTrue(Game.js().get(Game.js().size() - 1).startsWith("sdk_facebook.shared(\"3|"));
    }

    @Test
    public void payFailsUnpaidAndADeliveredPurchaseIsReported() throws Exception {
        Game.start();
        JGooglePlay.pay("{\"sku\":\"shop_pack_1\",\"isf\":\"1\"}");
        Game.idle();
        assertTrue(Game.log().contains("event iap_sku_click"));
        // The first pay is expected to fail with -1002 and error-3 and to log iap_pay_fail.
        assertTrue(Game.js().contains("sdk_gp.payed(\"-1002,error-3\")"));
        assertTrue(Game.log().contains("event iap_pay_fail"));
        int scripts = Game.js().size();
        // A pay with no sku is expected to add no script call at all.
        JGooglePlay.pay("{}");
        assertEquals(scripts, Game.js().size());

        deliver(purchase("shop_pack_1"));
        assertTrue(Game.js().contains("sdk_gp.payed(\"0,shop_pack_1,load,tok\")"));
        // The isf value of the last pay, here "1", is reported with the delivered purchase.
        assertTrue(Game.log().contains("isFirstPay=1"));
        JGooglePlay.pay("{\"sku\":\"shop_pack_2\",\"isf\":\"0\"}");
        // A noads_month purchase is reported on the subsed channel instead of payed, with the isf
        // "0" of the pay just before it.
        deliver(purchase("noads_month"));
        assertTrue(Game.js().contains("sdk_gp.subsed(\"0,noads_month,load,tok\")"));
        assertTrue(Game.log().contains("isFirstPay=0"));
    }

    @Test
    public void subsAsTheFirstCallFailsLikePayAndTheCheckFindsNone() throws Exception {
        Game.start();
        JGooglePlay.subs("noads_month");
        Game.idle();
        // subs takes the bare sku and is expected to ask for the package-prefixed product id.
        assertTrue(Game.log().contains("purchase subs " + PKG + ".noads_month"));
        assertTrue(Game.js().contains("sdk_gp.payed(\"-1002,error-3\")"));
        JGooglePlay.inGame(new JSONObject());
        Game.idle();
        // inGame with an empty object is expected to end in a queryed call for "subs".
        assertTrue(Game.js().contains("sdk_gp.queryed(\"subs\")"));
    }

    @Test
    public void unconsumedOrdersFromTheSetUpReachTheScripts() throws Exception {
        Game.start();
        assertTrue(Game.log().contains("AJVerifyPurchase:onSetupSuccess"));
        AJVerifyPurchase.instance().onQueryUnConsumeSuccess(0, Arrays.asList(new GooglePurchase("inapp", purchase("shop_pack_3"), 0)));
        // An unconsumed order is reported as sku and token right away, without Game.idle.
        assertTrue(Game.js().contains("sdk_gp.consume(\"shop_pack_3,tok\")"));
    }

    @Test
    public void rateOpensTheStorePageInTheBrowser() throws Exception {
        AppActivity activity = Game.start().get();
        Game.addBrowser(activity);
        JGooglePlay.evaluateApp("x");
        // The intent the activity started is read from its shadow; its data must be the store page
        // of this package.
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals("https://play.google.com/store/apps/details?id=" + PKG, started.getDataString());
    }
}
