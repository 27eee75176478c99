package com.lorvelia.tuku.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;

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

	/** A count such as "3/12": the first part at firstSp, the rest at restSp. */
	public static Spannable buildCountText(String first, String rest, int firstSp, int restSp) {
		SpannableString text = new SpannableString(first + rest);
		text.setSpan(new AbsoluteSizeSpan(firstSp, true), 0, first.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		text.setSpan(new AbsoluteSizeSpan(restSp, true), first.length(), text.length(),
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		return text;
	}
}
