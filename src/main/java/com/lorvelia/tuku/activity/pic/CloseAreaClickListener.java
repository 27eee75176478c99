package com.lorvelia.tuku.activity.pic;

import android.view.View;

/** The close area closes the gallery. */
class CloseAreaClickListener implements View.OnClickListener {
	private final TCommBigPicActivity activity;

	CloseAreaClickListener(TCommBigPicActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
