/*
 * Hosts a WebView that opens the chosen provider's authorization page and watches each page load
 * for a URL starting with the redirect URI, then takes the token or code from that URL. From there
 * it chains ApiRequest calls whose replies come back through onSuccess or onError, and boolean
 * flags record which step a reply belongs to. The intent's type, appkey, optional redirect_url
 * and, for Sina, appsecret are written into CompositeOuth's static fields before any URL is built,
 * so that order matters. Successful paths end in finishok, which returns the collected
 * TokenAndUserInfo under "tokenuser"; most failures end in finishinerror.
 */
package com.smile.compositeouth;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import com.smile.myinterface.ApiRequest;
import com.smile.myinterface.RequestListener;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class CompositeOuthActivity extends Activity implements RequestListener{
	WebView webview;
	private int loginType;
	 private Intent intent;
	/**
	 * Starts true, so the first user-info reply for QQ or Sina is read as the profile; once the
	 * verify request is sent it becomes false, and the next reply is read as the verify response.
	 */
	private boolean isloadinguid=true;
	/**
	 * True while the QQ open-id request is outstanding, so onSuccess reads that reply as open-id
	 * text; cleared once the user-info request is sent.
	 */
	private boolean q_loading_openid;
	/**
	 * True while the Sina code-for-token exchange is outstanding; it tells onSuccess that the
	 * reply is the token JSON.
	 */
	private boolean sina_accesstoken_loading;
	private boolean sina_userinfo_loading;
	private ProgressDialog progressDialog;
	/**
	 * Collects the access token, expiry, open id, username and uid across the steps; finishok
	 * returns this object.
	 */
	private TokenAndUserInfo tokenUser;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		/**dynamig layout**/
		LinearLayout main = new LinearLayout(this);
		main.setBackgroundColor(Color.WHITE);
		LayoutParams mainParams = new LayoutParams(LayoutParams.FILL_PARENT,LayoutParams.FILL_PARENT);
		main.setLayoutParams(mainParams);
		webview = new WebView(this);
		webview.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT,LayoutParams.FILL_PARENT));
		progressDialog = new ProgressDialog(this);
		progressDialog.setMessage("请稍后...");
		main.addView(webview);
		setContentView(main);
		intent= getIntent();
		// When the intent has no "type" extra, the flow defaults to Taobao.
		loginType= intent.getIntExtra("type",CompositeOuth.TAOBAO_LOGIN);
		// The default redirect URI is replaced only when the extra is present; every branch in
		// onPageStarted detects the redirect with startsWith on this value, so it must match where
		// the provider actually redirects.
		String redirectUrl = intent.getStringExtra("redirect_url");
		if(redirectUrl!=null){
			CompositeOuth.setRedirect_uri(redirectUrl);
		}
		CompositeOuth.setAppkey(intent.getStringExtra("appkey"));
		webview.setWebViewClient(webViewClient);
		webview.getSettings().setJavaScriptEnabled(true);
		tokenUser= new TokenAndUserInfo();
		// Each case loads an authorize URL built from the appkey and redirect URI set just above;
		// an unknown type loads nothing.
		switch (loginType) {
		case CompositeOuth.TAOBAO_LOGIN:
			webview.loadUrl(CompositeOuth.getTABAO_Outh_path());
			break;
		case CompositeOuth.QQ_LOGIN:
			webview.loadUrl(CompositeOuth.getQQ_Outh_path());
			break;
		case CompositeOuth.SINA_LOGIN:
			webview.loadUrl(CompositeOuth.getSINA_Outh_path());
			// The secret is stored after loadUrl is called but before any redirect can arrive, and
			// it is only read when the code is exchanged in onPageStarted.
			CompositeOuth.setAppsecret(getIntent().getStringExtra("appsecret"));
			Log.i("out","请求："+CompositeOuth.getSINA_Outh_path());
			break;
		case CompositeOuth.TECENT_BLOG_LOGIN:
			webview.loadUrl(CompositeOuth.getTectent_Boglog_path());
			break;	
		default:
			break;
		}
	}
	private WebViewClient webViewClient = new WebViewClient(){
		@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Returning false lets the WebView load every URL itself, so redirects still pass
			// through onPageStarted, where they are inspected.
			return false;
		}
		// the login result is read from the redirect url once the page starts loading it
		@Override
		public void onPageStarted(WebView view, final String url, Bitmap favicon) {
			switch (loginType) {
			case CompositeOuth.TAOBAO_LOGIN:
				if(url.startsWith(CompositeOuth.getRedirectUri())){
					System.out.println("好了");
					// Fragment fields are taken by position: for "#a=T&b=x&c=3600&d=R&e=7200" the
					// token is "T", short expiry 3600, refresh_token "d=R" (part 3 is kept whole,
					// key included) and refresh expiry 7200.
					String[]parts =url.split("#")[1].split("&");
					TaoBaoToken.access_token= parts[0].split("=")[1];
					TaoBaoToken.short_expires_in =Long.parseLong(parts[2].split("=")[1]);
					TaoBaoToken.refresh_token = parts[3];
					TaoBaoToken.re_expires_in = Long.parseLong(parts[4].split("=")[1]);
					// Stopping here keeps the WebView from loading the redirect page; the rest of
					// the flow is network calls.
					view.stopLoading();
					
					HashMap<String, String> params = new HashMap<String, String>();
					params.put("fields","nick");
					params.put("nick","小熊猫");
					params.put("method","taobao.user.get");
					// The reply arrives in onSuccess's Taobao branch, which expects a
					// "user_get_response.user.nick" JSON.
					ApiRequest api = new TaoBaoUserinfoApi();
					api.doRequest(params,CompositeOuthActivity.this);
				}
				break;
			case CompositeOuth.QQ_LOGIN:
				if(url.startsWith(CompositeOuth.getRedirectUri())){
					// Position 0 holds the token and position 1 the expiry; for example
					// "#access_token=T&expires_in=3600" gives token "T" and expiry 3600.
					String[]parts =url.split("#")[1].split("&");
					tokenUser.setAccess_token(parts[0].split("=")[1]);
					tokenUser.setExpires_in(Long.parseLong(parts[1].split("=")[1]));
					System.out.println("888888"+tokenUser.getExpires_in());
					view.stopLoading();
					Map<String, String> map = new HashMap<String, String>();
					map.put("access_token", tokenUser.getAccess_token());
					ApiRequest api = new QOpenIdApi();
					api.doRequest(map, CompositeOuthActivity.this);
					// The reply is delivered later through a Handler on this thread, so setting
					// the flag after doRequest still happens before onSuccess runs.
					q_loading_openid=true;
				}
				break;
			case CompositeOuth.SINA_LOGIN:
				Log.i("out","url:"+url);
				if(url.startsWith(CompositeOuth.getRedirectUri())){
					System.out.println("好了新浪");
					// The code is the text after the first '='; for example "...?code=ABC" gives
					// "ABC".
					String code=url.split("=")[1];
					HashMap<String, String> params = new HashMap<String, String>();
					params.put("client_id", CompositeOuth.getAppkey());
					params.put("client_secret",CompositeOuth.getAppsecret());
					params.put("grant_type","authorization_code");
					params.put("code",code);
					params.put("redirect_uri", CompositeOuth.getRedirectUri());
					ApiRequest api = new SinaAccetokenApi();
					api.doRequest(params, CompositeOuthActivity.this);
					sina_accesstoken_loading=true;
					// The WebView is hidden because the remaining Sina steps are background
					// requests.
					webview.setVisibility(View.GONE);
				}
				break;
			case CompositeOuth.TECENT_BLOG_LOGIN:
				if(url.startsWith(CompositeOuth.getRedirectUri())){
					// This flow needs no further request: token at position 0, expiry at 1, open
					// id at 2 and username at 5 are read straight from the fragment, and the
					// activity finishes at once.
					String[]parts =url.split("#")[1].split("&");
					tokenUser.setAccess_token(parts[0].split("=")[1]);
					tokenUser.setExpires_in(Long.parseLong(parts[1].split("=")[1]));
					tokenUser.setOpen_id(parts[2].split("=")[1]);
					tokenUser.setUsername(parts[5].split("=")[1]);
					finishok();
				}
				break;
			default:
				break;
			}
			super.onPageStarted(view, url, favicon);
		}
	};
	@Override
	public void onSuccess(Object... result) {
		if(loginType==CompositeOuth.TAOBAO_LOGIN){
			try {
				JSONObject user = new JSONObject(result[0].toString()).getJSONObject("user_get_response").getJSONObject("user");
				tokenUser.setAccess_token(TaoBaoToken.access_token);
				tokenUser.setExpires_in(TaoBaoToken.short_expires_in);
				tokenUser.setUsername(user.getString("nick"));
				finishok();
			} catch (JSONException e) {
				finishinerror();
			}
		}
		if(loginType==CompositeOuth.QQ_LOGIN){
			if(q_loading_openid){
				if(result[0]!=null){
					System.out.println("????"+result[0]);
					// The open id is the text after the second '='; for example "a=1&openid=XYZ"
					// splits into ["a","1&openid","XYZ"] and gives "XYZ".
					String openId = result[0].toString().split("=")[2];
					tokenUser.setOpen_id(openId);
				}
				Map<String, String> maps = new HashMap<String, String>();
				maps.put("access_token", tokenUser.getAccess_token());
				maps.put("oauth_consumer_key", CompositeOuth.getAppkey());
				maps.put("openid", tokenUser.getOpen_id());
				maps.put("format", "json");
				ApiRequest api = new QUserInfoApi();
				// The open id, access token and appkey feed the QQ user-info request; returning
				// here leaves that reply to the next onSuccess call.
				api.doRequest(maps, this);
				q_loading_openid=false;
				return;
			}
			if(isloadinguid){
				try {
					JSONObject json = new JSONObject(result[0].toString());
					// The verify request to to8tologin_url is sent only when "nickname" is
					// present. Otherwise control falls through, and this same reply is parsed for
					// "data" below.
					if(!json.isNull("nickname")){
						Intent intent = new Intent();
						Bundle bundle = new Bundle();
						bundle.putSerializable("tokenuser",tokenUser);
						intent.putExtras(bundle);
						tokenUser.setUsername(json.getString("nickname"));
						Map<String, String> map = new HashMap<String, String>();
						map.put("openid", tokenUser.getOpen_id());
						map.put("url", CompositeOuth.to8tologin_url);
						map.put("action", CompositeOuth.qq4to8to_action);
						map.put("username", tokenUser.getUsername());
						ApiRequest req = new To8toliginApi();
						req.doRequest(map, this);
						isloadinguid=false;
						return;
					}
				} catch (JSONException e) {
					finishinerror();
					e.printStackTrace();
				}
			}
				
			try {
				// The verify reply must contain a "data" object, or the JSONException path ends in
				// error. "uid" inside it is optional, and QQ finishes successfully either way.
				JSONObject json=new JSONObject(result[0].toString()).getJSONObject("data");
				if(!json.isNull("uid")){
					tokenUser.setUid(json.getString("uid")); 
				}
			} catch (JSONException e) {
				finishinerror();
				e.printStackTrace();
				return;
			}
			
			finishok();
		}
		
	if(loginType==CompositeOuth.SINA_LOGIN){
		Intent intent = new Intent();
		if(sina_accesstoken_loading){
			try {
				JSONObject json= new JSONObject(result[0].toString());
				// A token reply without "access_token" ends the flow. Otherwise "uid" is stored as
				// the open id, and the profile request is built from it.
				if(!json.isNull("access_token")){
					intent.putExtra("access_token", json.getString("access_token"));
				}else{
					finishinerror();
					return;
				}
					tokenUser.setAccess_token(json.getString("access_token"));
					tokenUser.setExpires_in(json.getLong("expires_in"));
					tokenUser.setOpen_id(json.getString("uid"));
					sina_accesstoken_loading=false;
					Map<String, String> maps = new HashMap<String, String>();
					maps.put("access_token", tokenUser.getAccess_token());
					maps.put("uid", tokenUser.getOpen_id());
					ApiRequest  api = new LoadSinaUserInfoApi();
					api.doRequest(maps, this);
					sina_accesstoken_loading=false;
					return;
			} catch (JSONException e) {
				finishinerror();
				e.printStackTrace();
			}
		}
			if(isloadinguid){
				try {
					JSONObject json = new JSONObject(result[0].toString());
					// "screen_name" is optional, and the verify request is sent with the Sina
					// action whether or not it was found.
					if(!json.isNull("screen_name")){
						tokenUser.setUsername(json.getString("screen_name"));
					}
					Bundle bundle = new Bundle();
					bundle.putSerializable("tokenuser",tokenUser);
					Map<String, String> map = new HashMap<String, String>();
					map.put("openid", tokenUser.getOpen_id());
					map.put("url", CompositeOuth.to8tologin_url);
					map.put("action", CompositeOuth.sina4to8to_action);
					map.put("username", tokenUser.getUsername());
					ApiRequest req = new To8toliginApi();
					req.doRequest(map, this);
					isloadinguid=false;
					return;
				} catch (JSONException e) {
					finishinerror();
					e.printStackTrace();
				}
			}
				try {
					JSONObject json= new JSONObject(result[0].toString()).getJSONObject("data");
					Log.i("osme", "回来了"+json.toString());
						// For Sina, finishok runs only when "data" has a "uid"; without one the
						// activity stays open.
						if(!json.isNull("uid")){
							tokenUser.setUid(json.getString("uid"));
							finishok();
					}
				} catch (JSONException e) {
					finishinerror();
					e.printStackTrace();
				}
			}
		}
	@Override
	public void onError(Object... result) {
		System.out.println(result[0]);
		finishinerror();
	}
	/**
	 * Both this method and finishok use result code 2, and only finishok attaches data, so the
	 * caller can tell them apart by the "tokenuser" extra.
	 */
	public void finishinerror(){
		
		setResult(2);
		finish();
	}
	
	public void finishok(){
		Bundle bundle = new Bundle();
		bundle.putSerializable("tokenuser",tokenUser);
		// This replaces the launching intent held in the field with a fresh result intent that
		// carries the bundle.
		intent = new Intent();
		intent.putExtras(bundle);
		setResult(2,intent);
		finish();
	}

}
