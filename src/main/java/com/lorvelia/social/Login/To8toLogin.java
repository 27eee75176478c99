package com.lorvelia.social.Login;

import android.app.Activity;

import com.lorvelia.social.PLatFormInf;

import java.util.Map;

/**
 * Own-site login. The site's sign-in runs in the app's own account screens, not through this service, so here it
 * answers as cancelled.
 */
class To8toLogin implements LoginInterface {
    private final LoginCallback loginCallback;

    To8toLogin(LoginCallback loginCallback) {
        this.loginCallback = loginCallback;
    }

    /**
     * Only answers onCancel; onStart is never called, and context and config are unused.
     */
    @Override
    public void onStart(Activity context, PLatFormInf config) {
        if (loginCallback != null) {
            loginCallback.onCancel();
        }
    }

    /**
     * Passes the result through unchanged; with a null callback it is dropped.
     */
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
}
