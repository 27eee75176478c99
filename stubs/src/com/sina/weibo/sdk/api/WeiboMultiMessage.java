package com.sina.weibo.sdk.api;

/**
 * Part of the Weibo SDK stand-in (see com.sina.weibo.sdk.WbSdk): a message of text and an optional image.
 */
public class WeiboMultiMessage {
    public TextObject textObject;
    public ImageObject imageObject;
}
