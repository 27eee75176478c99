package com.lorvelia.tuku.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.lorvelia.tuku.util.PreferenceStore;

/**
 * Leaves the splash: on the first start for the guide, else for the main screen (tag=true).
 */
class SplashHandler extends Handler {
	private final TIndexActivity activity;

	SplashHandler(TIndexActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		Intent intent = new Intent();
		if (PreferenceStore.getInt("IS_FIRST_START", 1) == 1) {
			PreferenceStore.putInt("IS_FIRST_START", 0);
			intent.setClass(activity, TWelcomeActivity.class);
		} else {
			intent.setClass(activity, TMainActivity.class);
			intent.putExtra("tag", true);
		}
		activity.startActivity(intent);
		activity.finish();
	}
}
