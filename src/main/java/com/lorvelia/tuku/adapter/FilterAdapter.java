/*
 * Draws each entry of an open filter list as its value in a centred text row, reusing recycled
 * TextViews, with the one whose typeId equals the selection's in orange.
 */
package com.lorvelia.tuku.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lorvelia.api.entity.filter.TBaseFilter;
import com.lorvelia.tuku.R;

import java.util.List;

/** The entries of an open filter list; the chosen one in orange. */
public class FilterAdapter extends BaseAdapter {
	private final Context context;
	private final List<TBaseFilter> list;
	private TBaseFilter selected;

	public FilterAdapter(Context context, List<TBaseFilter> list) {
		this.context = context;
		this.list = list;
	}

	/**
	 * Typed access to an entry, sparing callers the cast from getItem.
	 */
	public TBaseFilter getFilter(int position) {
		return list.get(position);
	}

	/**
	 * The highlight moves only when rows are drawn again, so callers refresh the list after
	 * setting it.
	 */
	public void setSelected(TBaseFilter selected) {
		this.selected = selected;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView view = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
		TBaseFilter filter = list.get(position);
		view.setGravity(Gravity.CENTER);
		view.setPadding(0, 20, 0, 20);
		view.setText(filter.getValue());
		// With no selection nothing is orange; typeIds are compared with equals, so an equal copy
		// of an entry counts as chosen.
		boolean chosen = selected != null && filter.getTypeId().equals(selected.getTypeId());
		view.setTextColor(context.getResources().getColor(chosen ? R.color.orange : R.color.text_gray3));
		return view;
	}
}
