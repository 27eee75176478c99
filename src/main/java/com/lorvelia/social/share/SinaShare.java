/*
 * Posts a Weibo status through the Sina StatusesAPI, logging in first when no access token is
 * stored. share reads the token from SinaAccessTokenKeeper; without one, login runs LoginService
 * for Sina and its success callback calls share again. With a token, the image argument chooses
 * between uploading a local file, posting with a remote image URL, or posting text alone. Every
 * request reports to the shared mListener, which shows results as toasts on the activity.
 */
package com.lorvelia.social.share;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.widget.Toast;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.net.RequestListener;
import com.sina.weibo.sdk.openapi.StatusesAPI;
import com.sina.weibo.sdk.openapi.models.ErrorInfo;
import com.sina.weibo.sdk.openapi.models.Status;
import com.sina.weibo.sdk.openapi.models.StatusList;
import com.lorvelia.social.Login.LoginCallback;
import com.lorvelia.social.Login.LoginService;
import com.lorvelia.social.SinaAccessTokenKeeper;
import com.lorvelia.social.TSConstans;

import java.io.File;
import java.util.Map;

public class SinaShare implements ShareInterface {

    private int count = 0;
    private LoginService mloginService;

    /**
     * Returns the LoginService from the latest login call, or null if share has never needed to
     * log in.
     */
    public LoginService getMloginService() {
        return mloginService;
    }

    public SinaShare(Activity activity) {
        this.context = activity;
    }

    private Activity context;

    @Override
    public void share(final String title, final String content, final String imgurl, final String targeturl, final ShareCallBack shareCallBack) {
        Oauth2AccessToken accessToken = SinaAccessTokenKeeper.readAccessToken(context);
        // no token yet: log in first and share again afterwards
        if (accessToken == null) {
            count++;
            login(title, content, imgurl, targeturl, shareCallBack);
            return;
        }
        StatusesAPI statusesAPI = new StatusesAPI(context, TSConstans.SINA_APPKEY, accessToken);
        // A null imgurl posts the text alone, with the target URL as for a remote image.
        if (imgurl != null) {
            // A path that exists on disk is decoded and uploaded as a bitmap with the content
            // alone; anything else is taken as a URL, and its post text gets targeturl appended.
            File file = new File(imgurl);
            if (file.exists()) {
                Bitmap bitmap = BitmapFactory.decodeFile(imgurl);
                statusesAPI.upload(content, bitmap, null, null, mListener);
            } else {
                String url = imgurl;
                if (imgurl.startsWith("https")) {
                    url = imgurl.replaceFirst("https", "http");
                }
                // content and targeturl are concatenated with no separator between them.
                statusesAPI.uploadUrlText(content + targeturl, url, null, null, null, mListener);
            }
        } else {
            statusesAPI.update(content + targeturl, null, null, mListener);
        }

    }

    /**
     * Shared by all three post calls; it reads context when a response arrives, so results show on
     * the activity passed to the constructor.
     */
    private RequestListener mListener = new RequestListener() {
        @Override
        public void onComplete(String response) {
            if (!TextUtils.isEmpty(response)) {
                // Responses are told apart only by their leading JSON key: a "statuses" object is
                // a list, a "created_at" object is a single posted status, and anything else is
                // shown raw in a toast.
                if (response.startsWith("{\"statuses\"")) {
                    // 调用 StatusList#parse 解析字符串成微博列表对象
                    StatusList statuses = StatusList.parse(response);
                    if (statuses != null) {
                        int total_number = statuses.total_number;
                    }
                } else if (response.startsWith("{\"created_at\"")) {
                    // 调用 Status#parse 解析字符串成微博对象
                    Status status = Status.parse(response);
                    if (context != null) {
                        Toast.makeText(context, "分享成功", Toast.LENGTH_LONG).show();
                    }
                } else {
                    if (context != null) {
                        Toast.makeText(context, response, Toast.LENGTH_LONG).show();
                    }
                }
            }
        }

        @Override
        public void onWeiboException(WeiboException e) {
            if (context != null) {
                // The exception message is parsed as error JSON and its string form is toasted.
                ErrorInfo info = ErrorInfo.parse(e.getMessage());
                Toast.makeText(context, info.toString(), Toast.LENGTH_LONG).show();
            }
        }
    };

    public void login(final String title, final String content, final String imgurl, final String targeturl,final ShareCallBack shareCallBack) {
        mloginService = new LoginService();
        mloginService.supportPlatformSINA(TSConstans.Platform_SINA, TSConstans.SINA_APPKEY, "", "http://www.homeshare.example", "all");
        // The success callback repeats the whole share with the same arguments, which then reads
        // the token stored by this login.
        mloginService.login(TSConstans.Platform_SINA, context, new LoginCallback() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(Map<String, String> map) {
          share(title, content, imgurl, targeturl,shareCallBack);
            }

            @Override
            public void onCancel() {

            }

            @Override
            public void onError(int errorcode, String errormessage) {

            }
        });
    }




}
