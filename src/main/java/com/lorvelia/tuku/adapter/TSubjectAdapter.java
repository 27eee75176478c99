package com.lorvelia.tuku.adapter;

import android.content.Context;

import com.lorvelia.api.entity.knowledge.TSubject;

import java.util.List;

/** The main screen's subject list: one title a row, as the collected subjects. */
public class TSubjectAdapter extends SubjectAdapter {

	/**
	 * Rows exactly as SubjectAdapter's.
	 */
	public TSubjectAdapter(Context context, List<TSubject> list) {
		super(context, list);
	}
}
