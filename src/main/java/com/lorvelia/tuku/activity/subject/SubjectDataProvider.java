/*
 * Hands each page request of the subject list's page loader to the fragment's api, which answers
 * through the given callback.
 */
package com.lorvelia.tuku.activity.subject;

import com.lorvelia.api.entity.knowledge.TSubject;
import com.lorvelia.api.network.ResultCallback;
import com.lorvelia.api.network.TDataResult;
import com.lorvelia.tuku.data.paging.PageLoader;

import java.util.List;

/**
 * The subject list's pages come from the app server.
 */
class SubjectDataProvider implements PageLoader.DataProvider<TSubject> {
	private final TSubjectFragment fragment;

	SubjectDataProvider(TSubjectFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void loadPage(int page, int perPage, ResultCallback<TDataResult<List<TSubject>>> callback) {
		// fragment.api is read on each call, so it must be set before the first page is asked.
		fragment.api.loadSubjects(page, perPage, callback);
	}
}
