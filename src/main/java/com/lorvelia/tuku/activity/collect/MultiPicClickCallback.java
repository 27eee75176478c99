package com.lorvelia.tuku.activity.collect;

import com.lorvelia.tuku.activity.pic.support.OnPicClickListener;

/** A tap on a collected set opens it in the viewer. */
class MultiPicClickCallback implements OnPicClickListener {
	private final TMultiPicCollectActivity activity;

	MultiPicClickCallback(TMultiPicCollectActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPicClick(int position) {
		activity.onItemOpen(position, activity.getItems().get(position));
	}
}
