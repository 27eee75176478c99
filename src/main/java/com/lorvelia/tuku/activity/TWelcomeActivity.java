/*
 * Shows three guide images in a swipeable pager with a page marker and an enter button. The
 * adapter is built first because initViews sets it on the pager. The marker is bound to the pager
 * and given WelcomePageListener for page changes. Taps on the enter button go to
 * EnterClickListener.
 */
package com.lorvelia.tuku.activity;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.widget.ImageView;

import com.lorvelia.tuku.R;
import com.lorvelia.tuku.adapter.GuidePagerAdapter;
import com.lorvelia.tuku.activity.base.BaseAppActivity;
import com.lorvelia.tuku.view.PageMark;

public class TWelcomeActivity extends BaseAppActivity {

	private ViewPager viewPager;
	private GuidePagerAdapter guideAdapter;
	ImageView enterButton;
	PageMark pageMark;

    /**
     * 引导页图片
     */
	int[] guideImages = new int[] { R.drawable.guide_1, R.drawable.guide_2,
			R.drawable.guide_3 };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_welcome);
		initAdapter();
		initViews();
	}

	public void initAdapter() {
		guideAdapter = new GuidePagerAdapter(this, guideImages);
	}

	public void initViews() {
		viewPager = (ViewPager) findView(R.id.vp_index);
		viewPager.setAdapter(guideAdapter);
		viewPager.setCurrentItem(0);
		enterButton = (ImageView) findView(R.id.image_enter);
		pageMark = (PageMark) findView(R.id.page_mark);
		pageMark.setViewPager(viewPager);
		pageMark.setOnPageChangeListener(new WelcomePageListener(this));
		enterButton.setOnClickListener(new EnterClickListener(this));

	}
}
