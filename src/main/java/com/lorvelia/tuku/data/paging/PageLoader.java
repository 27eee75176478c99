package com.lorvelia.tuku.data.paging;

import android.widget.AbsListView;
import android.widget.BaseAdapter;

import com.lorvelia.api.network.ResultCallback;
import com.lorvelia.api.network.TDataResult;

import java.util.ArrayList;
import java.util.List;

/**
 * Pages a list: refresh() loads the first page again in place of what was shown, and scrolling to the list's end
 * loads the next page while the server has more. Each page comes from the DataProvider; the LoadCallback hears when
 * a load has ended.
 */
public class PageLoader<T> implements ResultCallback<TDataResult<List<T>>>, AbsListView.OnScrollListener {
	public static final int PAGE_SIZE = 10;

	public interface DataProvider<T> {
		void loadPage(int page, int perPage, ResultCallback<TDataResult<List<T>>> callback);
	}

	public interface LoadCallback {
		void onLoadFinished();
	}

	private final DataProvider<T> provider;
	private final LoadCallback loadCallback;
	private final List<T> dataList = new ArrayList<T>();
	private BaseAdapter adapter;
	private int loadingPage;// 正在加载的页，0为没有加载
	/**
	 * The last page that arrived. It stays 0 until the first success, which keeps scrolling from
	 * loading anything before refresh().
	 */
	private int loadedPage;
	/**
	 * The server's total. Paging stops once dataList holds that many.
	 */
	private int allRows;

	public PageLoader(DataProvider<T> provider, LoadCallback loadCallback) {
		this.provider = provider;
		this.loadCallback = loadCallback;
	}

	public List<T> getDataList() {
		return dataList;
	}

	public void setAdapter(BaseAdapter adapter) {
		this.adapter = adapter;
	}

	public AbsListView.OnScrollListener getScrollListener() {
		return this;
	}

	/**
	 * The old rows stay shown until page 1 arrives, and only then are they cleared.
	 */
	public void refresh() {
		load(1);
	}

	private void load(int page) {
		// The page is marked as busy before asking, so onScroll starts no second load meanwhile.
		loadingPage = page;
		provider.loadPage(page, PAGE_SIZE, this);
	}

	@Override
	public void onSuccess(TDataResult<List<T>> result) {
		// Only page 1 replaces the list; later pages append.
		if (loadingPage == 1) {
			dataList.clear();
		}
		// A page with null data still ends the load and updates allRows.
		if (result.getData() != null) {
			dataList.addAll(result.getData());
		}
		allRows = result.getAllRows();
		loadedPage = loadingPage;
		loadingPage = 0;
		// setAdapter must have been called before a load ends, because the adapter is used
		// unchecked.
		adapter.notifyDataSetChanged();
		loadCallback.onLoadFinished();
	}

	@Override
	public void onFailure(String message) {
		// loadedPage is kept, so the next scroll to the end asks for the same page again.
		loadingPage = 0;
		loadCallback.onLoadFinished();
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// With allRows 25: after page 1 there are 10 rows, so reaching the end loads page 2, then
		// page 3, and at 25 rows loading stops.
		if (loadingPage == 0 && loadedPage > 0 && dataList.size() < allRows
				&& firstVisibleItem + visibleItemCount >= totalItemCount) {
			load(loadedPage + 1);
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}
}
