package com.lorvelia.tuku.activity.pic;

import com.lorvelia.tuku.adapter.PicPagerAdapter;

/** The pages of the set viewer: the pictures of all its sets in a row. */
class MultiPicPagerAdapter extends PicPagerAdapter {

	MultiPicPagerAdapter(TBigMultiPicActivity activity) {
		// Pages over the activity's list as it stands at each getCount().
		super(activity, activity.getSinglePics());
	}
}
