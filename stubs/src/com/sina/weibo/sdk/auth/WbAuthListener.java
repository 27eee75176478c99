package com.sina.weibo.sdk.auth;

/**
 * Part of the Weibo SDK stand-in (see com.sina.weibo.sdk.WbSdk): a sign-in's answer.
 */
public interface WbAuthListener {
    void onSuccess(Oauth2AccessToken token);

    void cancel();

    void onFailure(WbConnectErrorMessage errorMessage);
}
