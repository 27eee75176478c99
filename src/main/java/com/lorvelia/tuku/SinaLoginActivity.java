/*
 * Signs a user in through the Weibo SDK and then either trades the resulting identity for a site
 * uid or follows a fixed account, returning to the caller with result code 2. onCreate starts
 * authorization, and sinalauthlisener receives the token and fetches the profile with UsersAPI,
 * which fills nick, headurl and userid. It then posts message 1 or 2 to handler according to the
 * "guanzhu" extra, and handler runs getTo8Touid or guanzhuto8to. Callers tell the outcomes apart
 * by extras: uid on a successful login, "ok" after a follow, none on failure.
 */
package com.lorvelia.tuku;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.TextView;

import com.lorvelia.tuku.api.To8toParameters;
import com.lorvelia.tuku.api.To8toRequestInterfaceImp;
import com.lorvelia.tuku.api.To8toResponseListener;
import com.lorvelia.tuku.utile.Confing;
import com.lorvelia.tuku.utile.LoginManager;
import com.weibo.sdk.android.Oauth2AccessToken;
import com.weibo.sdk.android.Weibo;
import com.weibo.sdk.android.WeiboAuthListener;
import com.weibo.sdk.android.WeiboDialogError;
import com.weibo.sdk.android.WeiboException;
import com.weibo.sdk.android.net.RequestListener;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

import weibo.sdk.android.api.FriendshipsAPI;
import weibo.sdk.android.api.UsersAPI;

public class SinaLoginActivity extends Activity {
	private Weibo weibo;
	private Dialog mProgressDialog;

	private static final String SCOPE = "get_user_info,get_simple_userinfo,get_user_profile,get_app_friends,set_user_face";
	private static final String PREFERENCES_NAME = "com_weibo_sdk_android";
	private TextView mBaseMessageText, mMessageText;
	private Handler mHandler;
	private int mNeedInputParams = 1;
	/**
	 * userid, nick and headurl come from the profile response. expires_in is the raw auth-bundle
	 * string, treated as seconds when loginsuccrss converts it to an expiry time.
	 */
	private String userid, nick, headurl, expires_in;
	private Oauth2AccessToken accessToken;
	/**
	 * isrequest starts true, so the back key ends the flow as a failure until the uid request
	 * answers. guanzhuto8to holds the "guanzhu" extra, which chooses following over login.
	 */
	private boolean isrequest = true, guanzhuto8to;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.qqlogin);
		guanzhuto8to = getIntent().getBooleanExtra("guanzhu", false);
		// Wipes every entry in the PREFERENCES_NAME file each time the screen opens, so nothing
		// stored there by an earlier run carries into this sign-in.
		SharedPreferences pref = getSharedPreferences(PREFERENCES_NAME,
				Context.MODE_APPEND);
		SharedPreferences.Editor editor = pref.edit();
		editor.clear();
		editor.commit();
		 weibo = Weibo.getInstance("YOUR_WEIBO_APP_KEY",
		 "http://www.home-decor.example");
		// The result of authorization arrives in sinalauthlisener, which drives every later step.
		weibo.authorize(this, new sinalauthlisener());
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

	}

	/**
	 * 从服务器获取uid
	 */
	public void getTo8Touid() {
		// Sends the profile id as openid and nick as username, with action verify_sina_ask, as a
		// GET. Both values are set only by the profile callback, which is why this runs only
		// through handler message 1.
		To8toParameters parameters = new To8toParameters();
		parameters.addParam("url", Confing.qq_login_to8to);
		parameters.addParam("requestype", "get");
		parameters.addParam("openid", userid);
		parameters.addParam("action", "verify_sina_ask");
		parameters.addParam("username", nick);
		new To8toRequestInterfaceImp().dorequest(parameters,
				new To8toResponseListener() {
					@Override
					public void onException(Exception e, String tag) {
						Log.i("osme", e.getMessage() + "dsfsdfsf");
						isrequest = false;
						loginerror("登录失败");
					}

					@Override
					public void onComplete(JSONObject json, String tag) {
						// Either answer clears isrequest. For example,
						// {"status":"ok","data":{"uid":"42"}} calls loginsuccrss("42"), while a
						// missing or different status, or a missing data.uid, ends as a failure.
						isrequest = false;
						Log.i("osme", json.toString() + "sdsdsdsdsdsdsdsd");
						try {
							if (!json.isNull("status")
									&& json.getString("status").equals("ok")) {
								String uid = json.getJSONObject("data")
										.getString("uid");
								loginsuccrss(uid);
							} else {
								loginerror("登录失败");
							}
						} catch (JSONException e) {
							loginerror("登录失败");
						}
					}
				}, SinaLoginActivity.this, "");
	}

	public void loginerror(String info) {
		// Failure sets result code 2 with no extras.
		setResult(2);
		finish();
	}

	public void loginsuccrss(String uid) {
		LoginManager manager = new LoginManager(SinaLoginActivity.this);
		// endtime is an absolute expiry in milliseconds. With expires_in "3600" and the clock at
		// 1,000,000 ms, it is 1,000,000 + 3,600,000 = 4,600,000.
		long endtime = System.currentTimeMillis()
				+ Long.parseLong(expires_in) * 1000;
		String info = weibo.accessToken.getToken() + "&" + userid + "&"
				+ endtime;
		// Stores token&userid&endtime as the binding and nick&headurl&uid as the login record, and
		// sets the shared static uid before returning the extras.
		manager.snsBindSina(info);
		To8toApplication.uid = uid;
		manager.saveLogin(nick + "&" + headurl + "&" + uid);
		Intent intent = new Intent();
		intent.putExtra("uid", uid);
		intent.putExtra("username", nick);
		intent.putExtra("headurl", headurl);
		setResult(2, intent);
		finish();
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// While the request flag is set, back ends the screen as a failed login, and the key event
		// is not passed to super.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && isrequest) {
			loginerror("");
			return false;
		} else
			return super.dispatchKeyEvent(event);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	/**
	 * An SDK exception, a dialog error or a cancel each finish the screen through loginerror.
	 */
	class sinalauthlisener implements WeiboAuthListener {
		@Override
		public void onWeiboException(WeiboException e) {
			Log.i("osme", (e.getMessage() + ""));
			loginerror("");
		}

		@Override
		public void onError(WeiboDialogError e) {
			Log.i("osme", (e.getMessage() + ""));
			loginerror("");
		}

		@Override
		public void onComplete(Bundle values) {
			String token = values.getString("access_token");
			expires_in = values.getString("expires_in");
			// The bundle's uid must parse as a long for the profile call; expires_in is kept both
			// in the field and in the token.
			long uid = Long.parseLong(values.getString("uid"));
			accessToken = new Oauth2AccessToken(token, values.getString("expires_in"));
			new UsersAPI(accessToken).show(uid, new RequestListener() {

				@Override
				public void onIOException(IOException e) {
					loginerror("");
				}

				@Override
				public void onError(WeiboException e) {
					loginerror("");
				}

				@Override
				public void onComplete(String response) {
					try {
						// The profile JSON must contain name, avatar_large and id, and a missing
						// key ends as a failure. handler was created with the activity on the main
						// thread, so the next step runs there whichever thread delivered this
						// response.
						JSONObject user = new JSONObject(response.toString());
						nick = user.getString("name");
						headurl = user.getString("avatar_large");
						userid = user.getString("id");
						if (guanzhuto8to) {
							handler.sendEmptyMessage(2);
						} else {
							handler.sendEmptyMessage(1);
						}
					} catch (JSONException e) {
						e.printStackTrace();
						loginerror("");
					}
				}
			});
		}

		@Override
		public void onCancel() {
			loginerror("");
		}
	}

	/**
	 * 1.登录成功    2.关注新浪
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Each code is checked on its own; any value other than 1 or 2 does nothing.
			if (msg.what == 1) {
				getTo8Touid();
			}
			if (msg.what == 2) {
				// 关注新浪
				guanzhuto8to();
			}

		};
	};
	
	/**
	 * 关注新浪
	 */
	private void guanzhuto8to() {
		// Follows a fixed account id using the token from the auth step, and reports the outcome
		// to guanzhulistener.
		new FriendshipsAPI(accessToken).create(1896638514L, "示例账号", guanzhulistener);
	}

	/**
	 * Every outcome sets result code 2 with the boolean extra "ok", which is true only when the
	 * create call completed. This path stores no uid, so following does not log the user in.
	 */
	RequestListener guanzhulistener = new RequestListener() {

		@Override
		public void onIOException(IOException e) {
			Intent intent = new Intent();
			intent.putExtra("ok", false);
			setResult(2, intent);
			finish();
		}

		@Override
		public void onError(WeiboException e) {
			Intent intent = new Intent();
			intent.putExtra("ok", false);
			setResult(2, intent);
			finish();
		}

		@Override
		public void onComplete(String response) {
			Intent intent = new Intent();
			intent.putExtra("ok", true);
			setResult(2, intent);
			finish();
		}
	};
}
