/*
 * Robolectric tests for the tb_to8to_login_plugin channel. Each call goes through MainActivity's
 * FlutterView as Dart would, and the answer is captured in reply and replied. The tests cover
 * storing app keys per platform in TSConstans, a QQ login and its kept token, a cancelled Weibo
 * login, unknown and uninstalled platforms, and a WeChat login finished by sending an SDK reply to
 * WXEntryActivity. They also cover Sina sharing, WeChat thumbnail compression and the install
 * check. Platform 0 is QQ, 1 is Sina Weibo and 2 is WeChat, as the key assertions show.
 */
package com.lorvelia.tbloginandshareplugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.os.Bundle;

import com.lorvelia.social.TSConstans;
import com.lorvelia.social.TencentAccessTokenKeeper;
import com.lorvelia.social.share.WXUtil;
import com.lorvelia.tuku.MainActivity;
import com.lorvelia.tuku.wxapi.WXEntryActivity;
import com.tencent.connect.UserInfo;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.tauth.Tencent;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;

/**
 * The plug-in's channel methods, each called as the Dart side calls it on the launcher.
 */
@RunWith(RobolectricTestRunner.class)
public class TbLoginAndSharePluginTest {
    private static final String CHANNEL = "tb_to8to_login_plugin";
    private MainActivity activity;
    /**
     * Every callback kind sets both fields. replied tells that some answer came, and reply holds
     * the result, an "error <code>" text or "notImplemented".
     */
    private Object reply;
    private boolean replied;

    @Before
    public void setUp() {
        // setup() takes the activity through create, start and resume, so its FlutterView can take
        // channel calls before any test runs.
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        // UserInfo.profile is static and the QQ test sets it, so it is cleared to keep it out of
        // other tests.
        UserInfo.profile = null;
    }

    private void call(String method, Object arguments) {
        // Reset so that each check sees only the latest call's answer.
        replied = false;
        reply = null;
        activity.getFlutterView().send(CHANNEL, new MethodCall(method, arguments), new MethodChannel.Result() {
            @Override
            public void success(Object result) {
                replied = true;
                reply = result;
            }

            @Override
            public void error(String errorCode, String errorMessage, Object errorDetails) {
                replied = true;
                reply = "error " + errorCode;
            }

            @Override
            public void notImplemented() {
                replied = true;
                reply = "notImplemented";
            }
        });
    }

    /**
     * Builds a map from alternating keys and values. Keys must be Strings, and an odd count throws
     * ArrayIndexOutOfBoundsException on the missing last value.
     */
    private static Map<String, Object> args(Object... pairs) {
        Map<String, Object> map = new HashMap<>();
        for (int i = 0; i < pairs.length; i += 2) {
            map.put((String) pairs[i], pairs[i + 1]);
        }
        return map;
    }

    @Test
    public void appKeysReachTSConstansPerPlatform() {
        call("third_init_appkey_method", args("platform", 0, "appKey", "qq-key"));
        call("third_init_appkey_method", args("platform", 1, "appKey", "sina-key", "redirectUrl", "http://back.example"));
        call("third_init_appkey_method", args("platform", 2, "appKey", "wx-key", "appSecret", "wx-secret"));
        // Only the last call's reply is checked; the stored keys show that all three calls were
        // handled.
        assertTrue(replied);
        assertEquals("qq-key", TSConstans.QQ_APPID);
        assertEquals("sina-key", TSConstans.SINA_APPKEY);
        assertEquals("http://back.example", TSConstans.SINA_REDERECTURL);
        assertEquals("wx-key", TSConstans.WX_APPID);
        assertEquals("wx-secret", TSConstans.WX_AppSecret);
    }

    @Test
    public void qqLoginRepliesTheUsersFieldsAndKeepsTheToken() throws Exception {
        // No token is stored for this app id before the login.
        assertNull(TencentAccessTokenKeeper.readAccessToken(activity, "qq-key"));
        call("third_init_appkey_method", args("platform", 0, "appKey", "qq-key"));
        call("third_login_method", args("platform", 0));
        // The login starts QQ's activity for a result, and its intent carries the app key as
        // client_id.
        ShadowActivity.IntentForResult toQQ = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals("qq-key", toQQ.intent.getStringExtra("client_id"));

        // Set before the result arrives, because the reply's nick and nickName are both expected
        // to come from this nickname.
        UserInfo.profile = new JSONObject().put("nickname", "Lin").put("figureurl_2", "http://q.example/lin.png");
        // QQ's answer is JSON under Tencent.KEY_RESPONSE, carrying the open id, expires_in and the
        // access token.
        Intent answer = new Intent().putExtra(Tencent.KEY_RESPONSE, new JSONObject().put("openid", "open-9")
                .put("expires_in", "7776000").put("access_token", "token-9").toString());
        // Delivering the result finishes the login, and the reply is expected to be set by the
        // time this returns.
        shadowOf(activity).receiveResult(toQQ.intent, Activity.RESULT_OK, answer);

        Map<?, ?> user = (Map<?, ?>) reply;
        assertEquals("Lin", user.get("nick"));
        assertEquals("Lin", user.get("nickName"));
        assertEquals("open-9", user.get(TSConstans.INF_OPENID));
        // The token and open id are kept under the QQ app key, so a later read finds them.
        Tencent kept = TencentAccessTokenKeeper.readAccessToken(activity, "qq-key");
        assertEquals("token-9", kept.getQQToken().getAccessToken());
        assertEquals("open-9", kept.getQQToken().getOpenId());
    }

    @Test
    public void cancelledLoginRepliesNull() {
        // Platform 1 is Weibo; even a cancelled result must reply, with null.
        call("third_login_method", args("platform", 1));
        ShadowActivity.IntentForResult toWeibo = shadowOf(activity).getNextStartedActivityForResult();
        shadowOf(activity).receiveResult(toWeibo.intent, Activity.RESULT_CANCELED, null);
        assertTrue(replied);
        assertNull(reply);
    }

    @Test
    public void unknownPlatformStartsNoLogin() {
        call("third_login_method", args("platform", 0));
        // Takes the QQ login's started intent off the queue, so the next check sees only what
        // platform 7 started.
        shadowOf(activity).getNextStartedActivityForResult();
        call("third_login_method", args("platform", 7));
        // An unknown platform starts nothing but still replies.
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
        assertTrue(replied);
        // WeChat is not installed here.
        call("third_login_method", args("platform", 2));
        // Even without WeChat, the login call must answer.
        assertTrue(replied);
    }

    @Test
    public void weChatLoginCompletesThroughTheEntryActivity() {
        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        // Installing a package named com.tencent.mm makes WeChat look installed, so the login goes
        // ahead and sends its auth request.
        shadowOf(activity.getPackageManager()).installPackage(weChat);
        call("third_init_appkey_method", args("platform", 2, "appKey", "wx-key", "appSecret", "wx-secret"));
        call("third_login_method", args("platform", 2));

        // WeChat answers the auth request through the SDK's own channel, to the app's wxapi.WXEntryActivity.
        SendAuth.Resp resp = new SendAuth.Resp();
        // errCode 0 is success, so notifyResult passes code and state on as well.
        resp.errCode = 0;
        resp.code = "wx-code";
        resp.state = "login";
        MMessageActV2.Args answer = new MMessageActV2.Args();
        answer.targetPkgName = activity.getPackageName();
        answer.targetClassName = WXEntryActivity.class.getName();
        answer.bundle = new Bundle();
        // The response travels as a bundle, next to the token key and a content URI naming the app
        // id set above.
        resp.toBundle(answer.bundle);
        answer.bundle.putString("wx_token_key", "com.tencent.mm.openapi.token");
        answer.content = "weixin://sendresp?appid=wx-key";
        // The SDK message must appear to come from the WeChat package.
        Context weChatApp = new ContextWrapper(RuntimeEnvironment.getApplication()) {
            @Override
            public String getPackageName() {
                return "com.tencent.mm";
            }
        };
        MMessageActV2.send(weChatApp, answer);
        // MMessageActV2.send starts an activity; the test takes that intent and creates
        // WXEntryActivity with it, as the system would.
        Intent toEntry = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        Robolectric.buildActivity(WXEntryActivity.class, toEntry).create();

        // The plug-in's reply is the map notifyResult built, with errCode as text ("0") and the
        // granted code.
        Map<?, ?> result = (Map<?, ?>) reply;
        assertEquals("wx-code", result.get("code"));
        assertEquals("0", result.get("errCode"));
    }

    @Test
    public void shareMethodHandsTheRequestToThePlatform() {
        // A Sina share with an empty thumbUrl.
        call("share_method", args("sharePlatform", ShareUtils.SHARE_SINA, "title", "Rooms",
                "description", "Bright rooms ", "url", "http://www.decor.example/a", "thumbUrl", ""));
        assertTrue(replied);
        Intent toWeibo = shadowOf(activity).getNextStartedActivity();
        // Sharing to Sina starts an intent aimed at the Weibo app's package.
        assertEquals("com.sina.weibo", toWeibo.getPackage());
        // The shared text is the description followed directly by the url, which is why the
        // description ends with a space.
        assertEquals("Bright rooms http://www.decor.example/a", toWeibo.getStringExtra("text"));
    }

    @Test
    public void weChatThumbnailOfADetailedPictureStopsAtQualityZero() {
        Bitmap noisy = Bitmap.createBitmap(1000, 1000, Bitmap.Config.ARGB_8888);
        int[] pixels = new int[1000 * 1000];
        // A fixed seed makes the noise the same on every run.
        Random random = new Random(7);
        for (int i = 0; i < pixels.length; i++) {
            // ORing in 0xFF000000 sets alpha to full, so every pixel is opaque.
            pixels[i] = random.nextInt() | 0xFF000000;
        }
        noisy.setPixels(pixels, 0, 1000, 0, 0, 1000, 1000);
        // Noise like this keeps the compressed size high. Integer division means the test needs at
        // least 31 KB, that is 31 × 1024 = 31744 bytes or more, from compressImage.
        assertTrue(WXUtil.compressImage(noisy).length / 1024 > 30);
    }

    @Test
    public void isInstallAnswers() {
        // Takes no arguments and, in this setup, replies with Boolean true.
        call("third_isInstall_method", null);
        assertEquals(true, reply);
    }
}
