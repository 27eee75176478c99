package com.lorvelia.social.Login;

import android.app.Activity;

import com.lorvelia.social.PLatFormInf;

import java.util.Map;

/**
 * One platform's login, started by LoginService with that platform's config.
 */
public interface LoginInterface {
    /**
     * Implementations may cast config; WeiboLogin needs a PLatFormSinaInf.
     */
    void onStart(Activity context, PLatFormInf config);

    void onSuccess(Map<String, String> map);

    void onError(int errCode, String msg);
}
