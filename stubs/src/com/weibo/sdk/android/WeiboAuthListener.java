package com.weibo.sdk.android;

import android.os.Bundle;

/**
 * Part of the older Sina Weibo SDK stand-in (see Weibo): the answer to an authorisation.
 */
public interface WeiboAuthListener {
    void onComplete(Bundle values);

    void onWeiboException(WeiboException e);

    void onError(WeiboDialogError e);

    void onCancel();
}
