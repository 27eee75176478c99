package com.weibo.sdk.android;

/**
 * Part of the older Sina Weibo SDK stand-in (see Weibo): an error of the authorisation page.
 */
public class WeiboDialogError extends Throwable {
    public WeiboDialogError(String message) {
        super(message);
    }
}
