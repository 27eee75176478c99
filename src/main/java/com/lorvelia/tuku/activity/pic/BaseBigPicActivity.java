package com.lorvelia.tuku.activity.pic;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import com.lorvelia.api.entity.picture.TMultiPic;
import com.lorvelia.api.entity.picture.TSinglePic;
import com.lorvelia.tuku.R;
import com.lorvelia.tuku.activity.base.BaseAppActivity;
import com.lorvelia.tuku.activity.pic.support.PicActionHandler;
import com.lorvelia.tuku.adapter.PicPagerAdapter;

import java.util.HashMap;
import java.util.List;

/**
 * A full-screen picture viewer: pages through getSinglePics() from the "index" extra, loads the next page of its
 * data source when the last picture is dragged, and collects the picture on screen through its action handler.
 */
public abstract class BaseBigPicActivity<T> extends BaseAppActivity {
	protected PicDataSource<T> dataSource;
	protected int currentIndex;
	protected TSinglePic currentPic;
	protected CollectHelper collectHelper;
	private PicActionHandler actionHandler;
	private PicPagerAdapter pagerAdapter;
	private ImageView collectButton;

	protected abstract List<TSinglePic> getSinglePics();

	protected abstract PicDataSource<T> createDataSource();

	public abstract void setupContentView();

	protected abstract PicActionHandler createActionHandler();

	public abstract PicPagerAdapter createPagerAdapter();

	protected abstract HashMap<String, TMultiPic> getMultiPicMap();

	protected abstract CollectHelper createCollectHelper();

	public Context getContext() {
		return this;
	}

	public CollectHelper getCollectHelper() {
		return collectHelper;
	}

	public void initData() {
		currentIndex = getIntent().getIntExtra("index", 0);
		dataSource = createDataSource();
		collectHelper = createCollectHelper();
		actionHandler = createActionHandler();
	}

	public void initViews() {
		ViewPager viewPager = (ViewPager) findView(R.id.viewPager);
		pagerAdapter = createPagerAdapter();
		viewPager.setAdapter(pagerAdapter);
		viewPager.setCurrentItem(currentIndex);
		collectButton = (ImageView) findView(R.id.btn_collect);
		collectButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				actionHandler.onCollect(currentPic);
				showCollectState();
			}
		});
		showPic(currentIndex);
		viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				BaseBigPicActivity.this.onPageScrolled(position, positionOffset, positionOffsetPixels);
			}

			@Override
			public void onPageSelected(int position) {
				showPic(position);
				BaseBigPicActivity.this.onPageSelected(position);
			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});
	}

	private void showPic(int position) {
		if (position < getSinglePics().size()) {
			currentIndex = position;
			currentPic = getSinglePics().get(position);
			showCollectState();
		}
	}

	private void showCollectState() {
		collectButton.setImageResource(collectHelper.isCollected(currentPic) ? R.drawable.icon_list_collect_light
				: R.drawable.icon_list_collect);
	}

	protected void onPageSelected(int position) {
	}

	/** Dragging the last picture loads the next page of pictures, if there is one. */
	protected void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		if (position == getSinglePics().size() - 1 && dataSource.hasMore()) {
			dataSource.loadMore(new Runnable() {
				@Override
				public void run() {
					pagerAdapter.notifyDataSetChanged();
				}
			});
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setupContentView();
		initData();
		if (!isFinishing()) {
			initViews();
		}
	}
}
