package com.sina.weibo.sdk.share;

/**
 * Part of the Weibo SDK stand-in (see com.sina.weibo.sdk.WbSdk): a share's answer.
 */
public interface WbShareCallback {
    void onWbShareSuccess();

    void onWbShareCancel();

    void onWbShareFail();
}
