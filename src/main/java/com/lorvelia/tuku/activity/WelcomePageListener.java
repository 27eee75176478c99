package com.lorvelia.tuku.activity;

import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * The guide's enter button shows on its last page only.
 */
class WelcomePageListener extends ViewPager.SimpleOnPageChangeListener {
	private final TWelcomeActivity activity;

	WelcomePageListener(TWelcomeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPageSelected(int position) {
		activity.enterButton.setVisibility(position == activity.guideImages.length - 1 ? View.VISIBLE : View.GONE);
	}
}
