package com.smile.compositeouth;

/**
 * Initialization of the composite Outh login (taobao / qq / sina / tencent weibo).
 * @step1	compositeouth.setappkey()/compositeouth. setAppsecret()/compositeouth. setRedirect_uri()/compositeouth. setTo8tologin_url()
 * @see
 * the User info from thirdpart user will be return by bundle
 *data bundle key & vaule=> (tokenuser,TokenAndUserInfo) ,to get the new user info
 */
public class CompositeOuth {
	/**
	 * Login type codes. The activity reads one from the "type" extra and falls back to
	 * TAOBAO_LOGIN when the extra is absent. TO8TO_LOGIN has no case in the activity's switch, so
	 * no page is loaded for it.
	 */
	public static final int TAOBAO_LOGIN = 1;
	public static final int QQ_LOGIN = 2;
	public static final int TO8TO_LOGIN = 3;
	public static final int SINA_LOGIN = 4;
	public static final int TECENT_BLOG_LOGIN = 5;
	/**
	 * These settings are static and shared across the whole process. The activity overwrites
	 * appkey, and also redirect_uri when a "redirect_url" extra is given, before it builds any
	 * URL.
	 */
	public static String  appsecret ="";
	public static String appkey="";
	public static String redirect_uri="http://homesite.example";
	public static String to8tologin_url ="http://homesite.example/mobileapp/ask_model.php";
	public static String  qq4to8to_action ="verify_qq_ask";
	public static String  sina4to8to_action ="verify_sina_ask";
	/*************** app key, app secret and redirect settings **************/
	
	public static String getAppsecret() {
		return appsecret;
	}
	
	
	public static void setAppsecret(String appsecret) {
		CompositeOuth.appsecret = appsecret;
	}

	/**
	 * @return the app key used for the QQ/sina/taobao authorization
	 */
	public static String getAppkey() {
		return appkey;
	}
	/**the setappkey is a client api, to set the app key used for the QQ/sina/taobao authorization
	 * @param appkey the App-key
	 *			 you must make sure that you register the  appkey on their opencompany
	 */
	public static void setAppkey(String appkey) {
		CompositeOuth.appkey = appkey;
	}
	
	/**
	 * @return the redirect uri
	 */
	public static String getRedirect_uri() {
		return redirect_uri;
	}

	/**the setRedirect_uri is a client api, to set your redirct_uri
	 * @param redirect_uri
	 */

	public static void setRedirect_uri(String redirect_uri) {
		CompositeOuth.redirect_uri = redirect_uri;
	}
	
	/**
	 * @return the url the thirdpart user is verified against
	 */
	public static String getTo8tologin_url() {
		return to8tologin_url;
	}
	
	/** set the url the thirdpart user is verified against
	 * @param to8tologin_url the verify url
	 */
	public static void setTo8tologin_url(String to8tologin_url) {
		CompositeOuth.to8tologin_url = to8tologin_url;
	}
	/************* authorization and api urls
	 * */	
	public static String getTABAO_Outh_path() {
		// The URL is rebuilt on every call from the current appkey and redirect_uri, so set both
		// first. The values are concatenated without URL encoding.
		return "https://oauth.taobao.com/authorize?response_type=token&client_id="+appkey+"&redirect_uri="+redirect_uri+"&state=1212&scope=item&view=wap";
	}
	public static String QQ_OpenIDGet="https://graph.z.qq.com/moc2/me";
	public static String QQ_USERINFOGET ="https://graph.qq.com/user/get_user_info";
	public static String Sina_USERINFO ="https://api.weibo.com/2/users/show.json";
	public static String SINA_ACCESSTOKEN_PATH ="https://api.weibo.com/oauth2/access_token";
	public static String Tecent_BLog_Accesstoken_PATH ="https://open.t.qq.com/cgi-bin/oauth2/authorize";
	public static String getTectent_Boglog_path() {
		return "https://open.t.qq.com/cgi-bin/oauth2/authorize?client_id="+appkey+"&response_type=token"+"&redirect_uri="+redirect_uri;
	}
	/**
	 * Returns the same value as getRedirect_uri(). The activity treats any loaded URL that starts
	 * with it as the end of the login.
	 */
	public static String getRedirectUri() {
		return redirect_uri;
	
	}
	public static String getSINA_Outh_path() {
		// Sina asks for response_type=code, so its redirect carries a code that must be exchanged
		// at SINA_ACCESSTOKEN_PATH. The QQ and Tencent Weibo paths ask for response_type=token and
		// get the token directly in the URL fragment.
		return "https://api.weibo.com/oauth2/authorize?response_type=code&client_id="+appkey+"&redirect_uri="+redirect_uri+"&display=mobile";
	}
	public static String getQQ_Outh_path() {
		return "https://graph.z.qq.com/moc2/authorize?response_type=token&client_id="+appkey+"&redirect_uri="+redirect_uri+"&display=mobile";
	}
	
}
