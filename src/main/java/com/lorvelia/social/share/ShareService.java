/*
 * Picks a ShareInterface implementation by platform name for each share call and keeps it, so that
 * a Weibo result intent can be routed back to it.
 */
package com.lorvelia.social.share;

import android.app.Activity;
import android.content.Intent;

import com.lorvelia.social.TSConstans;

public class ShareService {

    public ShareService(Activity context, String appKey) {
        this.mContext = context;
        this.mAppKey = appKey;
    }

    private Activity mContext;
    private String mAppKey;
    /**
     * Replaced on every share, so state held by an implementation, such as QQShare's login count,
     * starts fresh per call, and onNewIntent reaches only the most recent one.
     */
    private ShareInterface mShareInterface;

    public void share(String title, String description, String imgUrl, String targetUrl, String socialType, ShareCallBack shareCallBack) {
        mShareInterface = createShare(socialType);
        mShareInterface.share(title, description, imgUrl, targetUrl, shareCallBack);
    }

    private ShareInterface createShare(String socialType) {
        // Sina maps to WeiboShare, QQ to QQShare and the WX_T8T platform to WXShare (chat
        // session); any other name yields null.
        if (socialType.equals(TSConstans.Platform_SINA)) {
            return new WeiboShare(mContext);
        } else if (socialType.equals(TSConstans.Platform_QQ)) {
            return new QQShare(mContext);
        } else if (socialType.equals(TSConstans.Platform_WX_T8T)) {
            return new WXShare(mContext, mAppKey);
        }
        return null;
    }

    /**
     * 将回调的intent交给微博分享处理（仅当前为微博分享时）
     */
    public void onNewIntent(Intent newIntent) {
        // The instanceof test is also false before any share has run, since the field is still
        // null.
        if (mShareInterface instanceof WeiboShare) {
            ((WeiboShare) mShareInterface).onNewIntent(newIntent);
        }
    }

}
