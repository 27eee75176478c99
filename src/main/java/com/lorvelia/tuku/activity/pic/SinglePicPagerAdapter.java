package com.lorvelia.tuku.activity.pic;

import com.lorvelia.tuku.adapter.PicPagerAdapter;

/** The pages of the single picture viewer. */
class SinglePicPagerAdapter extends PicPagerAdapter {

	SinglePicPagerAdapter(TBigSinglePicActivity activity) {
		// Pages over the single viewer's list as it stands at each getCount().
		super(activity, activity.getSinglePics());
	}
}
