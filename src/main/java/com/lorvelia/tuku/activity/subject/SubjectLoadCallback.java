package com.lorvelia.tuku.activity.subject;

import com.lorvelia.tuku.data.paging.PageLoader;

/**
 * A load of the subject list has ended: the pull-to-refresh header goes back.
 */
class SubjectLoadCallback implements PageLoader.LoadCallback {
	private final TSubjectFragment fragment;

	SubjectLoadCallback(TSubjectFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onLoadFinished() {
		// refreshView must be set before any load ends.
		fragment.refreshView.finishRefreshing();
	}
}
