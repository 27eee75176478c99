/*
 * Shares a link with title, summary and one image to Qzone through the Tencent SDK, logging in to
 * QQ first when no token is stored. Token lookup, the two-login limit kept in loginAttempts and
 * the retry by calling share again from the login success callback work as in QQShare; only the
 * share call and the image field differ. Results from the SDK listener go to the caller's
 * ShareCallBack.
 */
package com.lorvelia.social.share;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Toast;

import com.tencent.connect.share.QzoneShare;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.lorvelia.social.Login.LoginCallback;
import com.lorvelia.social.Login.LoginService;
import com.lorvelia.social.TSConstans;
import com.lorvelia.social.TencentAccessTokenKeeper;

import java.util.ArrayList;
import java.util.Map;

public class QQZoneShare implements ShareInterface {
    private Activity context;
    /**
     * Incremented in the login onStart callback and never reset, so the limit covers the
     * instance's whole life.
     */
    private int loginAttempts = 0;

    public QQZoneShare(Activity context) {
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
                    loginAttempts++;
                }

                @Override
                public void onSuccess(Map<String, String> map) {
                    // Re-enters share so the token stored by the login is read again; if it is
                    // still missing, the counter decides between another login and the error
                    // branch.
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
        if (tencent == null) {
            // Both login attempts are used up and there is still no token: nothing to share with.
            if (shareCallBack != null) shareCallBack.onError(TSConstans.ErrorCode_QQException, "qq未登录");
            return;
        }
        QzoneShare shareApi = new QzoneShare(context, tencent.getQQToken());
        final Bundle params = new Bundle();
        params.putString("title", title);
        params.putString("summary", content);
        params.putString("targetUrl", targetUrl);

        // Here imageUrl is put as a string list rather than QQShare's single string; the list
        // holds exactly one entry, which is null when imgUrl is null.
        ArrayList<String> images = new ArrayList<>();
        images.add(imgUrl);
        params.putStringArrayList("imageUrl", images);
        shareApi.shareToQzone(context, params, new IUiListener() {
            @Override
            public void onComplete(Object response) {
                if (shareCallBack != null) shareCallBack.onSuccess();
            }

            @Override
            public void onError(UiError uiError) {
                // Error code -6 also shows the toast asking for the latest QQ client before the
                // error is forwarded.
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
