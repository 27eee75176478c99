package com.weibo.sdk.android;

import android.content.Context;
import android.os.Bundle;

/**
 * Stand-in for the older Sina Weibo SDK (com.weibo.sdk.android, weibo.sdk.android.api), a sign-in service that is not
 * served. authorize answers as a user who cancels, unless a test's own call has set {@link #answer} (the values the
 * authorisation page would return: access_token, expires_in, uid); an answer also sets {@link #accessToken}.
 */
public class Weibo {
    /** The next authorisation's answer, used once; null answers as a user who cancels. */
    public static Bundle answer;

    private static Weibo instance;

    public Oauth2AccessToken accessToken;
    final String appKey;
    final String redirectUrl;

    private Weibo(String appKey, String redirectUrl) {
        this.appKey = appKey;
        this.redirectUrl = redirectUrl;
    }

    /**
     * Every call builds a new instance and drops the old accessToken, while the Weibo SDK keeps
     * one instance.
     */
    public static synchronized Weibo getInstance(String appKey, String redirectUrl) {
        instance = new Weibo(appKey, redirectUrl);
        return instance;
    }

    public void authorize(Context context, WeiboAuthListener listener) {
        Bundle values = answer;
        answer = null;
        if (values == null) {
            listener.onCancel();
            return;
        }
        accessToken = new Oauth2AccessToken(values.getString("access_token"), values.getString("expires_in"));
        listener.onComplete(values);
    }
}
