package com.sina.weibo.sdk.api;

/**
 * Part of the Weibo SDK stand-in (see com.sina.weibo.sdk.WbSdk): a message's text.
 */
public class TextObject {
    public String text;
}
