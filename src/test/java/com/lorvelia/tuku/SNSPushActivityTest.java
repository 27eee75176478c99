/*
 * Drives the share screen for QQ and Sina against the local AppServer, with the platforms' API
 * base urls switched to plain http in setUp. Each test stores any binding it needs through
 * LoginManager. send() then opens the screen with a fixed text and the given image values and
 * presses its right-hand button, and the assertions read what reached AppServer.
 */
package com.lorvelia.tuku;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;

import com.lorvelia.server.AppServer;
import com.lorvelia.tuku.utile.Confing;
import com.lorvelia.tuku.utile.LoginManager;
import com.tencent.tauth.Tencent;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import weibo.sdk.android.api.WeiboAPI;

@RunWith(RobolectricTestRunner.class)
public class SNSPushActivityTest {
    private AppServer server;
    private final LoginManager login = new LoginManager(RuntimeEnvironment.getApplication());
    /**
     * An expiry one hour (3,600,000 ms) past the test's start, used as the third '&' field of each
     * binding.
     */
    private final long later = System.currentTimeMillis() + 3600_000;

    @Before
    public void setUp() {
        server = AppServer.start();
        Tencent.GRAPH = Tencent.GRAPH.replace("https:", "http:");
        WeiboAPI.API_SERVER = WeiboAPI.API_SERVER.replace("https:", "http:");
    }

    @Test
    public void qqShareUploadsThePictureAndPostsTheShare() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        // The token in this binding is the one expected in the add_share request below.
        login.snsBindQQ("qq-token-1&QQOPENID1&" + later);
        File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "share.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            // A real 8×8 PNG on disk, so the upload has a file to send.
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        SNSPushActivity push = send(Confing.SHARE_TYPE_QQ, "", picture.getPath());
        // Both add_share and the site page must be reached before the asserts run.
        Await.until(() -> server.last("/share/add_share") != null && server.last("/mobileapp/xnjz/index.php") != null);
        assertEquals("qq-token-1", server.last("/share/add_share").param("access_token"));
        assertEquals("好看的案例", server.last("/share/add_share").param("comment"));
        assertTrue(push.isFinishing());
    }

    @Test
    public void qqShareWhosePictureFailsToUploadPostsNothing() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        login.snsBindQQ("qq-token-1&QQOPENID1&" + later);
        File missing = new File(RuntimeEnvironment.getApplication().getCacheDir(), "missing.png");
        send(Confing.SHARE_TYPE_QQ, "", missing.getPath());
        // Polls for about a second (50 × 20 ms) and runs main-looper tasks each time, since there
        // is no request to wait for.
        for (int i = 0; i < 50; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        assertNull(server.last("/share/add_share"));
    }

    @Test
    public void sinaShareWithoutABindingSignsInFirst() throws Exception {
        SNSPushActivity push = send(Confing.SHARE_TYPE_SINA, "http://pic.gallery.example/zhuanti/9.jpg", null);
        // With no Sina binding, the first screen started is the Sina sign-in.
        Intent signIn = shadowOf(push).getNextStartedActivity();
        assertEquals(SinaLoginActivity.class.getName(), signIn.getComponent().getClassName());
        // The binding is stored before the sign-in result comes back, and result code 2 then lets
        // the share go on with this token.
        login.snsBindSina("sina-token-1&5001&" + later);
        shadowOf(push).receiveResult(signIn, 2, null);
        Await.until(() -> server.last("/2/statuses/update.json") != null);
        assertEquals("sina-token-1", server.last("/2/statuses/update.json").param("access_token"));
        assertEquals("好看的案例", server.last("/2/statuses/update.json").param("status"));
    }

    private static SNSPushActivity send(int type, String imgurl, String navimgurl) {
        // Every share carries the text 好看的案例, the value checked as the QQ comment and as the Sina
        // status.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SNSPushActivity.class)
                .putExtra(Confing.SHARE_TYPE, type).putExtra("text", "好看的案例").putExtra("imgurl", imgurl)
                .putExtra("navimgurl", navimgurl).putExtra("shareurl", "http://www.gallery-app.example/a");
        SNSPushActivity push = Robolectric.buildActivity(SNSPushActivity.class, intent).setup().get();
        // Pressing btn_right starts the share.
        push.findViewById(R.id.btn_right).performClick();
        return push;
    }
}
