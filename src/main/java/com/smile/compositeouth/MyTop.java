package com.smile.compositeouth;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

/**
 * Calls to the Taobao open platform (TOP): its gateway and the signed parameters of a call.
 */
public class MyTop {
	public static String home = "http://gw.api.taobao.com/router/rest";

	/** The call's params with the system params (app key, session, time, format) and the md5 sign over them all. */
	public static Map<String, String> getSignMap(Map<String, String> params) {
		// The TreeMap sorts the keys, giving the sign its key order. System params overwrite call
		// params of the same name.
		TreeMap<String, String> map = new TreeMap<String, String>(params);
		map.put("app_key", CompositeOuth.getAppkey());
		map.put("session", TaoBaoToken.access_token);
		map.put("timestamp", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date()));
		map.put("format", "json");
		map.put("v", "2.0");
		map.put("sign_method", "md5");
		// Sign input is the secret, then each key followed by its value in key order, then the
		// secret again.
		StringBuilder sb = new StringBuilder(CompositeOuth.getAppsecret());
		for (Map.Entry<String, String> e : map.entrySet()) {
			sb.append(e.getKey()).append(e.getValue());
		}
		sb.append(CompositeOuth.getAppsecret());
		try {
			StringBuilder sign = new StringBuilder();
			for (byte b : MessageDigest.getInstance("MD5").digest(sb.toString().getBytes("UTF-8"))) {
				// Upper-case hex, two digits per byte, so 32 characters.
				sign.append(String.format("%02X", b));
			}
			map.put("sign", sign.toString());
		} catch (NoSuchAlgorithmException | UnsupportedEncodingException e) {
			// Java requires every platform to have MD5 and UTF-8, so this is not expected to
			// happen.
			throw new IllegalStateException(e);
		}
		return map;
	}
}
