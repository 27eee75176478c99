package com.lorvelia.tuku.activity.collect;

import com.lorvelia.tuku.activity.pic.support.OnPicClickListener;

/** A tap on a collected picture opens it in the viewer. */
class SinglePicClickCallback implements OnPicClickListener {
	private final TSinglePicCollectActivity activity;

	SinglePicClickCallback(TSinglePicCollectActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPicClick(int position) {
		activity.onItemOpen(position, activity.getItems().get(position));
	}
}
