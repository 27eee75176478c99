package com.tencent.connect;

import android.content.Context;

import com.tencent.connect.auth.QQToken;
import com.tencent.tauth.IUiListener;

import org.json.JSONObject;

/**
 * Part of the QQ open SDK stand-in (see com.tencent.tauth.Tencent): the signed-in user's profile from QQ's server,
 * which is not here. It answers with {@link #profile} for a valid token; while that is null (only a test's own call
 * sets it) the request answers as cancelled.
 */
public class UserInfo {
    public static JSONObject profile;

    private final QQToken token;

    public UserInfo(Context context, QQToken token) {
        this.token = token;
    }

    public void getUserInfo(IUiListener listener) {
        if (profile == null || !token.isSessionValid()) {
            listener.onCancel();
        } else {
            listener.onComplete((Object) profile);
        }
    }
}
