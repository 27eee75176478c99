/*
 * Covers the account login, the QQ and Sina sign-ins, and the thread that posts a social user to
 * the site, all against AppServer reached over plain http. The site check is the ask_model.php
 * request, read back from AppServer's log as SITE. Each sign-in returns result code 2, with a uid
 * only when the check succeeded. login() fills and submits the account form, and
 * answerAsSinaUser() sets the static reply the Weibo client gives.
 */
package com.lorvelia.tuku;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.lorvelia.server.AppServer;
import com.tencent.tauth.Tencent;
import com.weibo.sdk.android.Weibo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import weibo.sdk.android.api.WeiboAPI;

@RunWith(RobolectricTestRunner.class)
public class To8toLoginActivityTest {
    private static final String SITE = "/mobileapp/ask_model.php";
    private AppServer server;

    @Before
    public void setUp() {
        server = AppServer.start();
        // The platforms' APIs are https; their settings point them at the stand-in's plain http (README).
        Tencent.GRAPH = Tencent.GRAPH.replace("https:", "http:");
        WeiboAPI.API_SERVER = WeiboAPI.API_SERVER.replace("https:", "http:");
    }

    @Test
    public void goodAccountIsStored() throws Exception {
        To8toLoginActivity login = login("xiaoming", "123456");
        Await.until(login::isFinishing);
        assertEquals(2, shadowOf(login).getResultCode());
        assertEquals("2001", shadowOf(login).getResultIntent().getStringExtra("uid"));
        // Clearing the static uid first shows that initlogin reads the account back from storage.
        To8toApplication.uid = "";
        new com.lorvelia.tuku.utile.LoginManager(login).initlogin();
        assertEquals("2001", To8toApplication.uid);
    }

    @Test
    public void badPasswordShowsTheErrorAndClearsIt() throws Exception {
        To8toLoginActivity login = login("xiaoming", "wrong");
        // Polls the latest toast until the error text appears.
        Await.until(() -> "账号密码有误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(login.isFinishing());
        // The password field is emptied and no uid is set.
        assertEquals("", ((EditText) login.findViewById(R.id.item_et_mm)).getText().toString());
        assertEquals("", To8toApplication.uid);
    }

    @Test
    public void qqAnswerReachesTheSiteCheckAndReturnsTheUid() throws Exception {
        To8toLoginActivity login = Robolectric.setupActivity(To8toLoginActivity.class);
        login.findViewById(R.id.iv_qq).performClick();
        Intent started = shadowOf(login).getNextStartedActivity();
        // The QQ sign-in screen is built from the very intent the login screen started.
        QQLoginActivity qq = Robolectric.buildActivity(QQLoginActivity.class, started).setup().get();
        Intent client = shadowOf(qq).getNextStartedActivity();
        assertEquals(Tencent.QQ_PACKAGE, client.getPackage());
        // Plays the QQ client: an OK result with token, openid and expiry in its response JSON.
        shadowOf(qq).receiveResult(client, Activity.RESULT_OK, new Intent().putExtra(Tencent.KEY_RESPONSE,
                "{\"access_token\":\"qq-token-1\",\"openid\":\"QQOPENID1\",\"expires_in\":\"7776000\"}"));
        Await.until(qq::isFinishing);
        assertEquals("verify_qq_ask", server.last(SITE).param("action"));
        // The name 小明 is not in the client's answer; it reaches the site check through AppServer's
        // replies.
        assertEquals("小明", server.last(SITE).param("username"));
        Intent result = shadowOf(qq).getResultIntent();
        // Handing the QQ result back with code 2 finishes the login screen and passes the uid on,
        // also into To8toApplication.uid.
        shadowOf(login).receiveResult(started, 2, result);
        assertEquals(login.isFinishing(), true);
        assertEquals(result.getStringExtra("uid"), shadowOf(login).getResultIntent().getStringExtra("uid"));
        assertEquals(result.getStringExtra("uid"), To8toApplication.uid);
        // The openid is kept under the key OPenid.
        assertEquals("QQOPENID1", new com.lorvelia.tuku.utile.LoginManager(qq).getSnsQQinfo().get("OPenid"));
    }

    @Test
    public void qqCancelReturnsNothing() throws Exception {
        QQLoginActivity qq = Robolectric.setupActivity(QQLoginActivity.class);
        // A cancelled client answer still gives result code 2, but no data and no site request.
        shadowOf(qq).receiveResult(shadowOf(qq).getNextStartedActivity(), Activity.RESULT_CANCELED, null);
        assertEquals(true, qq.isFinishing());
        assertEquals(2, shadowOf(qq).getResultCode());
        assertNull(shadowOf(qq).getResultIntent());
        assertNull(server.last(SITE));
    }

    @Test
    public void sinaAnswerReachesTheSiteCheckAndReturnsTheUid() throws Exception {
        // The reply is set before setup because nothing after setup starts the sign-in.
        answerAsSinaUser();
        SinaLoginActivity sina = Robolectric.setupActivity(SinaLoginActivity.class);
        Await.until(sina::isFinishing);
        assertEquals("verify_sina_ask", server.last(SITE).param("action"));
        assertEquals("5001", server.last(SITE).param("openid"));
        assertEquals("小红", shadowOf(sina).getResultIntent().getStringExtra("username"));
        assertEquals(To8toApplication.uid, shadowOf(sina).getResultIntent().getStringExtra("uid"));
    }

    @Test
    public void sinaSiteUnreachableReturnsNothing() throws Exception {
        // Weibo reached directly, the site through a proxy that refuses the connection.
        String api = WeiboAPI.API_SERVER;
        // The Weibo API goes straight to AppServer's port, read from the current proxy setting,
        // while proxy port 1 makes the proxied site check fail.
        WeiboAPI.API_SERVER = "http://127.0.0.1:" + System.getProperty("http.proxyPort") + "/2";
        System.setProperty("http.proxyPort", "1");
        answerAsSinaUser();
        SinaLoginActivity sina = Robolectric.setupActivity(SinaLoginActivity.class);
        try {
            Await.until(sina::isFinishing);
        } finally {
            // Restored in finally so that a timed-out wait does not leave the next tests on the
            // changed API url.
            WeiboAPI.API_SERVER = api;
        }
        assertNull(shadowOf(sina).getResultIntent());
    }

    @Test
    public void snsThreadPostsTheUserAsAForm() throws Exception {
        // The first argument is null here; start then join makes the post finish before the
        // asserts read AppServer's log.
        Thread post = new com.lorvelia.social.SNSLoginTo8toThread(null, "http://homesite.example" + SITE, "xiaoming", "QQOPENID1");
        post.start();
        post.join();
        assertEquals("xiaoming", server.last(SITE).param("username"));
        assertEquals("QQOPENID1", server.last(SITE).param("openid"));
    }

    @Test
    public void sinaCancelReturnsNothing() {
        SinaLoginActivity sina = Robolectric.setupActivity(SinaLoginActivity.class);
        // With no Weibo reply set in this test, the screen is already finishing after setup.
        assertEquals(true, sina.isFinishing());
        assertNull(shadowOf(sina).getResultIntent());
        assertNull(server.last(SITE));
    }

    private static To8toLoginActivity login(String name, String password) {
        To8toLoginActivity login = Robolectric.setupActivity(To8toLoginActivity.class);
        // The progress view is hidden before the form is sent.
        assertEquals(View.GONE, login.findViewById(R.id.mprogress).getVisibility());
        ((EditText) login.findViewById(R.id.item_et_zh)).setText(name);
        ((EditText) login.findViewById(R.id.item_et_mm)).setText(password);
        login.findViewById(R.id.btn_qd).performClick();
        return login;
    }

    /** The Weibo client answers as a signed-in user, uid 5001. */
    private static void answerAsSinaUser() {
        Bundle answer = new Bundle();
        answer.putString("access_token", "sina-token-1");
        answer.putString("expires_in", "157679999");
        answer.putString("uid", "5001");
        Weibo.answer = answer;
    }
}
