/*
 * An activity that WeChat's SDK launches with its reply. It parses the intent through an IWXAPI,
 * hands any response to WinXinLogin.notifyResult, then closes. Because the activity can be reused,
 * onNewIntent parses a fresh intent the same way.
 */
package com.lorvelia.tuku.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.lorvelia.social.TSConstans;
import com.lorvelia.wireless.designroot.wx.WinXinLogin;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * The screen WeChat calls back with its answer; a login's answer goes to the waiting WeChat login.
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {
    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Uses the app id stored in TSConstans.WX_APPID, which the plug-in's init method sets
        // before a login.
        api = WXAPIFactory.createWXAPI(this, TSConstans.WX_APPID, false);
        api.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Keeps getIntent() in step with the intent being handled.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        WinXinLogin.notifyResult(resp);
        // Closes after any response; incoming requests are ignored and leave it open.
        finish();
    }
}
