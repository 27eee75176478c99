package com.sina.weibo.sdk.auth;

import android.os.Bundle;

/**
 * Part of the Weibo SDK stand-in (see com.sina.weibo.sdk.WbSdk): a sign-in token (uid, token, lifetime).
 */
public class Oauth2AccessToken {
    private String uid;
    private String token;
    private long expiresTime;

    /** Reads uid, access_token and expires_in (seconds) from the Weibo client's answer; null without a token. */
    public static Oauth2AccessToken parseAccessToken(Bundle bundle) {
        if (bundle == null || bundle.getString("access_token") == null) {
            return null;
        }
        Oauth2AccessToken accessToken = new Oauth2AccessToken();
        accessToken.uid = bundle.getString("uid");
        accessToken.token = bundle.getString("access_token");
        accessToken.expiresTime = System.currentTimeMillis()
                + Long.parseLong(bundle.getString("expires_in", "0")) * 1000L;
        return accessToken;
    }

    public String getUid() {
        return uid;
    }

    public String getToken() {
        return token;
    }

    public long getExpiresTime() {
        return expiresTime;
    }

    public boolean isSessionValid() {
        return token != null && System.currentTimeMillis() < expiresTime;
    }
}
