package com.lorvelia.tuku.activity.collect;

import android.os.AsyncTask;

import com.lorvelia.tuku.db.MultiPicDao;
import com.lorvelia.tuku.db.SinglePicDao;
import com.lorvelia.tuku.db.SubjectDao;

import java.util.List;

/** Reads the three collections off the main thread, then shows their counts. */
class CollectLoadTask extends AsyncTask<Void, Void, List<?>[]> {
	private final TCollectActivity activity;

	CollectLoadTask(TCollectActivity activity) {
		this.activity = activity;
	}

	@Override
	protected List<?>[] doInBackground(Void... params) {
		return new List<?>[] { new SinglePicDao().queryAll(), new MultiPicDao().queryAll(), new SubjectDao().queryAll() };
	}

	@Override
	protected void onPostExecute(List<?>[] collections) {
		for (int i = 0; i < collections.length; i++) {
			activity.items.get(i).setData(collections[i]);
		}
		activity.adapter.notifyDataSetChanged();
	}
}
