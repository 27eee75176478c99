package com.lorvelia.tuku.activity.pic;

import com.lorvelia.api.entity.picture.TSinglePic;
import com.lorvelia.tuku.adapter.PicPagerAdapter;

import java.util.List;

/** The pages of the single picture viewer. */
class SinglePicPagerAdapter extends PicPagerAdapter {
	private final TBigSinglePicActivity activity;

	SinglePicPagerAdapter(TBigSinglePicActivity activity) {
		super(activity);
		this.activity = activity;
	}

	@Override
	protected List<TSinglePic> getPics() {
		return activity.getSinglePics();
	}
}
