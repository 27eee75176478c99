/*
 * Shares a link card from a Flutter method call. share reads sharePlatform and picks the QQ, Sina
 * Weibo or Qzone share. For any other code it first checks that the WeChat client is installed,
 * then picks a WeChat chat or moments share. It passes the call's title, description, thumbUrl and
 * url to that share. Success shows a toast on the main thread, errors are only logged, and start
 * and cancel do nothing. The WeChat shares and the install check use TSConstans.WX_APPID, so it
 * must be set first.
 */
package com.lorvelia.tbloginandshareplugin;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

import com.lorvelia.social.TSConstans;
import com.lorvelia.social.share.QQShare;
import com.lorvelia.social.share.QQZoneShare;
import com.lorvelia.social.share.ShareCallBack;
import com.lorvelia.social.share.ShareInterface;
import com.lorvelia.social.share.WXCircleShare;
import com.lorvelia.social.share.WXShare;
import com.lorvelia.social.share.WeiboShare;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import io.flutter.plugin.common.MethodCall;

/**
 * 分享到第三方平台：参数 title、description、url、thumbUrl（网络图片或本地路径）、sharePlatform
 */
public class ShareUtils {
    /** sharePlatform: the login plug-in's platform codes (0 QQ, 1 Sina Weibo, 2 WeChat), then 3 WeChat moments, 4 Qzone. */
    public static final int SHARE_QQ = 0;
    public static final int SHARE_SINA = 1;
    public static final int SHARE_WEIXIN = 2;
    public static final int SHARE_WEIXIN_CIRCLE = 3;
    public static final int SHARE_QZONE = 4;

    public static void share(final Context context, MethodCall call) {
        // The context must be an Activity, or this cast throws ClassCastException.
        Activity activity = (Activity) context;
        Integer platform = call.argument("sharePlatform");
        ShareInterface shareInterface;
        // A missing sharePlatform ends the share silently, with no toast or callback.
        if (platform == null) {
            return;
        } else if (platform == SHARE_QQ) {
            shareInterface = new QQShare(activity);
        } else if (platform == SHARE_SINA) {
            shareInterface = new WeiboShare(activity);
        } else if (platform == SHARE_QZONE) {
            shareInterface = new QQZoneShare(activity);
        } else if (!checkInstallWeiXin(context)) {
            Toast.makeText(context, "没有安装微信客户端，暂不能分享至微信", Toast.LENGTH_SHORT).show();
            return;
        } else if (platform == SHARE_WEIXIN) {
            shareInterface = new WXShare(activity, TSConstans.WX_APPID);
        } else {
            shareInterface = new WXCircleShare(activity, TSConstans.WX_APPID);
        }
        // The success toast is posted through this main-looper handler, so it shows whichever
        // thread the callback arrives on.
        final Handler main = new Handler(Looper.getMainLooper());
        shareInterface.share(call.argument("title"), call.argument("description"),
                call.argument("thumbUrl"), call.argument("url"), new ShareCallBack() {
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onSuccess() {
                        main.post(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(context, "分享成功", Toast.LENGTH_SHORT).show();
                            }
                        });
                    }

                    @Override
                    public void onError(int errorCode, final String errorMessage) {
                        Log.e("ShareUtils", "share error " + errorCode + " " + errorMessage);
                    }

                    @Override
                    public void onCancel() {
                    }
                });
    }

    /**
     * Creates a WeChat API object with the current app id and no signature check, and asks it
     * whether the client is installed.
     */
    public static boolean checkInstallWeiXin(Context context) {
        return WXAPIFactory.createWXAPI(context, TSConstans.WX_APPID, false).isWXAppInstalled();
    }
}
