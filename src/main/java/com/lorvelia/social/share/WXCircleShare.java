/*
 * Shares a web link card to the WeChat timeline from a new background thread. Each call builds an
 * IWXAPI for the app id, wraps the target URL, title and description in a WXMediaMessage, adds a
 * thumbnail compressed by WXUtil when an image path or URL is given, and sends the request.
 * ShareCallBack methods are called on that worker thread, and onSuccess means only that sendReq
 * returned without an exception.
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

public class WXCircleShare implements ShareInterface {
    private String wxappid;
    private Context context;

    public WXCircleShare(Context context, String appkey) {
        this.wxappid = appkey;
        this.context = context;
    }

    @Override
    public void share(final String title, final String content, final String imgUrl, final String targetUrl, final ShareCallBack shareCallBack) {
        // A separate thread is needed because a remote image is fetched with a blocking HTTP
        // request.
        new Thread() {
            @Override
            public void run() {
                super.run();
                if (shareCallBack != null) shareCallBack.onStart();
                IWXAPI msgApi = WXAPIFactory.createWXAPI(context, wxappid);
                msgApi.registerApp(wxappid);
                try {
                    WXWebpageObject webpageObject = new WXWebpageObject();
                    webpageObject.webpageUrl = targetUrl;
                    WXMediaMessage msg = new WXMediaMessage(webpageObject);
                    msg.title = title;
                    msg.description = content;
                    if (!TextUtils.isEmpty(imgUrl)){
                        Bitmap bmp;
                        // An existing local file wins; otherwise imgUrl is downloaded as a URL.
                        File file = new File(imgUrl);
                        if (file.exists()) {
                            bmp = BitmapFactory.decodeFile(imgUrl);
                        } else {
                            bmp = WXUtil.downloadBitmap(imgUrl);
                        }
                        // compressImage recycles the bitmap it is given once it has produced the
                        // bytes.
                        msg.thumbData = WXUtil.compressImage(bmp);
                    }
                    SendMessageToWX.Req req = new SendMessageToWX.Req();
                    req.transaction = buildTransaction("webpage");
                    req.message = msg;
                    req.scene = SendMessageToWX.Req.WXSceneTimeline;
                    msgApi.sendReq(req);
                    if(shareCallBack!=null) shareCallBack.onSuccess();
                } catch (Exception e) {
                    // Any exception while building or sending ends here with code 110 and the
                    // exception message.
                    if(shareCallBack!=null) shareCallBack.onError(110,e.getMessage());
                }
            }
        }.start();
    }

    /**
     * The transaction id is the type followed by the current milliseconds, e.g. "webpage" at 1234
     * ms gives "webpage1234"; a null type gives the digits alone.
     */
    private String buildTransaction(final String type) {
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }
}
