package com.lorvelia.social.Login;

import java.util.Map;

/**
 * The outcome of one third-party login; onSuccess gets the TSConstans.INF_* fields.
 */
public interface LoginCallback {
    void onStart();

    void onSuccess(Map<String, String> map);

    void onCancel();

    /**
     * The logins here pass a TSConstans.ErrorCode_* value as errorcode.
     */
    void onError(int errorcode, String errormessage);
}
