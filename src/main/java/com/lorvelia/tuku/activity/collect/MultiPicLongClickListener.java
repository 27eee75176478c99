package com.lorvelia.tuku.activity.collect;

import android.view.View;
import android.widget.AdapterView;

/** A long press on a collected picture asks, then deletes it with its pictures. */
class MultiPicLongClickListener implements AdapterView.OnItemLongClickListener {
	private final TMultiPicCollectActivity activity;

	MultiPicLongClickListener(TMultiPicCollectActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		activity.confirmDelete(position);
		return true;
	}
}
