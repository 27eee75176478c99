/*
 * Drives a WeChat login. onStart registers the app with the SDK, tells the callback the login
 * began, and sends an auth request. WeChat's reply reaches notifyResult either through
 * WXEntryActivity or through this object's onResp when an intent is passed to onNewIntent.
 * notifyResult publishes it as a string map to the WeiXinObserver singleton rather than to
 * loginCallback. onSuccess and onError forward to the callback only when one was given.
 */
package com.lorvelia.wireless.designroot.wx;

import android.app.Activity;
import android.content.Intent;

import com.lorvelia.social.Login.LoginCallback;
import com.lorvelia.social.Login.LoginInterface;
import com.lorvelia.social.PLatFormInf;
import com.lorvelia.social.TSConstans;
import com.lorvelia.tbloginandshareplugin.mode.WeiXinLoginMode;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.HashMap;
import java.util.Map;

/**
 * WeChat login: sends WeChat an auth request; WeChat answers through the app's wxapi.WXEntryActivity (or an intent
 * handed to onNewIntent), and the answer goes to WeiXinLoginMode.WeiXinObserver.
 */
public class WinXinLogin implements LoginInterface, IWXAPIEventHandler {
    private final LoginCallback loginCallback;
    private IWXAPI api;

    public WinXinLogin(LoginCallback loginCallback) {
        this.loginCallback = loginCallback;
    }

    @Override
    public void onStart(Activity context, PLatFormInf config) {
        api = WXAPIFactory.createWXAPI(context, config.getAppid(), false);
        // Registers under the same app id the api was created with, before the request is sent.
        api.registerApp(config.getAppid());
        if (loginCallback != null) {
            loginCallback.onStart();
        }
        SendAuth.Req req = new SendAuth.Req();
        req.scope = TSConstans.WX_SCOPE;
        // This fixed state comes back in the response's state field when the login is granted.
        req.state = "login";
        api.sendReq(req);
    }

    public void onNewIntent(Intent intent) {
        // Does nothing before onStart has created the api.
        if (api != null) {
            api.handleIntent(intent, this);
        }
    }

    @Override
    public void onSuccess(Map<String, String> map) {
        if (loginCallback != null) {
            loginCallback.onSuccess(map);
        }
    }

    @Override
    public void onError(int errCode, String msg) {
        if (loginCallback != null) {
            loginCallback.onError(errCode, msg);
        }
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        notifyResult(resp);
    }

    /** Hands WeChat's answer to an auth request to the waiting login: errCode, and code and state when granted. */
    public static void notifyResult(BaseResp resp) {
        // Only auth responses are reported; any other response type is dropped.
        if (!(resp instanceof SendAuth.Resp)) {
            return;
        }
        Map<String, String> map = new HashMap<>();
        map.put("errCode", String.valueOf(resp.errCode));
        // errCode is always included as text, for example "0" for success; code and state are
        // added only when errCode is ERR_OK.
        if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
            map.put("code", ((SendAuth.Resp) resp).code);
            map.put("state", ((SendAuth.Resp) resp).state);
        }
        // The method is static, so WXEntryActivity can report without a reference to any login
        // instance.
        WeiXinLoginMode.WeiXinObserver.getInstance().notification(map);
    }
}
