package com.lorvelia.tuku.activity.pic;

import android.support.v4.view.ViewPager;

/** On a page change the page left behind gets its zoom reset, then the new page becomes the current index. */
class BigPicPageChangeListener extends ViewPager.SimpleOnPageChangeListener {
	private final TCommBigPicActivity activity;

	BigPicPageChangeListener(TCommBigPicActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPageSelected(int position) {
		activity.resetCurrentImageZoom();
		activity.index = position;
	}
}
