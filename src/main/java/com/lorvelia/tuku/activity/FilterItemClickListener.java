package com.lorvelia.tuku.activity;

import android.view.View;
import android.widget.AdapterView;

/**
 * A tap on an entry of the open filter list applies it to the list of that kind.
 */
class FilterItemClickListener implements AdapterView.OnItemClickListener {
	private final TMainActivity activity;

	FilterItemClickListener(TMainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		activity.applyFilterChoice(activity.activeFilterType, position);
	}
}
