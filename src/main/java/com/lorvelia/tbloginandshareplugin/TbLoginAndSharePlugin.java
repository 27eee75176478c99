/*
 * Bridges a Flutter method channel to native sharing and third-party login. registerWith builds
 * one instance, keeps it in a static field for getInstance, and makes it the channel's handler.
 * onMethodCall then dispatches on the method name. A login call builds a login mode for the
 * requested platform and stores it in mLoginMode, and that mode's callbacks answer the Flutter
 * result. onThirdLoginCallback later forwards Activity results to the same stored mode and does
 * nothing before any login has started. An init call copies app keys into static TSConstans
 * fields, chosen by platform.
 */
package com.lorvelia.tbloginandshareplugin;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

import com.lorvelia.social.Login.LoginCallback;
import com.lorvelia.social.TSConstans;
import com.lorvelia.tbloginandshareplugin.mode.ILoginMode;
import com.lorvelia.tbloginandshareplugin.mode.LoginOperation;
import com.lorvelia.tbloginandshareplugin.mode.WeiXinLoginMode;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugin.common.PluginRegistry;

import java.util.Map;

public class TbLoginAndSharePlugin implements MethodChannel.MethodCallHandler, ThirdLoginCallbackListener {

    private final  PluginRegistry.Registrar registrar;
    final String LOGIN_PLATFORM="platform";
    /**
     * The Activity taken from the registrar at construction. It is used for toasts, sharing and
     * building login modes.
     */
    private Activity context;
    /**
     * Static, so the platform of the latest login request is shared by all instances. Each
     * third_login_method call overwrites it.
     */
    private static int platform;
    final String SINA_APPKEY="_appKey";
    final String SINA_REDIRECT_URL="_redirectUrl";
    private  static TbLoginAndSharePlugin instance ;
    /**
     * Login mode of the most recent login request, or null. onThirdLoginCallback reads it to route
     * Activity results.
     */
    private ILoginMode mLoginMode = null;

    public TbLoginAndSharePlugin(PluginRegistry.Registrar registrar) {
        this.registrar = registrar;
        this.context = registrar.activity();
    }

    public static void registerWith(PluginRegistry.Registrar registrar) {
        instance = new TbLoginAndSharePlugin(registrar);
        final MethodChannel channel = new MethodChannel(registrar.messenger(), "tb_to8to_login_plugin");
        channel.setMethodCallHandler(instance);
    }

    /**
     * Returns the instance made by registerWith, or null if registration has not happened yet.
     */
    public static TbLoginAndSharePlugin getInstance(){
        return instance;
    }

    @Override
    public void onMethodCall(MethodCall call, final MethodChannel.Result result) {
        if (call.method.equals("share_method")) {
           ShareUtils.share(context,call );
           // The share's outcome is shown by toast; the call itself answers once the share is handed on.
           result.success(null);
        }else if(call.method.equals("third_login_method")){
             // 第三方登录
             Map<String,Object> arguments = (Map<String, Object>) call.arguments;
             // Unboxes the platform argument as an int. A missing key or a non-integer value
             // throws here, before any mode is built.
             platform =  (int) arguments.get(LOGIN_PLATFORM);
             // Only the WeiXin branch uses this. It is registered with the WeiXin observer, so the
             // map the observer delivers goes straight back as this call's result.
             WeiXinLoginMode.WeiXinCallBack weiXinCallBack = new WeiXinLoginMode.WeiXinCallBack() {
                 @Override
                 public void onCallBack(Map<String, String> map) {
                     result.success(map);
                 }
             };
             // 0 is QQ, 1 is Sina Weibo and 2 is WeiXin. Any other value shows a failure toast and
             // answers null. For example, platform 3 leaves mLoginMode null, so no login starts.
             switch (platform){
                 case 0:
                     // QQ登录
                     mLoginMode = new LoginOperation(context).buildLoginMode(LoginOperation.QQ_LOGIN_TYPE);
                     break;
                 case 1:
                     // 新浪微博登录
                     mLoginMode = new LoginOperation(context).buildLoginMode(LoginOperation.SINA_LOGIN_TYPE);
                     break;
                 case 2:
                     // 微信sdk
                     if(!ShareUtils.checkInstallWeiXin(context)){
                         Toast.makeText(context,"没有安装微信客户端，暂不能分享至微信朋友圈",Toast.LENGTH_SHORT).show();
                         result.success(null);
                         return;
                     }
                     // Clears callbacks left by earlier WeiXin requests, so only this call's
                     // result receives the next WeiXin response.
                     if(WeiXinLoginMode.WeiXinObserver.getInstance().getWeiXinCallBacks()!=null){
                         WeiXinLoginMode.WeiXinObserver.getInstance().getWeiXinCallBacks().size();
                         WeiXinLoginMode.WeiXinObserver.getInstance().getWeiXinCallBacks().clear();
                     }
                     WeiXinLoginMode.WeiXinObserver.getInstance().registerCallBack(weiXinCallBack);
                     mLoginMode = new LoginOperation(context).buildLoginMode(LoginOperation.WEIXIN_LOGIN_TYPE);
                     break;
                 default:
                     mLoginMode = null;
                     Toast.makeText(context,"第三方登录失败，请重试",Toast.LENGTH_SHORT).show();
                     result.success(null);
                     break;
             }
            // When a mode was built, the login callback answers the result. onStart does nothing.
            if(mLoginMode!=null){
                mLoginMode.login(new LoginCallback() {
                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onSuccess(Map<String, String> loginResult) {
                        if(loginResult!=null) {
                            // Adds nickName next to nick. For example, {nick: a} becomes {nick: a,
                            // nickName: a}.
                            if (loginResult.containsKey("nick")) {
                                loginResult.put("nickName", loginResult.get("nick"));
                            }
                            result.success(loginResult);
                        }else {
                            result.success(null);
                        }
                    }

                    @Override
                    public void onError(int errorCode, String errorMessage) {
                        // An error and a cancel both answer null, so the Flutter side cannot tell
                        // them apart from the result. Only an error shows a toast with its
                        // message.
                        result.success(null);
                        Toast.makeText(context,"登录错误"+errorMessage,Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onCancel() {
                        result.success(null);
                    }
                });
            }
        } else if(call.method.equals("third_init_appkey_method")) {

            Map<String,Object> arguments = (Map<String, Object>) call.arguments;
            Log.e("TbLoginAndSharePlugin","third_init_appkey_method的从获取值"+(arguments != null ? arguments.keySet() : null));
            // Both values default to empty strings when their keys are absent, so a platform sent
            // without appKey stores an empty key.
            String appKey = "";
            String appSecret = "";
           if(arguments!=null) {
               try {
                   if(arguments.containsKey("appKey")) {
                       appKey  = (String)arguments.get("appKey");
                   }
                   if(arguments.containsKey("appSecret")){
                        appSecret = (String)arguments.get("appSecret");
                   }
                   // This local platform hides the static field. Without a platform argument it
                   // stays -1 and nothing is stored.
                   int platform = -1;
                   if(arguments.containsKey("platform")) {
                      platform =  (int)arguments.get("platform");
                   }
                   Log.e("TbLoginAndSharePlugin","platform---->"+platform+"appkey------>"+appKey);
                   if(platform!=-1){
                       if(platform==0){
                           TSConstans.QQ_APPID = appKey;
                       }else if(platform==1){
                           // Only Sina reads redirectUrl. If that key is absent, a null redirect
                           // URL is stored.
                           String redirectUrl = (String)arguments.get("redirectUrl");
                           TSConstans.SINA_APPKEY =appKey;
                           TSConstans.SINA_REDERECTURL = redirectUrl;
                       }else if(platform==2){
                           // WeiXin is the only platform here that stores appSecret.
                           TSConstans.WX_APPID = appKey;
                           TSConstans.WX_AppSecret = appSecret;
                       }
                   }
               } catch (NumberFormatException e) {
                   Log.e("TbLoginAndSharePlugin", "初始化third_init_appkey_method--->"+e.toString());
               }
           }
           // Answers null whether or not anything was stored.
           result.success(null);
        } else if(call.method.equals("third_isInstall_method")){
            // Reports true without checking any app or platform.
            result.success(true);
        }else {
            // Unknown method names are reported to Flutter as not implemented.
            result.notImplemented();
        }
    }


    @Override
    public void onThirdLoginCallback(int requestCode, int resultCode, Intent data) {
        // Activity results that arrive before any login mode exists are dropped.
        if(mLoginMode!=null){
            mLoginMode.onActivityResult(requestCode, resultCode, data);
        }
    }
}
