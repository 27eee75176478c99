package com.lorvelia.tuku.activity.pic;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import com.lorvelia.tuku.R;
import com.lorvelia.tuku.activity.base.TBaseFragment;
import com.lorvelia.tuku.activity.pic.support.OnPicClickListener;
import com.lorvelia.tuku.util.DensityUtil;
import com.lorvelia.tuku.view.sgv.StaggeredAdapter;
import com.lorvelia.tuku.view.sgv.StaggeredGridView;

import java.util.List;

/**
 * A picture list of the main screen: its data source's pictures in a two-column staggered grid, the next page
 * loaded when the grid is scrolled to its end, and the main screen's filter choices applied to it.
 */
public abstract class BasePicFragment<T> extends TBaseFragment implements OnPicClickListener,
		ViewTreeObserver.OnScrollChangedListener {
	protected Context context;
	private PicDataSource<T> dataSource;
	private StaggeredAdapter adapter;
	private StaggeredGridView gridView;

	protected abstract PicDataSource<T> createDataSource();

	protected abstract StaggeredAdapter createAdapter(List<T> list);

	protected abstract void onItemClick(int index);

	protected void launch(Intent intent) {
		startActivity(intent);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.activity_multi_spic_detail, container, false);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		initBase();
		context = getHostActivity();
		dataSource = createDataSource();
		adapter = createAdapter(dataSource.getData());
		adapter.setOnPicClickListener(this);
		// The grid is the fragment's whole view (the main screen's layout gives it the fragment's id).
		gridView = (StaggeredGridView) getContentView();
		gridView.setColumnCount(2);
		gridView.setItemMargin(DensityUtil.dipToPx(12, context));
		gridView.setAdapter(adapter);
		gridView.getViewTreeObserver().addOnScrollChangedListener(this);
		loadMore();
	}

	private void loadMore() {
		dataSource.loadMore(new Runnable() {
			@Override
			public void run() {
				adapter.notifyDataSetChanged();
			}
		});
	}

	/**
	 * 筛选：丢掉已加载的图片，按筛选条件重新加载第一页
	 */
	public void applyFilter(String first, String second, String third, String fourth, int initialize) {
		((ServerPicSource<T>) dataSource).applyFilter(first, second, third, fourth, initialize);
		adapter.notifyDataSetChanged();
		loadMore();
	}

	/** Whether this list is the one shown, so the filter bar's choices are its own (the space filters). */
	public boolean isSpaceFilterMode() {
		return !isHidden();
	}

	@Override
	public void onPicClick(int position) {
		onItemClick(position);
	}

	@Override
	public void onScrollChanged() {
		View content = gridView.getChildAt(0);
		if (content != null && gridView.getScrollY() + gridView.getHeight() >= content.getHeight()) {
			loadMore();
		}
	}
}
