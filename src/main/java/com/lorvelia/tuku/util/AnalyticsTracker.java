package com.lorvelia.tuku.util;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

/**
 * Page and session statistics, through Umeng.
 */
public class AnalyticsTracker {

	/** 页面统计 */
	public static void trackPage(Context context) {
		// Umeng's session start is recorded on onResume, the same call trackSession makes.
		MobclickAgent.onResume(context);
	}

	/** 启动统计 */
	public static void trackSession(Context context) {
		// The very call trackPage makes; the two differ only in name.
		MobclickAgent.onResume(context);
	}
}
