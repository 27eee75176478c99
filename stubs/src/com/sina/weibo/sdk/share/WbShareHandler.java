package com.sina.weibo.sdk.share;

import android.app.Activity;
import android.content.Intent;

import com.sina.weibo.sdk.WbSdk;
import com.sina.weibo.sdk.api.WeiboMultiMessage;

/**
 * Part of the Weibo SDK stand-in (see com.sina.weibo.sdk.WbSdk): shares a message by starting the Weibo client with
 * its text (and whether it has an image); the client's answer comes back through doResultIntent.
 */
public class WbShareHandler {
    public static final String ACTION_SHARE = "com.sina.weibo.sdk.action.SHARE";

    private final Activity activity;
    private boolean registered;

    public WbShareHandler(Activity activity) {
        this.activity = activity;
    }

    public boolean registerApp() {
        registered = WbSdk.getAuthInfo() != null;
        return registered;
    }

    /**
     * clientOnly is ignored and the client is always started; with false the SDK may share through
     * the web instead.
     */
    public void shareMessage(WeiboMultiMessage message, boolean clientOnly) {
        Intent intent = new Intent(ACTION_SHARE).setPackage(WbSdk.WEIBO_PACKAGE);
        intent.putExtra("appKey", registered ? WbSdk.getAuthInfo().getAppKey() : null);
        intent.putExtra("text", message.textObject == null ? null : message.textObject.text);
        intent.putExtra("hasImage", message.imageObject != null && message.imageObject.bitmap != null);
        activity.startActivity(intent);
    }

    public void doResultIntent(Intent intent, WbShareCallback callback) {
        int code = intent == null ? WbSdk.ERR_CANCEL : intent.getIntExtra(WbSdk.KEY_ERRCODE, WbSdk.ERR_CANCEL);
        if (code == WbSdk.ERR_OK) {
            callback.onWbShareSuccess();
        } else if (code == WbSdk.ERR_CANCEL) {
            callback.onWbShareCancel();
        } else {
            callback.onWbShareFail();
        }
    }
}
