package com.lorvelia.tuku.activity.collect;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

/** A category opens its collection page, whose return makes the counts load again. */
class CollectItemClickListener implements AdapterView.OnItemClickListener {
	private final TCollectActivity activity;

	CollectItemClickListener(TCollectActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		activity.startActivityForResult(new Intent(activity, activity.pageClasses[position]), 100);
	}
}
