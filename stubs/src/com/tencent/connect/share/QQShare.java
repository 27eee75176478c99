package com.tencent.connect.share;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.connect.auth.QQToken;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;

/**
 * Part of the QQ open SDK stand-in (see com.tencent.tauth.Tencent): shares to a QQ chat by starting the QQ client
 * with the share's params as extras.
 */
public class QQShare {
    public static final String ACTION_SHARE = "com.tencent.tauth.action.SHARE_TO_QQ";
    public static final int REQUEST_QQ_SHARE = 10103;

    private final QQToken token;

    public QQShare(Context context, QQToken token) {
        this.token = token;
    }

    public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
        Intent intent = new Intent(ACTION_SHARE).setPackage(Tencent.QQ_PACKAGE).putExtras(params);
        intent.putExtra("appid", token.getAppId());
        Tencent.startForResult(activity, intent, REQUEST_QQ_SHARE, listener);
    }
}
