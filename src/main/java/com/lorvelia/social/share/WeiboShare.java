/*
 * Shares text, and optionally a downloaded image, through the Weibo SDK's WbShareHandler, acting
 * as its own WbShareCallback. The constructor installs the SDK and registers the handler; share
 * stores the caller's callback, builds a WeiboMultiMessage and sends it either at once or after an
 * AsyncTask fetches the image. The outcome comes back only when the host activity passes its new
 * intent to onNewIntent, which hands it to the handler and so to the onWbShare methods.
 */
package com.lorvelia.social.share;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.webkit.URLUtil;

import com.sina.weibo.sdk.WbSdk;
import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.share.WbShareCallback;
import com.sina.weibo.sdk.share.WbShareHandler;
import com.lorvelia.social.TSConstans;

import java.net.HttpURLConnection;
import java.net.URL;

public class WeiboShare implements WbShareCallback, ShareInterface {
    private final WbShareHandler mWbShareHandler;
    /**
     * Overwritten by each share, so a result that arrives for an earlier share is reported to the
     * latest callback.
     */
    private ShareCallBack mShareCallBack;

    public WeiboShare(Activity activity) {
        // The SDK is installed with the application context, while the handler below is bound to
        // the activity.
        WbSdk.install(activity.getApplicationContext(), new AuthInfo(activity, TSConstans.SINA_APPKEY, TSConstans.SINA_REDERECTURL, TSConstans.SINA_SCOPE));
        mWbShareHandler = new WbShareHandler(activity);
        mWbShareHandler.registerApp();
    }

    public void share(ShareInfo shareInfo, @NonNull ShareCallBack shareCallBack) {
        mShareCallBack = shareCallBack;
        if (mShareCallBack != null) {
            mShareCallBack.onStart();
        }
        final WeiboMultiMessage multiMessage = new WeiboMultiMessage();
        TextObject textObject = new TextObject();
        // The content and the target URL are joined with no separator.
        textObject.text = shareInfo.getContent() + shareInfo.getTargetUrl();
        multiMessage.textObject = textObject;

        // An image is attached only for a non-empty string that URLUtil accepts as a URL; a bare
        // file path fails this check and is shared as text only.
        if (!TextUtils.isEmpty(shareInfo.getImgUrl()) && URLUtil.isValidUrl(shareInfo.getImgUrl())) {
            final ImageObject imageObject = new ImageObject();

            // download the image in the background, then share text and image
            new AsyncTask<String, Void, Bitmap>() {
                @Override
                protected Bitmap doInBackground(String... params) {
                    try {
                        URL url = new URL(params[0]);
                        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                        return BitmapFactory.decodeStream(connection.getInputStream());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return null;
                }

                @Override
                protected void onPostExecute(Bitmap result) {
                    imageObject.setImageObject(result);
                    multiMessage.imageObject = imageObject;
                    mWbShareHandler.shareMessage(multiMessage, false);
                }
            }.execute(shareInfo.getImgUrl());
        } else {
            mWbShareHandler.shareMessage(multiMessage, false);
        }

    }

    public void onNewIntent(Intent newIntent) {
        // Dispatches the result carried by the intent to this object's onWbShareSuccess,
        // onWbShareCancel or onWbShareFail.
        mWbShareHandler.doResultIntent(newIntent, this);
    }

    @Override
    public void onWbShareSuccess() {
        if (mShareCallBack != null) {
            mShareCallBack.onSuccess();
        }
    }

    @Override
    public void onWbShareCancel() {
        if (mShareCallBack != null) {
            mShareCallBack.onCancel();
        }
    }

    @Override
    public void onWbShareFail() {
        if (mShareCallBack != null) {
            mShareCallBack.onError(TSConstans.ErrorCode_WeiBoException, "分享失败");
        }
    }

    @Override
    public void share(String title, String description, String imgUrl, String targetUrl, ShareCallBack shareCallBack) {
        // Entry point used by ShareService: the four strings are wrapped in a ShareInfo and passed
        // on with the callback.
        share(new ShareInfo(title, description, imgUrl, targetUrl), shareCallBack);
    }

}
