package com.lorvelia.tuku.activity.pic;

import android.os.Handler;
import android.os.Looper;

import com.lorvelia.api.entity.picture.TPicParamter;
import com.lorvelia.api.network.TDataResult;

import java.util.ArrayList;
import java.util.List;

/**
 * Pictures loaded from the app server page after page, off the main thread; a page that fails is asked again next
 * time.
 */
abstract class ServerPicSource<T> implements PicDataSource<T> {
	private final List<T> data = new ArrayList<T>();
	private final TPicParamter param = new TPicParamter();
	private int allRows = -1;
	private boolean loading;

	abstract TDataResult<List<T>> fetch(TPicParamter param) throws Exception;

	/** Called on the main thread with each page as it is added. */
	void onPage(List<T> page) {
	}

	@Override
	public List<T> getData() {
		return data;
	}

	@Override
	public boolean hasMore() {
		return allRows < 0 || data.size() < allRows;
	}

	@Override
	public void loadMore(final Runnable onLoaded) {
		if (loading || !hasMore()) {
			return;
		}
		loading = true;
		param.setPage(param.getPage() + 1);
		new Thread(new Runnable() {
			@Override
			public void run() {
				TDataResult<List<T>> result = null;
				try {
					result = fetch(param);
				} catch (Exception e) {
					param.setPage(param.getPage() - 1);
				}
				final TDataResult<List<T>> loaded = result;
				new Handler(Looper.getMainLooper()).post(new Runnable() {
					@Override
					public void run() {
						loading = false;
						if (loaded != null && loaded.getData() != null) {
							data.addAll(loaded.getData());
							allRows = loaded.getAllRows();
							onPage(loaded.getData());
						}
						onLoaded.run();
					}
				});
			}
		}).start();
	}
}
