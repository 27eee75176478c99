/*
 * Runs a WeiXin login through a LoginService and holds a process-wide observer that passes a
 * parameter map to any number of registered callbacks.
 */
package com.lorvelia.tbloginandshareplugin.mode;

import android.app.Activity;
import android.content.Intent;

import com.lorvelia.social.Login.LoginCallback;
import com.lorvelia.social.Login.LoginService;
import com.lorvelia.social.TSConstans;
import com.lorvelia.wireless.designroot.wx.WinXinLogin;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * login builds a fresh LoginService each call and registers the platform with app id and scope.
 * Unlike the other modes, it keeps no service, and onActivityResult does nothing. onNewIntent
 * forwards only when winXinLogin is set. The observer is an eagerly created singleton.
 * notification calls callbacks in registration order on the caller's thread, and a callback
 * registered twice runs twice. unregister removes one occurrence. getWeiXinCallBacks returns the
 * live list, so callbacks must not register or unregister during notification while it is being
 * iterated.
 */
public class WeiXinLoginMode implements ILoginMode {    private WinXinLogin winXinLogin;    public interface WeiXinCallBack {        public void onCallBack(Map<String, String> parameter);    }    public static class WeiXinObserver {        private List<WeiXinCallBack> weiXinCallBacks;        private static WeiXinObserver weiXinObserver = new WeiXinObserver();        public static WeiXinObserver getInstance() {            return weiXinObserver;        }        private WeiXinObserver() {            weiXinCallBacks = new ArrayList<>();        }        public void registerCallBack(WeiXinCallBack weiXinCallBack) {            weiXinCallBacks.add(weiXinCallBack);        }        public void unregisterCallBack(WeiXinCallBack weiXinCallBack) {            weiXinCallBacks.remove(weiXinCallBack);        }        public List<WeiXinCallBack> getWeiXinCallBacks() {            return weiXinCallBacks;        }        public void notification(Map<String, String> parameter) {            for (WeiXinCallBack callBack : weiXinCallBacks) {                callBack.onCallBack(parameter);            }        }    }    private Activity activity;    WeiXinLoginMode(Activity activity) {        this.activity = activity;    }    @Override    public void login(LoginCallback loginCallBack) {        LoginService loginService = new LoginService();        loginService.supportPlatformWX(TSConstans.Platform_WX_DESIGNROOT, TSConstans.WX_APPID, TSConstans.WX_SCOPE);        loginService.login(TSConstans.Platform_WX_DESIGNROOT, activity, loginCallBack);    }    public void onNewIntent(Intent intent) {        if (winXinLogin != null) {            winXinLogin.onNewIntent(intent);        }    }    @Override    public void onActivityResult(int requestCode, int resultCode, Intent data) {    }}
