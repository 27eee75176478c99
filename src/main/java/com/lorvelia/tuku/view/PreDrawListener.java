package com.lorvelia.tuku.view;

import android.view.ViewTreeObserver;

/**
 * Starts a refresh that was asked for before the first layout once the header is laid out.
 */
class PreDrawListener implements ViewTreeObserver.OnPreDrawListener {
	private final TRefreshView refreshView;

	PreDrawListener(TRefreshView refreshView) {
		this.refreshView = refreshView;
	}

	@Override
	public boolean onPreDraw() {
		// Removed before starting so the refresh starts once, on the first draw after layout, and
		// not on every frame.
		refreshView.contentContainer.getViewTreeObserver().removeOnPreDrawListener(this);
		refreshView.startRefresh();
		return true;
	}
}
