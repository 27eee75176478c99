/*
 * Calls each Flutter method channel job of the launcher activity the way the Dart side would, by
 * sending a MethodCall through the activity's Flutter view. Each test checks what the handler
 * answers or starts: the intent it starts, the reply map it returns, the permission it requests,
 * the broadcast it sends, or the file and intent a share produces. call stores the answer in
 * reply, which each test reads right after call returns.
 */
package com.lorvelia.tuku;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;

import com.lorvelia.server.AppServer;
import com.lorvelia.social.TSConstans;
import com.lorvelia.social.TencentAccessTokenKeeper;
import com.lorvelia.tuku.activity.TFeedbackActivity;
import com.tencent.tauth.Tencent;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * The launcher's channel jobs, each called as the Dart side calls it.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private MainActivity activity;
    /**
     * Holds the last answer: the success value, "error " plus the code, or "notImplemented"; null
     * means no answer came.
     */
    private Object reply;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private void call(String method, Object arguments) {
        // Cleared first, so a test never reads the answer of an earlier call.
        reply = null;
        activity.getFlutterView().send(TBChannelConstants.CHANNEL, new MethodCall(method, arguments), new MethodChannel.Result() {
            @Override
            public void success(Object result) {
                reply = result;
            }

            @Override
            public void error(String errorCode, String errorMessage, Object errorDetails) {
                reply = "error " + errorCode;
            }

            @Override
            public void notImplemented() {
                reply = "notImplemented";
            }
        });
    }

    @Test
    public void webViewOpensThePageWithItsExtras() {
        Map<String, Object> args = new HashMap<>();
        args.put(TBChannelConstants.ARG_URL, "http://www.decor.example/page");
        args.put(TBChannelConstants.ARG_USER_AGENT, "ua");
        args.put(TBChannelConstants.ARG_P_TAG, "1_2");
        args.put(TBChannelConstants.ARG_FULL_SCREEN, true);
        args.put(TBChannelConstants.ARG_TITLE, "Page");
        // Each argument is expected back as an extra of the started web view screen, under the
        // same key.
        call(TBChannelConstants.METHOD_WEB_VIEW, args);
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("http://www.decor.example/page", started.getStringExtra(TBChannelConstants.ARG_URL));
        assertEquals("ua", started.getStringExtra(TBChannelConstants.ARG_USER_AGENT));
        assertEquals("1_2", started.getStringExtra(TBChannelConstants.ARG_P_TAG));
        assertTrue(started.getBooleanExtra(TBChannelConstants.ARG_FULL_SCREEN, false));
        assertEquals("Page", started.getStringExtra(TBChannelConstants.ARG_TITLE));
    }

    @Test
    public void channelNameAnswersTheManifestsUmengChannel() {
        call(TBChannelConstants.METHOD_CHANNEL_NAME, null);
        // The reply is a map that holds the channel under "channel"; "official" is the value
        // expected from the manifest.
        assertEquals("official", ((Map) reply).get("channel"));
    }

    @Test
    public void feedbackOpensTheFeedbackScreenWithUserInfo() {
        Map<String, Object> args = new HashMap<>();
        args.put("user_info", "{\"uid\":\"7\"}");
        call(TBChannelConstants.METHOD_FEEDBACK, args);
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(TFeedbackActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("{\"uid\":\"7\"}", started.getStringExtra("user_info"));
    }

    @Test
    public void requestStorePermissionAnswersGrantedOrAsksAndAnswersDenied() {
        // Without the permission granted, the reply is the string "false", not a boolean, and the
        // activity asks for write access to external storage.
        call("requestStorePermission", null);
        assertEquals("false", ((Map) reply).get("result"));
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, request.requestedPermissions[0]);

        // Once Robolectric grants the permission, the same call answers "true".
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        call("requestStorePermission", null);
        assertEquals("true", ((Map) reply).get("result"));
    }

    @Test
    public void refreshPictureAsksTheMediaScannerForTheFile() {
        // The argument is a bare path string, not a map; it becomes a file Uri on a media scanner
        // broadcast.
        call("refreshPicture", "/sdcard/tuku/1.jpg");
        Application app = RuntimeEnvironment.getApplication();
        Intent broadcast = shadowOf(app).getBroadcastIntents().get(0);
        assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, broadcast.getAction());
        assertEquals(Uri.fromFile(new File("/sdcard/tuku/1.jpg")), broadcast.getData());
    }

    @Test
    public void shareComposesThePosterAndHandsItToQQ() {
        AppServer.start();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        // The QQ app id and a stored token, with its open id and expiry, are set up so that the
        // share runs as a signed-in QQ user.
        TSConstans.QQ_APPID = "qq-app";
        Tencent signedIn = Tencent.createInstance("qq-app", activity);
        signedIn.setOpenId("open-1");
        signedIn.setAccessToken("token-1", "3600");
        TencentAccessTokenKeeper.writeAccessToken(activity, signedIn.getQQToken());
        Map<String, Object> args = new HashMap<>();
        args.put("shareType", 1);
        args.put("sharePlatform", 0);
        args.put("thumbURL", "http://img.example/share/thumb.png");
        args.put("title", "A room");
        args.put("url", "http://www.decor.example/pic/1");
        // shareType 1 and sharePlatform 0 are the values that lead to the QQ share asserted below.
        call(TBChannelConstants.METHOD_SHARE, args);

        // The handler writes the path of the composed poster file back into the arguments map in
        // place of the thumbnail URL, so the test reads it from there.
        String poster = (String) args.get("thumbURL");
        assertTrue(poster, new File(poster).length() > 0);
        // The QQ share is started for a result and aimed at the QQ package, with the poster as
        // imageUrl and with the title and target link copied from the arguments.
        Intent toQQ = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Tencent.QQ_PACKAGE, toQQ.getPackage());
        assertEquals(poster, toQQ.getStringExtra("imageUrl"));
        assertEquals("A room", toQQ.getStringExtra("title"));
        assertEquals("http://www.decor.example/pic/1", toQQ.getStringExtra("targetUrl"));
    }
}
