package com.weibo.sdk.android;

/**
 * Part of the older Sina Weibo SDK stand-in (see Weibo): an error answer from the platform.
 */
public class WeiboException extends Exception {
    public WeiboException(String message) {
        super(message);
    }
}
