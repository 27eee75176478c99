package com.lorvelia.tuku.utile;

import android.content.Context;
import android.content.SharedPreferences;

import com.lorvelia.tuku.To8toApplication;
import com.smile.compositeouth.TokenAndUserInfo;

import java.util.HashMap;
import java.util.Map;

/**
 * Keeps the signed-in user ("username&headurl&uid") and the QQ and Sina bindings ("token&openid&end time in ms") in
 * preferences, and fills To8toApplication's fields from them.
 */
public class LoginManager {
	private static final String LOGIN = "login", QQ = "sns_qq", SINA = "sns_sina";
	private final SharedPreferences prefs;

	public LoginManager(Context context) {
		prefs = context.getSharedPreferences("loginmanager", Context.MODE_PRIVATE);
	}

	public void saveLogin(String info) {
		// commit writes synchronously, so initlogin reads the new value straight after.
		prefs.edit().putString(LOGIN, info).commit();
		initlogin();
	}

	public void snsBindQQ(String info) {
		prefs.edit().putString(QQ, info).commit();
	}

	public void snsBindSina(String info) {
		prefs.edit().putString(SINA, info).commit();
	}

	/** The QQ binding (AccressToken, OPenid, expires_in: its end in ms), or null when none is valid. */
	public Map<String, String> getSnsQQinfo() {
		return sns(QQ);
	}

	public Map<String, String> getSnsSinainfo() {
		return sns(SINA);
	}

	/** Puts the saved user and bindings into To8toApplication. */
	public void initlogin() {
		// The -1 limit keeps empty trailing parts, so "&&" gives three empty strings and "name&&"
		// still has an index 2. A saved value needs at least two '&'.
		String[] login = prefs.getString(LOGIN, "&&").split("&", -1);
		To8toApplication.username = login[0];
		To8toApplication.headurl = login[1];
		To8toApplication.uid = login[2];
		To8toApplication app = To8toApplication.getInstance();
		// The application object may not exist yet; then only the static fields are filled.
		if (app != null) {
			app.qqtokenuser = tokenuser(getSnsQQinfo());
			app.sinatokenuser = tokenuser(getSnsSinainfo());
		}
	}

	private Map<String, String> sns(String key) {
		String info = prefs.getString(key, null);
		if (info == null) {
			return null;
		}
		// Empty trailing parts are dropped here. Fewer than three parts counts as no binding.
		String[] parts = info.split("&");
		// parts[2] must parse as a long. An end time already past counts as no binding.
		if (parts.length < 3 || Long.parseLong(parts[2]) < System.currentTimeMillis()) {
			return null;
		}
		Map<String, String> map = new HashMap<String, String>();
		map.put("AccressToken", parts[0]);
		map.put("OPenid", parts[1]);
		map.put("expires_in", parts[2]);
		return map;
	}

	private static TokenAndUserInfo tokenuser(Map<String, String> info) {
		if (info == null) {
			return null;
		}
		TokenAndUserInfo user = new TokenAndUserInfo();
		user.setAccess_token(info.get("AccressToken"));
		user.setOpen_id(info.get("OPenid"));
		user.setExpires_in(Long.parseLong(info.get("expires_in")));
		return user;
	}
}
