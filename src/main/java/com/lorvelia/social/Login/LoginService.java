/*
 * Keeps per-platform credentials in a map keyed by platform name and, on login, checks the
 * arguments, picks a login implementation for that name and starts it with that name's config.
 * Each failure (empty platform, null Activity, unregistered or unknown platform) is logged,
 * reported through the callback's onError when a callback is given, and ends the call without
 * starting anything. A platform must be registered under the same name before login is called. The
 * login object from the latest call is kept so the host's activity results can be forwarded to it
 * and so callers can fetch it.
 */
package com.lorvelia.social.Login;

import android.app.Activity;
import android.content.Intent;

import com.lorvelia.wireless.designroot.wx.WinXinLogin;
import com.lorvelia.social.LogUtil;
import com.lorvelia.social.PLatFormInf;
import com.lorvelia.social.PLatFormQqInf;
import com.lorvelia.social.PLatFormSinaInf;
import com.lorvelia.social.PLatFormWXInf;
import com.lorvelia.social.PlatFormTo8toInf;
import com.lorvelia.social.TSConstans;

import java.util.HashMap;

public class LoginService {
	
	private String TAG="LoginService";
	
	/**
	 * Login object from the most recent call to login; onActivityResult and getLoginInterface read
	 * it.
	 */
	private LoginInterface loginInterface;
	/**
	 * The key must be the exact name later passed to login, because createLoginInterfaceInstance
	 * checks containsKey with that name.
	 */
	private HashMap<String, PLatFormInf> configMap=new HashMap<String, PLatFormInf>();
	/**
	 * 
	 * @param loginServicePlatform 第几方登陆，TSConstans:静态常量字段
	 * @param loginServiceContext  
	 * @param loginServiceSnsCallback 回调
	 */
	public void login(String loginServicePlatform,Activity loginServiceContext,LoginCallback loginServiceSnsCallback) {
		if(!checkLoginParamter(loginServicePlatform, loginServiceContext, loginServiceSnsCallback))
		{
			return;
		}
		// The field is assigned even when creation returns null, so a failed login drops the
		// previous login object and onActivityResult then forwards nothing.
		loginInterface = createLoginInterfaceInstance(loginServiceContext,loginServicePlatform,loginServiceSnsCallback);
		if(loginInterface!= null)
		{
			// The config is never null here: creation only succeeds when the key exists, and every
			// registration stores a newly built object.
			loginInterface.onStart(loginServiceContext,configMap.get(loginServicePlatform));
		}
	}

	/**
	 * The entry is stored under the given name, not under a fixed QQ name, so
	 * login(TSConstans.Platform_QQ, ...) succeeds only after
	 * supportPlatformQQ(TSConstans.Platform_QQ, key, secret).
	 */
	public void supportPlatformQQ(String platformName,String QQ_KEY,String QQ_SECRET){
		// Registering a name that is already present replaces only that entry; the other
		// registered platforms stay.
		if(configMap.containsKey(platformName)){
			configMap.remove(platformName);
		}
		configMap.put(platformName, new PLatFormQqInf(QQ_SECRET, QQ_KEY));
	}
	
	/**
	 * Same replace-then-store rule as the QQ registration, with four Weibo settings.
	 */
	public void supportPlatformSINA(String platformName,String WB_KEY,String WB_SECRET,String WB_CALLBACK,String WB_SCOPE){
		if(configMap.containsKey(platformName)){
			configMap.remove(platformName);
		}
		configMap.put(platformName, new PLatFormSinaInf(WB_KEY, WB_SECRET, WB_CALLBACK, WB_SCOPE));
	}
	/**
	 * Same replace-then-store rule; this one config class serves whichever WeChat-related name it
	 * is registered under.
	 */
	public void supportPlatformWX(String platformName,String WX_KEY,String WX_SECRET){
		if(configMap.containsKey(platformName)){
			configMap.remove(platformName);
		}
		configMap.put(platformName, new PLatFormWXInf(WX_KEY, WX_SECRET));
	}
	/**
	 * Same replace-then-store rule; note the config takes the secret before the key.
	 */
	public void supportPlatformTo8to(String platformName,String Key,String Secret,String callback){
		if(configMap.containsKey(platformName)){
			configMap.remove(platformName);
		}
		configMap.put(platformName, new PlatFormTo8toInf(Secret, Key, callback));
	}
	
	/**
	 * 根据平台返回第三方登录接口的实例
	 * @param loginServiceContext
	 * @param loginServicePlatform
	 * @param loginCallback
	 * @return 平台未注册或不支持时为null
	 */
	private LoginInterface createLoginInterfaceInstance(Activity loginServiceContext,String loginServicePlatform,LoginCallback loginCallback)
	{
		// The name is known to be non-null here because checkLoginParamter ran first. Each known
		// name needs its own registration; a name matching no branch falls to the final else and
		// gets ErrorCode_UnSupportPlatForm.
		if(loginServicePlatform.equals(TSConstans.Platform_QQ))//如果是第三方qq登录
		{
          if(!configMap.containsKey(loginServicePlatform)){
			
			if(loginCallback != null)
			{
				loginCallback.onError(TSConstans.ErrorCode_NO_RegisterPlatform_QQ, "请使用supportPlatform()注册qq登录");
			}
			
			LogUtil.logerror(TAG,"请使用supportPlatform()注册qq登录");
			return null;
		}
			return new QQLogin(loginCallback);
		}else if(loginServicePlatform.equals(TSConstans.Platform_SINA))
		{
			
			if(!configMap.containsKey(loginServicePlatform)){
				
				if(loginCallback != null)
				{
					loginCallback.onError(TSConstans.ErrorCode_NO_RegisterPlatform_SINA, "请使用supportPlatform()注册sina登录");
				}
				
				LogUtil.logerror(TAG,"请使用supportPlatform()注册sina登录");
				return null;
			}
			// Unlike the QQ branch, the Weibo login object receives the Activity at construction.
			return new WeiboLogin(loginServiceContext,loginCallback);
		}else if(loginServicePlatform.equals(TSConstans.Platform_WX_T8T))
		{
			
			if(!configMap.containsKey(loginServicePlatform)){
				
				if(loginCallback != null)
				{
					loginCallback.onError(TSConstans.ErrorCode_NO_RegisterPlatform_WX, "请使用supportPlatform()注册weixin登录");
				}
				
				LogUtil.logerror(TAG,"请使用supportPlatform()注册weixin登录");
				return null;
			}
			// The Platform_WX_T8T, Platform_WX_DESIGNROOT and Platform_GONGZHANG branches all
			// return the same imported WinXinLogin class.
			return new WinXinLogin(loginCallback);
			
		}else if(loginServicePlatform.equals(TSConstans.Platform_WX_DESIGNROOT))
		{
			
			if(!configMap.containsKey(loginServicePlatform)){
				
				if(loginCallback != null)
				{
					loginCallback.onError(TSConstans.ErrorCode_NO_RegisterPlatform_WX, "请使用supportPlatform()注册weixin登录");
				}
				
				LogUtil.logerror(TAG,"请使用supportPlatform()注册weixin登录");
				return null;
			}
			return new com.lorvelia.wireless.designroot.wx.WinXinLogin(loginCallback);
			
		}else if(loginServicePlatform.equals(TSConstans.Platform_To8to)){

			if(!configMap.containsKey(loginServicePlatform)){
				
				if(loginCallback != null)
				{
					loginCallback.onError(TSConstans.ErrorCode_NO_RegisterPlatform_TO8TO, "请使用supportPlatform()注册weixin登录");
				}
				
				LogUtil.logerror(TAG,"请使用supportPlatform()注册weixin登录");
				return null;
			}
			
			return new To8toLogin(loginCallback);
		}else if(loginServicePlatform.equals(TSConstans.Platform_GONGZHANG)){

			if(!configMap.containsKey(loginServicePlatform)){
				
				if(loginCallback != null)
				{
					loginCallback.onError(TSConstans.ErrorCode_NO_RegisterPlatform_GONGZHANG, "请使用supportPlatform()注册weixin登录");
				}
				
				LogUtil.logerror(TAG,"请使用supportPlatform()注册weixin登录");
				return null;
			}
			
			return new WinXinLogin(loginCallback);
		}
		else
		{
			if(loginCallback != null)
			{
				loginCallback.onError(TSConstans.ErrorCode_UnSupportPlatForm, loginServicePlatform+"平台暂不支持");
			}
			LogUtil.logerror(TAG,loginServicePlatform+"平台暂不支持");
			return null;
		}
	}
	
	/**
	 * 检查第三方登录服务的参数
	 * @param loginServicePlatform
	 * @param loginServiceContext
	 * @param loginServiceSnsCallback
	 * @return 参数是否有效
	 */
	protected boolean checkLoginParamter
	(String loginServicePlatform,Activity loginServiceContext,LoginCallback loginServiceSnsCallback)
	{
		// Null and "" are rejected before the Activity check, so one call reports at most one
		// argument error.
		if(loginServicePlatform == null || "".equals(loginServicePlatform)) {
			if(loginServiceSnsCallback != null)
			{   
				loginServiceSnsCallback.onError(TSConstans.ErrorCode_PLatFormEmpty,"loginServicePlatform参数必须填写");
			}
			LogUtil.logerror(TAG,"loginServicePlatform参数必须填写");
			return false;
		}
		
		else if(loginServiceContext == null)
		{
			if(loginServiceSnsCallback != null)
			{
				loginServiceSnsCallback.onError(TSConstans.ErrorCode_ActivityEmpty,"Activity不能为空");
			}
			LogUtil.logerror(TAG,"Activity不能为空");
			return false;
		}
		return true;
	}
	
	/**
	 * Null before any login, or after a login whose platform could not be created.
	 */
	public LoginInterface getLoginInterface() {
		return loginInterface;
	}
	
	/**
	 * 注意，QQ、WB 登陆授权需调用此方法
	 * @param requestCode
	 * @param resultCode
	 * @param data
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent data){
	// Must be called from the host Activity's onActivityResult; only QQ and Weibo logins receive
	// the result, and other login types ignore it.
	if(loginInterface instanceof QQLogin){
				((QQLogin)loginInterface).onActivityResult(requestCode, resultCode, data);
		}
	if(loginInterface instanceof WeiboLogin){
		((WeiboLogin)loginInterface).onActivityResult(requestCode, resultCode, data);
     }
	}
	
}
