/*
 * Toggles whether the whole set of the picture on screen is collected, through the viewer's
 * collect helper.
 */
package com.lorvelia.tuku.activity.pic.support;

import com.lorvelia.api.entity.picture.TMultiPic;
import com.lorvelia.api.entity.picture.TSinglePic;
import com.lorvelia.tuku.activity.pic.CollectHelper;
import com.lorvelia.tuku.activity.pic.TBigMultiPicActivity;

/** The set viewer collects the set of the picture on screen. */
public class MultiPicActionHandler implements PicActionHandler {
	private final TBigMultiPicActivity activity;

	public MultiPicActionHandler(TBigMultiPicActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCollect(TSinglePic pic) {
		CollectHelper helper = activity.getCollectHelper();
		// The picture carries its set because PicStateManager links each picture to its set when a
		// page of sets loads.
		TMultiPic set = pic.getMultiPic();
		if (helper.isCollected(set)) {
			helper.uncollect(set);
		} else {
			helper.collect(set);
		}
	}
}
