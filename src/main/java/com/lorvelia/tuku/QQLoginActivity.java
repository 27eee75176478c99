/*
 * Runs a QQ sign-in through the Tencent SDK, then swaps the QQ identity for an app user id and
 * hands the outcome back to the calling activity. onCreate starts reAuth. The SDK delivers the
 * result through onActivityResult to BaseUiListener, which keeps the token lifetime and calls
 * LoadUserinfo. userinfoCallback stores the nickname and avatar, then signals handler so
 * getTo8Touid runs on the main thread. A server reply of status ok leads to loginsuccrss. Each
 * path ends in loginerror or loginsuccrss, and both finish with result code 2.
 */
package com.lorvelia.tuku;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.widget.TextView;

import com.tencent.open.HttpStatusException;
import com.tencent.open.NetworkUnavailableException;
import com.tencent.tauth.IRequestListener;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.lorvelia.tuku.api.To8toParameters;
import com.lorvelia.tuku.api.To8toRequestInterfaceImp;
import com.lorvelia.tuku.api.To8toResponseListener;
import com.lorvelia.tuku.utile.Confing;
import com.lorvelia.tuku.utile.LoginManager;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;

import org.apache.http.conn.ConnectTimeoutException;
import org.json.JSONException;
import org.json.JSONObject;

public class QQLoginActivity extends Activity {
	


	private Tencent mTencent;
	/**
	 * Permissions asked for on every reAuth. Changing them changes what the token may call,
	 * including the get_simple_userinfo request below.
	 */
	private static final String SCOPE = "get_user_info,get_simple_userinfo,get_user_profile,get_app_friends,set_user_face";
	private Dialog mProgressDialog;
	private Handler mHandler;
	private TextView mMessageText, mBaseMessageText;
	private int mNeedInputParams = 1;

	/**
	 * Filled in order during sign-in: first expires_in by BaseUiListener (seconds, as a string),
	 * then nick and headurl by userinfoCallback. getTo8Touid and loginsuccrss read them
	 * afterwards.
	 */
	private String nick, headurl,expires_in;
	private boolean isbindshare;
	/**
	 * Built on the main thread along with the activity, so message 1 posted from the SDK callback
	 * runs getTo8Touid there and not on the request thread.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			if (msg.what == 1) {
				getTo8Touid();
			}
		};
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.qqlogin);
         isbindshare=getIntent().getBooleanExtra("isbindshare", false);
		mTencent = Tencent.createInstance(Confing.QQ_APPID,
				this.getApplicationContext());
		// A still-valid session is logged out first, so each visit forces a fresh authorization
		// and a fresh expires_in.
		if (!mTencent.isSessionValid()) {
			mTencent.reAuth(this, SCOPE, new BaseUiListener());
		} else {
			mTencent.logout(this);
			mTencent.reAuth(this, SCOPE, new BaseUiListener());
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// This forwarding is needed because the SDK passes the reAuth outcome to BaseUiListener
		// only through this call.
		mTencent.onActivityResult(requestCode, resultCode, data);
	}

	public void LoadUserinfo() {
		Bundle bundle = new Bundle();
		bundle.putString("access_token", mTencent.getAccessToken());
		bundle.putString("oauth_consumer_key", mTencent.getAppId());
		bundle.putString("openid", mTencent.getOpenId());
		mTencent.requestAsync("user/get_simple_userinfo", bundle,
				"GET", new userinfoCallback(), "userinfo");
	}

	/**
	 * Asks the app server to verify the QQ openid together with the nickname. Only a reply whose
	 * status is "ok" and that carries data.uid counts as success. A missing status, any other
	 * status or a missing uid all end in loginerror.
	 */
	public void getTo8Touid() {
		To8toParameters parameters = new To8toParameters();
		parameters.addParam("url", Confing.qq_login_to8to);
		parameters.addParam("requestype", "get");
		parameters.addParam("openid", mTencent.getOpenId());
		parameters.addParam("action", "verify_qq_ask");
		parameters.addParam("username", nick);
		new To8toRequestInterfaceImp().dorequest(parameters,
				new To8toResponseListener() {

					@Override
					public void onException(Exception e, String tag) {
						Log.i("osme", e.getMessage() + "dsfsdfsf");
						loginerror("登录失败");
					}

					@Override
					public void onComplete(JSONObject json, String tag) {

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
				}, this, "");
	}

	/**
	 * The info text is not used. The caller gets result code 2 with no intent data.
	 */
	public void loginerror(String info) {
		setResult(2);
		finish();
	}

	/**
	 * Example: expires_in "7776000" gives endtime = now + 7,776,000,000 ms, saved as
	 * token&openid&endtime. SNSPushActivity later turns that absolute time back into remaining
	 * seconds. This uses the same code 2 as loginerror, so only the attached extras mark success.
	 */
	public void loginsuccrss(String uid) {
		LoginManager mLoginManager = new LoginManager(this);
		long endtime = System.currentTimeMillis()
				+ (Long.parseLong(expires_in) * 1000);
		String info = mTencent.getAccessToken() + "&"
				+ mTencent.getOpenId() + "&" + endtime;
		mLoginManager.snsBindQQ(info);
		new LoginManager(this).saveLogin(nick + "&" + headurl + "&" + uid);
		To8toApplication.uid = uid;
		Log.i("osme", "等率成功 ");
		Intent intent = new Intent();
		intent.putExtra("uid", uid);
		intent.putExtra("username", nick);
		intent.putExtra("headurl", headurl);
		setResult(2, intent);
		finish();
	}

	class userinfoCallback implements IRequestListener {

		@Override
		public void onComplete(JSONObject response, Object state) {
			Log.i("osme", response.toString());
			try {
				nick = response.getString("nickname");
				Log.i("osme", nick);
				headurl=response.getString("figureurl_2");
				handler.sendEmptyMessage(1);

			} catch (JSONException e) {
				loginerror(e.getMessage());
				e.printStackTrace();
			}
		}

		@Override
		public void onConnectTimeoutException(ConnectTimeoutException e,
				Object state) {
			loginerror("超时");

		}

		@Override
		public void onHttpStatusException(HttpStatusException e, Object state) {
			loginerror(e.getMessage());

		}

		@Override
		public void onIOException(IOException e, Object state) {
			loginerror(e.getMessage());

		}

		@Override
		public void onJSONException(JSONException e, Object state) {
			loginerror(e.getMessage());

		}

		@Override
		public void onMalformedURLException(MalformedURLException e,
				Object state) {
			loginerror(e.getMessage());

		}

		@Override
		public void onNetworkUnavailableException(
				NetworkUnavailableException e, Object state) {
			loginerror(e.getMessage());

		}

		@Override
		public void onSocketTimeoutException(SocketTimeoutException e,
				Object state) {
			loginerror("超时");

		}

		@Override
		public void onUnknowException(Exception e, Object state) {
			loginerror(e.getMessage());

		}

	}

	private class BaseUiListener implements IUiListener {

		@Override
		public void onComplete(JSONObject response) {
			doComplete(response);
		}

		/**
		 * A missing expires_in is only printed. User-info loading still goes on, with the field
		 * left as it was.
		 */
		protected void doComplete(JSONObject values) {

			try {
				expires_in=values.getString("expires_in");
			} catch (JSONException e) {
				e.printStackTrace();
			}
			LoadUserinfo();
		}

		@Override
		public void onError(UiError e) {
			Log.i("osme",e.errorMessage);
			loginerror(e.errorMessage);
		}

		@Override
		public void onCancel() {
			// Cancelling is handled as a failure.
			loginerror("");

		}
	}
}
