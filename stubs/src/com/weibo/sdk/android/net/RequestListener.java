package com.weibo.sdk.android.net;

import com.weibo.sdk.android.WeiboException;

import java.io.IOException;

/**
 * Part of the older Sina Weibo SDK stand-in (see com.weibo.sdk.android.Weibo): the answer to an API call.
 */
public interface RequestListener {
    void onComplete(String response);

    void onIOException(IOException e);

    void onError(WeiboException e);
}
