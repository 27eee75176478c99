/*
 * Lists subjects as plain text rows, one title each, reusing a recycled row when it is a TextView.
 */
package com.lorvelia.tuku.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lorvelia.api.entity.knowledge.TSubject;

import java.util.List;

/** The collected subjects: one title a row. */
public class SubjectAdapter extends BaseAdapter {
	private final Context context;
	private final List<TSubject> list;

	public SubjectAdapter(Context context, List<TSubject> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	/**
	 * Returns the subject typed, so callers need no cast.
	 */
	@Override
	public TSubject getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Any other recycled view is dropped and a new TextView built.
		TextView view = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
		view.setText(list.get(position).getTitle());
		return view;
	}
}
