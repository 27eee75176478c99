package com.lorvelia.tuku.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/** What the app needs to know about the device and itself. */
public class AppInfo {

	/** 0 with no connection, 1 on Wi-Fi, 2 on another network. */
	public static int getNetworkType(Context context) {
		NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE))
				.getActiveNetworkInfo();
		if (info == null || !info.isConnected()) {
			return 0;
		}
		return info.getType() == ConnectivityManager.TYPE_WIFI ? 1 : 2;
	}
}
