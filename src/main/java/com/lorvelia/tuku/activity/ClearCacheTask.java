package com.lorvelia.tuku.activity;

import android.os.AsyncTask;
import android.view.View;

import java.io.File;

/** Deletes the app's cache files off the main thread, then shows the size left and takes taps again. */
class ClearCacheTask extends AsyncTask<Void, Void, Long> {
	private final TSettingActivity activity;

	ClearCacheTask(TSettingActivity activity) {
		this.activity = activity;
	}

	private static void deleteChildren(File dir) {
		File[] children = dir.listFiles();
		if (children != null) {
			for (File child : children) {
				deleteChildren(child);
				child.delete();
			}
		}
	}

	@Override
	protected Long doInBackground(Void... params) {
		deleteChildren(activity.getCacheDir());
		return CacheSizeTask.sizeOf(activity.getCacheDir());
	}

	@Override
	protected void onPostExecute(Long size) {
		activity.cacheSizeText.setText(activity.formatSize(size));
		activity.clearCacheText.setText("清除缓存");
		activity.clearProgress.setVisibility(View.GONE);
		activity.clearCacheButton.setOnClickListener(activity);
	}
}
