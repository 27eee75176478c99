/*
 * Draws each colour filter entry as its name centred on a swatch of its own colour, with the entry
 * whose typeId matches the selection's in orange and the others grey.
 */
package com.lorvelia.tuku.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lorvelia.api.entity.filter.TColor;
import com.lorvelia.tuku.R;

import java.util.List;

/** The colours of the colour filter: each one's name on a swatch of its colour; the chosen one's name in orange. */
public class ColorAdapter extends BaseAdapter {
	private final Context context;
	private final List<TColor> list;
	private TColor selected;

	public ColorAdapter(Context context, List<TColor> list) {
		this.context = context;
		this.list = list;
	}

	/**
	 * Only stored: rows change on their next getView, so the caller refreshes the list after
	 * setting it.
	 */
	public void setSelected(TColor selected) {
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
		TColor color = list.get(position);
		view.setGravity(Gravity.CENTER);
		view.setPadding(0, 20, 0, 20);
		// The value must be a colour string Color.parseColor accepts, such as "#RRGGBB"; anything
		// else throws IllegalArgumentException.
		view.setBackgroundColor(Color.parseColor(color.getValue()));
		view.setText(color.getName());
		// Entries match by typeId, not by identity, and a null selection highlights none.
		boolean chosen = selected != null && color.getTypeId().equals(selected.getTypeId());
		view.setTextColor(context.getResources().getColor(chosen ? R.color.orange : R.color.text_gray3));
		return view;
	}
}
