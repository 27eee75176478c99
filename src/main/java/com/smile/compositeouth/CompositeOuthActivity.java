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
	private int witch;
	 private Intent intent;
	private boolean isloadinguid=true;
	private boolean q_loading_openid;
	private boolean sina_accesstoken_loading;
	private boolean sina_userinfo_loading;
	private ProgressDialog pdlog;
	private TokenAndUserInfo tku;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		/**dynamig layout**/
		LinearLayout main = new LinearLayout(this);
		main.setBackgroundColor(Color.WHITE);
		LayoutParams paramslin = new LayoutParams(LayoutParams.FILL_PARENT,LayoutParams.FILL_PARENT);
		main.setLayoutParams(paramslin);
		webview = new WebView(this);
		webview.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT,LayoutParams.FILL_PARENT));
		pdlog = new ProgressDialog(this);
		pdlog.setMessage("请稍后...");
		main.addView(webview);
		setContentView(main);
		intent= getIntent();
		witch= intent.getIntExtra("type",1);
		String direct_url = intent.getStringExtra("redirect_url");
		if(direct_url!=null){
			CompositeOuth.setRedirect_uri(direct_url);
		}
		CompositeOuth.setAppkey(intent.getStringExtra("appkey"));
		webview.setWebViewClient(wbcilent);
		webview.getSettings().setJavaScriptEnabled(true);
		tku= new TokenAndUserInfo();
		switch (witch) {
		case 1:
			webview.loadUrl(CompositeOuth.getTABAO_Outh_path());
			break;
		case 2:
			webview.loadUrl(CompositeOuth.getQQ_Outh_path());
			break;
		case 4:
			webview.loadUrl(CompositeOuth.getSINA_Outh_path());
			CompositeOuth.setAppsecret(getIntent().getStringExtra("appsecret"));
			Log.i("out","请求："+CompositeOuth.getSINA_Outh_path());
			break;
		case 5:
			webview.loadUrl(CompositeOuth.getTectent_Boglog_path());
			break;	
		default:
			break;
		}
	}
	private WebViewClient wbcilent = new WebViewClient(){
		@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
			return false;
		}
		// the login result is read from the redirect url once the page starts loading it
		@Override
		public void onPageStarted(WebView view, final String url, Bitmap favicon) {
			switch (witch) {
			case CompositeOuth.TAOBAO_LOGIN:
				if(url.startsWith(CompositeOuth.getRedirectUri())){
					System.out.println("好了");
					String[]str =url.split("#")[1].split("&");
					TaoBaoToken.access_token= str[0].split("=")[1];
					TaoBaoToken.short_expires_in =Long.parseLong(str[2].split("=")[1]);
					TaoBaoToken.refresh_token = str[3];
					TaoBaoToken.re_expires_in = Long.parseLong(str[4].split("=")[1]);
					view.stopLoading();
					
					HashMap<String, String> hmp = new HashMap<String, String>();
					hmp.put("fields","nick");
					hmp.put("nick","小熊猫");
					hmp.put("method","taobao.user.get");
					ApiRequest api = new TaoBaoUserinfoApi();
					api.doRequest(hmp,CompositeOuthActivity.this);
				}
				break;
			case CompositeOuth.QQ_LOGIN:
				if(url.startsWith(CompositeOuth.getRedirectUri())){
					String[]strs =url.split("#")[1].split("&");
					tku.setAccess_token(strs[0].split("=")[1]);
					tku.setExpires_in(Long.parseLong(strs[1].split("=")[1]));
					System.out.println("888888"+tku.getExpires_in());
					view.stopLoading();
					Map<String, String> map = new HashMap<String, String>();
					map.put("access_token", tku.getAccess_token());
					ApiRequest api = new QOpenIdApi();
					api.doRequest(map, CompositeOuthActivity.this);
					q_loading_openid=true;
				}
				break;
			case CompositeOuth.SINA_LOGIN:
				Log.i("out","url:"+url);
				if(url.startsWith(CompositeOuth.getRedirectUri())){
					System.out.println("好了新浪");
					String code=url.split("=")[1];
					HashMap<String, String> hmp = new HashMap<String, String>();
					hmp.put("client_id", CompositeOuth.getAppkey());
					hmp.put("client_secret",CompositeOuth.getAppsecret());
					hmp.put("grant_type","authorization_code");
					hmp.put("code",code);
					hmp.put("redirect_uri", CompositeOuth.getRedirectUri());
					ApiRequest api = new SinaAccetokenApi();
					api.doRequest(hmp, CompositeOuthActivity.this);
					sina_accesstoken_loading=true;
					webview.setVisibility(View.GONE);
				}
				break;
			case CompositeOuth.TECENT_BLOG_LOGIN:
				if(url.startsWith(CompositeOuth.getRedirectUri())){
					String[]strs =url.split("#")[1].split("&");
					tku.setAccess_token(strs[0].split("=")[1]);
					tku.setExpires_in(Long.parseLong(strs[1].split("=")[1]));
					tku.setOpen_id(strs[2].split("=")[1]);
					tku.setUsername(strs[5].split("=")[1]);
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
		if(witch==CompositeOuth.TAOBAO_LOGIN){
			try {
				JSONObject user = new JSONObject(result[0].toString()).getJSONObject("user_get_response").getJSONObject("user");
				tku.setAccess_token(TaoBaoToken.access_token);
				tku.setExpires_in(TaoBaoToken.short_expires_in);
				tku.setUsername(user.getString("nick"));
				finishok();
			} catch (JSONException e) {
				finishinerror();
			}
		}
		if(witch==CompositeOuth.QQ_LOGIN){
			if(q_loading_openid){
				if(result[0]!=null){
					System.out.println("????"+result[0]);
					String str = result[0].toString().split("=")[2];
					tku.setOpen_id(str);
				}
				Map<String, String> maps = new HashMap<String, String>();
				maps.put("access_token", tku.getAccess_token());
				maps.put("oauth_consumer_key", CompositeOuth.getAppkey());
				maps.put("openid", tku.getOpen_id());
				maps.put("format", "json");
				ApiRequest apis = new QUserInfoApi();
				apis.doRequest(maps, this);
				q_loading_openid=false;
				return;
			}
			if(isloadinguid){
				try {
					JSONObject job = new JSONObject(result[0].toString());
					if(!job.isNull("nickname")){
						Intent intent = new Intent();
						Bundle bunlde = new Bundle();
						bunlde.putSerializable("tokenuser",tku);
						intent.putExtras(bunlde);
						tku.setUsername(job.getString("nickname"));
						Map<String, String> map = new HashMap<String, String>();
						map.put("openid", tku.getOpen_id());
						map.put("url", CompositeOuth.to8tologin_url);
						map.put("action", CompositeOuth.qq4to8to_action);
						map.put("username", tku.getUsername());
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
				JSONObject jobb=new JSONObject(result[0].toString()).getJSONObject("data");
				if(!jobb.isNull("uid")){
					tku.setUid(jobb.getString("uid")); 
				}
			} catch (JSONException e) {
				finishinerror();
				e.printStackTrace();
				return;
			}
			
			finishok();
		}
		
	if(witch==CompositeOuth.SINA_LOGIN){
		Intent intent = new Intent();
		if(sina_accesstoken_loading){
			try {
				JSONObject job= new JSONObject(result[0].toString());
				if(!job.isNull("access_token")){
					intent.putExtra("access_token", job.getString("access_token"));
				}else{
					finishinerror();
					return;
				}
					tku.setAccess_token(job.getString("access_token"));
					tku.setExpires_in(job.getLong("expires_in"));
					tku.setOpen_id(job.getString("uid"));
					sina_accesstoken_loading=false;
					Map<String, String> maps = new HashMap<String, String>();
					maps.put("access_token", tku.getAccess_token());
					maps.put("uid", tku.getOpen_id());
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
					JSONObject jobb = new JSONObject(result[0].toString());
					if(!jobb.isNull("screen_name")){
						tku.setUsername(jobb.getString("screen_name"));
					}
					Bundle bunlde = new Bundle();
					bunlde.putSerializable("tokenuser",tku);
					Map<String, String> map = new HashMap<String, String>();
					map.put("openid", tku.getOpen_id());
					map.put("url", CompositeOuth.to8tologin_url);
					map.put("action", CompositeOuth.sina4to8to_action);
					map.put("username", tku.getUsername());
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
					JSONObject job= new JSONObject(result[0].toString()).getJSONObject("data");
					Log.i("osme", "回来了"+job.toString());
						if(!job.isNull("uid")){
							tku.setUid(job.getString("uid"));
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
	public void finishinerror(){
		
		setResult(2);
		finish();
	}
	
	public void finishok(){
		Bundle bundle = new Bundle();
		bundle.putSerializable("tokenuser",tku);
		intent = new Intent();
		intent.putExtras(bundle);
		setResult(2,intent);
		finish();
	}

}
