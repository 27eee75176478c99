/*
 * Exercises the web sign-in screen for QQ, Sina Weibo, Taobao and Tencent Weibo against AppServer.
 * Each test builds CompositeOuthActivity with a platform type and app key, hands its WebViewClient
 * a redirect URL as if the sign-in page had loaded it, and waits for the screen to finish with
 * result code 2. It then checks which platform and site endpoints were called with which params,
 * and whether a TokenAndUserInfo came back or the result is empty. CompositeOuth's endpoint URLs
 * are static fields that the tests rewrite.
 */
package com.smile.compositeouth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.lorvelia.server.AppServer;
import com.lorvelia.tuku.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class CompositeOuthActivityTest {
    /**
     * This is the site's check that binds a platform user to a uid; its absence from the request
     * log shows the site was not asked.
     */
    private static final String SITE = "/mobileapp/ask_model.php";
    private AppServer server;

    @Before
    public void setUp() {
        // start() also clears the request log, so each test's last() sees only its own calls.
        server = AppServer.start();
        // The platforms' endpoints are https; their settings point them at the stand-in's plain http (README).
        CompositeOuth.QQ_OpenIDGet = CompositeOuth.QQ_OpenIDGet.replace("https:", "http:");
        CompositeOuth.QQ_USERINFOGET = CompositeOuth.QQ_USERINFOGET.replace("https:", "http:");
        CompositeOuth.Sina_USERINFO = CompositeOuth.Sina_USERINFO.replace("https:", "http:");
        CompositeOuth.SINA_ACCESSTOKEN_PATH = CompositeOuth.SINA_ACCESSTOKEN_PATH.replace("https:", "http:");
    }

    @Test
    public void sinaFromTextActivityTradesTheCodeAndChecksTheSite() throws Exception {
        // Signing in from TextActivity's button1 checks the Sina path as a caller sees it; the
        // started intent is later fed back with the screen's result.
        TextActivity text = Robolectric.setupActivity(TextActivity.class);
        text.findViewById(R.id.button1).performClick();
        Intent started = shadowOf(text).getNextStartedActivity();
        // The redirect carries ?code=. The screen trades the code at /oauth2/access_token, reads
        // the user at /2/users/show.json with the token, then asks the site.
        CompositeOuthActivity outh = signIn(started, "http://homesite.example/?code=sina-code-1");
        // The secret sent is the literal YOUR_APP_SECRET. OauthRoutes checks only the code and
        // grant_type, not the secret.
        assertEquals("YOUR_APP_SECRET", server.last("/oauth2/access_token").param("client_secret"));
        assertEquals("sina-token-1", server.last("/2/users/show.json").param("access_token"));
        assertEquals("verify_sina_ask", server.last(SITE).param("action"));
        TokenAndUserInfo user = user(outh);
        assertEquals("5001", user.getOpen_id());
        assertEquals("小红", user.getUsername());
        // Hands the screen's result back to TextActivity with code 2 as the answer to its request;
        // nothing after this is asserted.
        shadowOf(text).receiveResult(started, 2, shadowOf(outh).getResultIntent());
    }

    @Test
    public void sinaErrorRedirectEndsWithNoUser() throws Exception {
        TextActivity text = Robolectric.setupActivity(TextActivity.class);
        text.findViewById(R.id.button1).performClick();
        CompositeOuthActivity outh = signIn(shadowOf(text).getNextStartedActivity(),
                "http://homesite.example/?error_uri=%2Foauth2%2Fauthorize&error=access_denied&error_code=21330");
        assertNull(shadowOf(outh).getResultIntent());
        // Refused by Sina, it asks the site nothing.
        Thread.sleep(500);
        assertNull(server.last(SITE));
    }

    @Test
    public void qqTokenGetsOpenIdNicknameAndSiteCheck() throws Exception {
        // A QQ token comes in the URL fragment after #, not in the query; expires_in 7776000 is
        // expected back unchanged in the user.
        CompositeOuthActivity outh = signIn(intent(CompositeOuth.QQ_LOGIN),
                "http://homesite.example#access_token=qq-token-1&expires_in=7776000");
        // The chain runs token to /moc2/me for the openid, then /user/get_user_info with that
        // openid, then the site check with the nickname.
        assertEquals("qq-token-1", server.last("/moc2/me").param("access_token"));
        assertEquals("QQOPENID1", server.last("/user/get_user_info").param("openid"));
        assertEquals("小明", server.last(SITE).param("username"));
        TokenAndUserInfo user = user(outh);
        assertEquals("QQOPENID1", user.getOpen_id());
        assertEquals(7776000, user.getExpires_in());
        assertEquals("小明", user.getUsername());
    }

    @Test
    public void qqUserRefusedByTheSiteEndsWithNoUser() throws Exception {
        // qq-token-2 maps to QQOPENID2, which the site refuses, so the screen still finishes with
        // code 2 but returns no user.
        CompositeOuthActivity outh = signIn(intent(CompositeOuth.QQ_LOGIN),
                "http://homesite.example#access_token=qq-token-2&expires_in=7776000");
        assertEquals("QQOPENID2", server.last(SITE).param("openid"));
        assertNull(shadowOf(outh).getResultIntent());
    }

    @Test
    public void endpointsAnsweringNotFoundEndWithNoUser() throws Exception {
        // These fields are static, so they are saved and put back in finally; a failed assert
        // would otherwise leave broken URLs for the tests after it.
        String openId = CompositeOuth.QQ_OpenIDGet, site = CompositeOuth.to8tologin_url;
        String token = CompositeOuth.SINA_ACCESSTOKEN_PATH;
        try {
            // /moc2/gone has no route, so AppServer answers 404.
            CompositeOuth.QQ_OpenIDGet = openId.replace("/moc2/me", "/moc2/gone");
            assertNull(shadowOf(signIn(intent(CompositeOuth.QQ_LOGIN),
                    "http://homesite.example#access_token=qq-token-1&expires_in=7776000")).getResultIntent());
            CompositeOuth.QQ_OpenIDGet = openId;
            CompositeOuth.to8tologin_url = site.replace("ask_model", "gone");
            assertNull(shadowOf(signIn(intent(CompositeOuth.QQ_LOGIN),
                    "http://homesite.example#access_token=qq-token-1&expires_in=7776000")).getResultIntent());
            // the site is asked once more before the screen gives up
            assertEquals(2, server.requests.stream().filter(r -> r.path.equals("/mobileapp/gone.php")).count());
            // In the third case the Sina code trade itself meets a 404.
            CompositeOuth.SINA_ACCESSTOKEN_PATH = token.replace("access_token", "gone");
            assertNull(shadowOf(signIn(intent(CompositeOuth.SINA_LOGIN), "http://homesite.example/?code=sina-code-1"))
                    .getResultIntent());
        } finally {
            CompositeOuth.QQ_OpenIDGet = openId;
            CompositeOuth.to8tologin_url = site;
            CompositeOuth.SINA_ACCESSTOKEN_PATH = token;
        }
    }

    @Test
    public void taobaoTokenGetsTheUserBySignedCall() throws Exception {
        // Must come before the sign-in. OauthRoutes accepts the Taobao call only if its md5 sign
        // matches one made from tb-secret, the app's secret for key 100200300, around the sorted
        // params.
        CompositeOuth.setAppsecret("tb-secret");
        CompositeOuthActivity outh = signIn(intent(CompositeOuth.TAOBAO_LOGIN), "http://homesite.example#access_token="
                + "tb-token-1&token_type=Bearer&expires_in=86400&refresh_token=r1&re_expires_in=172800");
        // The page given to the web view carries the intent's app key as client_id.
        assertTrue(shadowOf(outh.webview).getLastLoadedUrl().contains("client_id=100200300&"));
        // Taobao's token is sent as session, the param the server looks the user up by.
        assertEquals("tb-token-1", server.last("/router/rest").param("session"));
        TokenAndUserInfo user = user(outh);
        assertEquals("tb-token-1", user.getAccess_token());
        assertEquals("小熊猫", user.getUsername());
    }

    @Test
    public void tencentWeiboTakesTheUserFromTheRedirect() throws Exception {
        // Tencent Weibo's redirect already holds openid, name and nick, so the user is built from
        // the URL alone.
        CompositeOuthActivity outh = signIn(intent(CompositeOuth.TECENT_BLOG_LOGIN), "http://homesite.example#access_token="
                + "t5&expires_in=8035200&openid=W1&openkey=k5&refresh_token=r5&name=weiboname&nick=Nick&state=");
        TokenAndUserInfo user = user(outh);
        assertEquals("W1", user.getOpen_id());
        assertEquals("weiboname", user.getUsername());
        // Only the start-up's stats ping, no platform call.
        assertTrue(server.requests.stream().allMatch(r -> r.path.equals("/smallapp.php")));
    }

    /**
     * Every screen gets app key 100200300, the client id OauthRoutes holds for both QQ users and
     * for the Taobao app.
     */
    private static Intent intent(int type) {
        return new Intent(RuntimeEnvironment.getApplication(), CompositeOuthActivity.class)
                .putExtra("type", type).putExtra("appkey", "100200300");
    }

    /** Starts the screen, feeds its web view the redirect and waits for it to finish with code 2. */
    private static CompositeOuthActivity signIn(Intent intent, String redirect) throws InterruptedException {
        CompositeOuthActivity outh = Robolectric.buildActivity(CompositeOuthActivity.class, intent).setup().get();
        // Calling onPageStarted with the redirect is how the screen receives the platform's
        // answer; no page is really loaded.
        shadowOf(outh.webview).getWebViewClient().onPageStarted(outh.webview, redirect, null);
        // Polls up to 400 times at 25 ms (about 10 s), idling the main looper so answers posted
        // from the network calls are applied.
        for (int i = 0; i < 400 && !outh.isFinishing(); i++) {
            Thread.sleep(25);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(outh.isFinishing());
        // Refusals also end with code 2; they differ only in having no result intent.
        assertEquals(2, shadowOf(outh).getResultCode());
        return outh;
    }

    private static TokenAndUserInfo user(CompositeOuthActivity outh) {
        // Throws NullPointerException when the screen returned no intent, so call it only after a
        // sign-in that succeeds.
        return (TokenAndUserInfo) shadowOf(outh).getResultIntent().getSerializableExtra("tokenuser");
    }
}
