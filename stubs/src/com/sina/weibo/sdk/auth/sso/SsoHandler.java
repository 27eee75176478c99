package com.sina.weibo.sdk.auth.sso;

import android.app.Activity;
import android.content.Intent;

import com.sina.weibo.sdk.WbSdk;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WbAuthListener;
import com.sina.weibo.sdk.auth.WbConnectErrorMessage;

/**
 * Part of the Weibo SDK stand-in (see com.sina.weibo.sdk.WbSdk): signs in by starting the Weibo client for a result,
 * which the host hands back through authorizeCallBack. A result without a token answers as a user who cancels.
 */
public class SsoHandler {
    public static final String ACTION_AUTH = "com.sina.weibo.sdk.action.AUTH";
    public static final int REQUEST_AUTH = 32973;

    private final Activity activity;
    private WbAuthListener listener;

    public SsoHandler(Activity activity) {
        this.activity = activity;
    }

    /**
     * Only the Weibo client is started, so without it installed startActivityForResult throws; the
     * SDK falls back to a web sign-in.
     */
    public void authorize(WbAuthListener listener) {
        this.listener = listener;
        Intent intent = new Intent(ACTION_AUTH).setPackage(WbSdk.WEIBO_PACKAGE);
        if (WbSdk.getAuthInfo() != null) {
            intent.putExtra("appKey", WbSdk.getAuthInfo().getAppKey());
            intent.putExtra("redirectUri", WbSdk.getAuthInfo().getRedirectUrl());
            intent.putExtra("scope", WbSdk.getAuthInfo().getScope());
        }
        activity.startActivityForResult(intent, REQUEST_AUTH);
    }

    public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
        if (listener == null || requestCode != REQUEST_AUTH) {
            return;
        }
        Oauth2AccessToken token = data == null ? null : Oauth2AccessToken.parseAccessToken(data.getExtras());
        if (resultCode != Activity.RESULT_OK || token == null) {
            listener.cancel();
        } else if (!token.isSessionValid()) {
            listener.onFailure(new WbConnectErrorMessage("expired", "token expired"));
        } else {
            listener.onSuccess(token);
        }
    }
}
