/*
 * Shares a web link card to a WeChat chat session from a new background thread. Each call builds
 * and registers an IWXAPI for the app id, wraps the target URL, title and description in a
 * WXMediaMessage, attaches a thumbnail compressed by WXUtil when an image path or URL is given,
 * and sends the request. ShareCallBack methods run on that worker thread, and onSuccess reports
 * only that sendReq returned without an exception.
 */
package com.lorvelia.social.share;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.File;

public class WXShare implements ShareInterface {
    private String wxappid;
    private Context context;

    public WXShare(Context context, String appkey) {
        this.wxappid = appkey;
        this.context = context;
    }

    @Override
    public void share(final String title, final String content, final String imgUrl, final String targetUrl, final ShareCallBack shareCallBack) {
        new Thread() {
            @Override
            public void run() {
                super.run();
                IWXAPI msgApi = WXAPIFactory.createWXAPI(context, wxappid);
                msgApi.registerApp(wxappid);
                // Here onStart fires after the API is registered, while WXCircleShare calls it
                // before creating the API.
                if (shareCallBack != null) shareCallBack.onStart();

                try {
                    WXWebpageObject webpageObject = new WXWebpageObject();
                    webpageObject.webpageUrl = targetUrl;
                    WXMediaMessage msg = new WXMediaMessage(webpageObject);
                    msg.title = title;
                    msg.description = content;
                    if (!TextUtils.isEmpty(imgUrl)) {
                        Bitmap bmp;
                        File file = new File(imgUrl);
                        if (file.exists()) {
                            bmp = BitmapFactory.decodeFile(imgUrl);
                        } else {
                            bmp = WXUtil.downloadBitmap(imgUrl);
                        }
                        // thumbData holds compressImage's JPEG bytes, which it shrinks toward 30
                        // KB; bmp is recycled inside that call.
                        msg.thumbData = WXUtil.compressImage(bmp);
                    }
                    SendMessageToWX.Req req = new SendMessageToWX.Req();
                    req.transaction = buildTransaction("webpage");
                    req.message = msg;
                    // The session scene is the only difference from WXCircleShare, which uses the
                    // timeline scene.
                    req.scene = SendMessageToWX.Req.WXSceneSession;
                    msgApi.sendReq(req);
                    if (shareCallBack != null) shareCallBack.onSuccess();
                } catch (Exception e) {
                    // Every failure is reported with code 110 and the exception message.
                    if (shareCallBack != null)
                        shareCallBack.onError(110, e.getMessage());
                }
            }
        }.start();
    }

    /**
     * Gives each request a distinct id, e.g. "webpage" at 1234 ms becomes "webpage1234"; a null
     * type yields the digits alone.
     */
    private String buildTransaction(final String type) {
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }
}
