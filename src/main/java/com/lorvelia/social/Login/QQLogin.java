/*
 * Runs a QQ login through the Tencent SDK. onStart builds a Tencent instance from the config's app
 * id, logs out any valid session and starts the login. On completion the openid, expiry and access
 * token go into the data map, onto the Tencent instance and into stored preferences, and
 * loadUserInfo then adds the nickname and avatar URL before passing the map to the callback's
 * onSuccess. SDK errors become onError, while cancellation, a failed instance and an unreadable
 * token response become onCancel.
 */
package com.lorvelia.social.Login;

import android.app.Activity;
import android.content.Intent;

import com.tencent.connect.UserInfo;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.lorvelia.social.PLatFormInf;
import com.lorvelia.social.TSConstans;
import com.lorvelia.social.TencentAccessTokenKeeper;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

class QQLogin implements LoginInterface {

	private Activity context;

	private LoginCallback loginCallback;

	private Tencent mTencent;

	/**
	 * Created once in the constructor and filled by both the token step and the user-info step;
	 * the same map instance is handed to onSuccess.
	 */
	public Map<String, String> data;
	
	QQLogin(LoginCallback loginCallback) {
		
		this.loginCallback = loginCallback;

		data = new HashMap<String, String>();
	}

	@Override
	public void onStart(final Activity context, PLatFormInf config) {

		this.context = context;

		try {
			// A failure to create the instance is reported as a cancel, not as an error.
			mTencent = Tencent.createInstance(config.getAppid(),
					this.context);
		} catch (Exception e) {
			e.printStackTrace();
			if (context != null && loginCallback != null)
				loginCallback.onCancel();
			return;
		}

		// Only doComplete is overridden; error and cancel handling come from BaseUiListener.
		IUiListener listener = new BaseUiListener(context) {
			protected void doComplete(JSONObject values) {
				try {
					if (context != null) {

						String openId = values.getString("openid");

						data.put(TSConstans.INF_OPENID, openId);

						String expires = values.getString("expires_in");

						data.put(TSConstans.INF_EXPIRES_IN, expires);

						String accessToken = values.getString("access_token");

						data.put(TSConstans.INF_ACCESS_TOKEN, accessToken);
						// The token must be set on mTencent first: both the stored copy and the
						// later user-info request read it back through getQQToken().
						mTencent.setOpenId(openId);
						mTencent.setAccessToken(accessToken, expires);

						TencentAccessTokenKeeper.writeAccessToken(context,
								mTencent.getQQToken());
						loadUserInfo();
					}
				} catch (JSONException e) {
					e.printStackTrace();
					if (context != null && loginCallback != null)
						loginCallback.onCancel();
				}
			};
		};
		if (mTencent == null) {
			if (context != null && loginCallback != null)
				loginCallback.onCancel();
			return;
		}
		// An existing session is logged out so that a fresh authorization runs; the login call is
		// made only when the session is no longer valid.
		if (mTencent.isSessionValid()) {
			mTencent.logout(this.context);
		}
		if (context != null && !mTencent.isSessionValid())
			mTencent.login(this.context, "all", listener);
	}

	@Override
	public void onSuccess(Map<String, String> map) {
		if (loginCallback != null) {
			loginCallback.onSuccess(map);
		}
	}

	@Override
	public void onError(final int errCode, String msg) {

		if (loginCallback != null)
			loginCallback.onError(errCode, msg);
	}

	private void loadUserInfo() {

		UserInfo info = new UserInfo(context, mTencent.getQQToken());
		info.getUserInfo(new IUiListener() {
			@Override
			public void onComplete(Object obj) {
				JSONObject response = (JSONObject) obj;
				if (context != null) {
					try {

						data.put(TSConstans.INF_NICK, response.getString("nickname"));

						data.put(TSConstans.INF_HEAD_URL, response.getString("figureurl_2"));

						// Goes through this class's onSuccess, which forwards the map only when a
						// callback was given.
						onSuccess(data);

					} catch (JSONException e) {
						if (context != null)

							QQLogin.this.onError(TSConstans.ErrorCode_QQException, e.getMessage()
									.toString());
					}
				}
			}

			@Override
			public void onError(UiError uiError) {
				if (context != null)
					QQLogin.this.onError(TSConstans.ErrorCode_QQException, "" + uiError.errorMessage);
			}

			@Override
			public void onCancel() {
				if (context != null && loginCallback != null)
					loginCallback.onCancel();
			}
		});
	}

	/**
	 * 基于BaseUiLister进行自定义合适的类，只处理操作成功，即需要解析JsonOb不同的类就可以精简代码
	 * 
	 */
	private class BaseUiListener implements IUiListener {
		public Activity context;

		private BaseUiListener(Activity context) {
			this.context = context;
		}

		@Override
		public void onComplete(Object response) {
			if (context != null) {

				doComplete((JSONObject) response);
			}
		}

		protected void doComplete(JSONObject values) {
		}

		@Override
		public void onError(UiError uiError) {
			if (context != null) {
				QQLogin.this.onError(uiError.errorCode, uiError.errorMessage);
			}
		}

		@Override
		public void onCancel() {
			if (context != null && loginCallback != null) {
				// SDK resources are released before the cancel is reported.
				mTencent.releaseResource();
				loginCallback.onCancel();
			}
		}
	}

	void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Hands the result to the Tencent SDK's static handler and passes no extra listener.
		Tencent.onActivityResultData(requestCode, resultCode, data, null);
	}
}
