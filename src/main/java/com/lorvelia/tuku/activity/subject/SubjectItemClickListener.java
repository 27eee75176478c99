package com.lorvelia.tuku.activity.subject;

import android.view.View;
import android.widget.AdapterView;

import com.lorvelia.api.entity.knowledge.TSubject;

/**
 * A tap on a subject opens its page.
 */
class SubjectItemClickListener implements AdapterView.OnItemClickListener {
	private final TSubjectFragment fragment;

	SubjectItemClickListener(TSubjectFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The list's footer is no subject.
		if (position < fragment.adapter.getCount()) {
			// Subjects fill positions 0 to count-1; the footer sits at count itself.
			TSubject subject = (TSubject) fragment.adapter.getItem(position);
			TSubjectInfoActivity.start(fragment.context, subject.getTitle(), subject.getWebUrl(), subject);
		}
	}
}
