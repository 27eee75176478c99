package com.sina.weibo.sdk;

import android.content.Context;

import com.sina.weibo.sdk.auth.AuthInfo;

/**
 * Stand-in for the Weibo SDK (com.sina.weibo.sdk), a sign-in and share service that is not served. Sign-in and share
 * start the Weibo client (an Intent to package {@link #WEIBO_PACKAGE} carrying the request); its answer comes back as
 * an Intent whose {@link #KEY_ERRCODE} tells success, cancel or failure, so with no answer set by a test the user
 * cancels.
 */
public class WbSdk {
    public static final String WEIBO_PACKAGE = "com.sina.weibo";
    public static final String KEY_ERRCODE = "_weibo_resp_errcode";
    public static final int ERR_OK = 0;
    public static final int ERR_CANCEL = 1;
    public static final int ERR_FAIL = 2;

    private static AuthInfo authInfo;

    public static void install(Context context, AuthInfo info) {
        authInfo = info;
    }

    public static AuthInfo getAuthInfo() {
        return authInfo;
    }
}
