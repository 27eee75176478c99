package com.lorvelia.tuku.activity.pic;

import com.lorvelia.api.entity.picture.TSinglePic;
import com.lorvelia.tuku.adapter.PicPagerAdapter;

import java.util.List;

/** The pages of the set viewer: the pictures of all its sets in a row. */
class MultiPicPagerAdapter extends PicPagerAdapter {
	private final TBigMultiPicActivity activity;

	MultiPicPagerAdapter(TBigMultiPicActivity activity) {
		super(activity);
		this.activity = activity;
	}

	@Override
	protected List<TSinglePic> getPics() {
		return activity.getSinglePics();
	}
}
