/*
 * Shares a title, summary, image URL and target link to QQ through the Tencent SDK, logging in
 * first when no stored token exists. share reads the token from TencentAccessTokenKeeper; without
 * one it starts a QQ login whose success callback calls share again, and the instance's
 * loginAttempts counter stops this loop after two logins. With a token it fills a Bundle and hands
 * it to the SDK's QQ share, whose IUiListener forwards completion, error and cancel to the
 * caller's ShareCallBack.
 */
package com.lorvelia.social.share;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Toast;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.lorvelia.social.Login.LoginCallback;
import com.lorvelia.social.Login.LoginService;
import com.lorvelia.social.TSConstans;
import com.lorvelia.social.TencentAccessTokenKeeper;

import java.util.Map;

public class QQShare implements ShareInterface {
    private Activity context;
    /**
     * Counts login starts for this instance and is never reset, so one QQShare allows two logins
     * over its whole life.
     */
    private int loginAttempts = 0;

    public QQShare(Activity context) {
        this.context = context;
    }

    @Override
    public void share(final String title, final String content, final String imgUrl, final String targetUrl, final ShareCallBack shareCallBack) {
        Tencent tencent = TencentAccessTokenKeeper.readAccessToken(context, TSConstans.QQ_APPID);

        // no token yet: log in first (at most twice) and share again afterwards
        if (tencent == null && loginAttempts < 2) {
            LoginService loginService = new LoginService();
            loginService.supportPlatformQQ(TSConstans.Platform_QQ, TSConstans.QQ_APPID, "");
            loginService.login(TSConstans.Platform_QQ, context, new LoginCallback() {
                @Override
                public void onStart() {
                    // Counting in onStart rather than onSuccess means a login that starts and then
                    // fails still uses up an attempt.
                    loginAttempts++;
                }

                @Override
                public void onSuccess(Map<String, String> map) {
                    // Retries the whole share after login, reading the token again; the login attempt limit
                    // bounds this recursion.
                    share(title, content, imgUrl, targetUrl, shareCallBack);

                }

                @Override
                public void onCancel() {

                }

                @Override
                public void onError(int errorcode, String errormessage) {

                }
            });
            return;
        }
        // Trace: on attempt 0 it logs in and the count becomes 1, and success re-enters share; a
        // still-missing token logs in again (count 2); the third entry lands here.
        if (tencent == null) {
            // Both login attempts are used up and there is still no token: nothing to share with.
            if (shareCallBack != null) shareCallBack.onError(TSConstans.ErrorCode_QQException, "qq未登录");
            return;
        }
        // Fully qualified because this class's own simple name hides the SDK class of the same
        // name.
        com.tencent.connect.share.QQShare shareApi = new com.tencent.connect.share.QQShare(context, tencent.getQQToken());
        final Bundle params = new Bundle();
        params.putString("title", title);
        params.putString("summary", content);
        params.putString("targetUrl", targetUrl);
        params.putString("imageUrl", imgUrl);//图片链接
        params.putString("imageUrl", imgUrl);//图片链接
        shareApi.shareToQQ(context, params, new IUiListener() {


            @Override
            public void onComplete(Object response) {
                if (shareCallBack != null) shareCallBack.onSuccess();
            }

            @Override
            public void onError(UiError uiError) {
                // Error code -6 alone also shows a long toast asking for the latest QQ client; the
                // error is passed on in either case.
                if (uiError.errorCode == -6 && context != null) {
                    Toast.makeText(context, "请下载安装最新版qq客户端", Toast.LENGTH_LONG).show();
                }
                if (shareCallBack != null)
                    shareCallBack.onError(uiError.errorCode, uiError.errorMessage + " " + uiError.errorDetail);

            }

            @Override
            public void onCancel() {
                if (shareCallBack != null) shareCallBack.onCancel();
            }
        });
    }
}
