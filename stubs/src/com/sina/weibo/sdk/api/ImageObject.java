package com.sina.weibo.sdk.api;

import android.graphics.Bitmap;

/**
 * Part of the Weibo SDK stand-in (see com.sina.weibo.sdk.WbSdk): a message's image.
 */
public class ImageObject {
    public Bitmap bitmap;

    public void setImageObject(Bitmap bitmap) {
        this.bitmap = bitmap;
    }
}
