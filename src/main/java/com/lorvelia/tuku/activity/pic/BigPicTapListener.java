package com.lorvelia.tuku.activity.pic;

import com.lorvelia.tuku.adapter.BigPicPagerAdapter;

/** A tap on a picture closes the gallery. */
class BigPicTapListener implements BigPicPagerAdapter.OnImageTapListener {
	private final TCommBigPicActivity activity;

	BigPicTapListener(TCommBigPicActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onImageTap(int position) {
		activity.finish();
	}
}
