/*
 * Saves a QQ token to a private preferences file and restores it. The expiry is stored as an
 * absolute time in milliseconds. readAccessToken turns it back into a remaining number of seconds
 * when it rebuilds a Tencent instance. clear wipes the file.
 */
package com.lorvelia.social;

import android.content.Context;
import android.content.SharedPreferences;

import com.tencent.connect.auth.QQToken;
import com.tencent.tauth.Tencent;

public class TencentAccessTokenKeeper {
	private static final String PREFERENCES_NAME = "tencent_sdk_android";

	private static final String KEY_APPID = "appid";

	private static final String KEY_ACCESS_TOKEN = "access_token";

	private static final String KEY_EXPIRES_IN = "expires_in";

	private static final String KEY_OPENID = "openid";

	Tencent tencent;

	public static void writeAccessToken(Context context, QQToken token) {
		if (null == context || null == token) {
			return;
		}
		SharedPreferences pref = context.getSharedPreferences(PREFERENCES_NAME,
				Context.MODE_APPEND);
		SharedPreferences.Editor editor = pref.edit();
		editor.putString(KEY_ACCESS_TOKEN, token.getAccessToken());
		// Converts the relative lifetime to an absolute time. For example, 7200 seconds becomes
		// now plus 7,200,000 ms; the 1000L keeps the multiplication in long arithmetic.
		editor.putLong(KEY_EXPIRES_IN, System.currentTimeMillis()
				+ token.getExpireTimeInSecond() * 1000L);
		editor.putString(KEY_OPENID, token.getOpenId());
		editor.commit();
	}

	/**
	 * @return 已登录的Tencent实例，token过期时为null
	 */
	public static Tencent readAccessToken(Context context, String strAppId) {
		if (null == context || null == strAppId)
			return null;
		SharedPreferences pref = context.getSharedPreferences(PREFERENCES_NAME,
				Context.MODE_APPEND);
		// If nothing is stored, the default 0 counts as expired, so an empty store yields null.
		long expiresTime = pref.getLong(KEY_EXPIRES_IN, 0);
		// An expiry exactly equal to now still passes; the next check computes zero remaining
		// seconds.
		if (expiresTime < System.currentTimeMillis()) {
			return null;
		}
		String openId = pref.getString(KEY_OPENID, "");
		String accessToken = pref.getString(KEY_ACCESS_TOKEN, "");
		// The remaining lifetime is converted back to seconds with integer division, which
		// truncates. For example, an expiry 90,500 ms ahead gives "90".
		long secondDif = (pref.getLong(KEY_EXPIRES_IN,
				System.currentTimeMillis()) - System.currentTimeMillis()) / 1000L;
		Tencent tencent = Tencent.createInstance(strAppId,context);
		tencent.setOpenId(openId);
		tencent.setAccessToken(accessToken, secondDif + "");
		return tencent;
	}

	/**
	 * 清空保存的QQToken
	 */
	public static void clear(Context context) {
		if (null == context) {
			return;
		}
		SharedPreferences pref = context.getSharedPreferences(PREFERENCES_NAME,
				Context.MODE_APPEND);
		SharedPreferences.Editor editor = pref.edit();
		// Removes every key in this preferences file, not only the three that writeAccessToken
		// writes.
		editor.clear();
		editor.commit();
	}
}
