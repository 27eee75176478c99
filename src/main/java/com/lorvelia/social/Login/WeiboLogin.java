/*
 * Runs a Sina Weibo login. onStart registers the SDK with the app key, redirect URL and scope from
 * the Sina config, reports the start to the callback and begins SSO authorization. The SDK
 * listener turns a token into a map of uid, token and expiry, or reports cancel or failure; each
 * outcome goes to the LoginCallback only when one was given. The hosting activity must forward its
 * onActivityResult here after onStart, so that the stored SsoHandler can finish the authorization.
 */
package com.lorvelia.social.Login;

import android.app.Activity;
import android.content.Intent;

import com.lorvelia.social.PLatFormInf;
import com.lorvelia.social.PLatFormSinaInf;
import com.lorvelia.social.TSConstans;
import com.sina.weibo.sdk.WbSdk;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WbAuthListener;
import com.sina.weibo.sdk.auth.WbConnectErrorMessage;
import com.sina.weibo.sdk.auth.sso.SsoHandler;

import java.util.HashMap;
import java.util.Map;

/**
 * Sina Weibo login: authorizes through the Weibo client; the answer comes back through onActivityResult.
 */
class WeiboLogin implements LoginInterface {
    private final LoginCallback loginCallback;
    private SsoHandler ssoHandler;

    WeiboLogin(Activity context, LoginCallback loginCallback) {
        this.loginCallback = loginCallback;
    }

    @Override
    public void onStart(Activity context, PLatFormInf config) {
        // The config must be a PLatFormSinaInf; any other subclass throws ClassCastException here.
        PLatFormSinaInf sina = (PLatFormSinaInf) config;
        WbSdk.install(context.getApplicationContext(),
                new AuthInfo(context, sina.getAppid(), sina.getRedirectUrl(), sina.getScope()));
        if (loginCallback != null) {
            loginCallback.onStart();
        }
        // Kept in a field so that onActivityResult can hand the result to this same handler.
        ssoHandler = new SsoHandler(context);
        ssoHandler.authorize(new WbAuthListener() {
            @Override
            public void onSuccess(Oauth2AccessToken token) {
                Map<String, String> map = new HashMap<>();
                map.put(TSConstans.INF_OPENID, token.getUid());
                map.put(TSConstans.INF_ACCESS_TOKEN, token.getToken());
                // The expiry goes into the map as the decimal string of getExpiresTime.
                map.put(TSConstans.INF_EXPIRES_IN, String.valueOf(token.getExpiresTime()));
                WeiboLogin.this.onSuccess(map);
            }

            @Override
            public void cancel() {
                if (loginCallback != null) {
                    loginCallback.onCancel();
                }
            }

            @Override
            public void onFailure(WbConnectErrorMessage errorMessage) {
                WeiboLogin.this.onError(TSConstans.ErrorCode_WeiBoException, errorMessage.getErrorMessage());
            }
        });
    }

    @Override
    public void onSuccess(Map<String, String> map) {
        if (loginCallback != null) {
            loginCallback.onSuccess(map);
        }
    }

    @Override
    public void onError(int errCode, String msg) {
        if (loginCallback != null) {
            loginCallback.onError(errCode, msg);
        }
    }

    void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Before onStart there is no handler, so a result that arrives then is dropped.
        if (ssoHandler != null) {
            ssoHandler.authorizeCallBack(requestCode, resultCode, data);
        }
    }
}
