package com.lorvelia.tuku.activity;

import android.os.AsyncTask;

import java.io.File;

/** Adds up the app's cache files off the main thread, then shows their size. */
class CacheSizeTask extends AsyncTask<Void, Void, Long> {
	private final TSettingActivity activity;

	CacheSizeTask(TSettingActivity activity) {
		this.activity = activity;
	}

	static long sizeOf(File file) {
		if (file.isFile()) {
			return file.length();
		}
		long size = 0;
		File[] children = file.listFiles();
		if (children != null) {
			for (File child : children) {
				size += sizeOf(child);
			}
		}
		return size;
	}

	@Override
	protected Long doInBackground(Void... params) {
		return sizeOf(activity.getCacheDir());
	}

	@Override
	protected void onPostExecute(Long size) {
		activity.cacheSizeText.setText(activity.formatSize(size));
	}
}
