/*
 * Toggles whether the picture on screen is collected, asking the viewer for its collect helper on
 * each tap.
 */
package com.lorvelia.tuku.activity.pic.support;

import com.lorvelia.api.entity.picture.TSinglePic;
import com.lorvelia.tuku.activity.pic.CollectHelper;
import com.lorvelia.tuku.activity.pic.TBigSinglePicActivity;

/** The single picture viewer collects the picture itself. */
public class SinglePicActionHandler implements PicActionHandler {
	private final TBigSinglePicActivity activity;

	public SinglePicActionHandler(TBigSinglePicActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCollect(TSinglePic pic) {
		CollectHelper helper = activity.getCollectHelper();
		// The picture itself is the collected item here, not the set it may belong to.
		if (helper.isCollected(pic)) {
			helper.uncollect(pic);
		} else {
			helper.collect(pic);
		}
	}
}
