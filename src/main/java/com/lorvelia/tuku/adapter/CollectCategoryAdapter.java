/*
 * Builds the collection hub's list: createItems makes the three category rows, and getView draws
 * each as its title with the icon at its left and its count at the row's right end.
 */
package com.lorvelia.tuku.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorvelia.tuku.R;
import com.lorvelia.tuku.entity.CollectItem;

import java.util.ArrayList;
import java.util.List;

/**
 * The collection hub's rows: each category's icon, title and count.
 */
public class CollectCategoryAdapter extends BaseAdapter {
	private final Context context;
	private final List<CollectItem> items;

	public CollectCategoryAdapter(Context context, List<CollectItem> items) {
		this.context = context;
		this.items = items;
	}

	/** The three categories in the order of their pages: single pictures, picture sets, subjects. */
	public static List<CollectItem> createItems(Context context) {
		String[] titles = { "单图", "套图", "专题" };
		List<CollectItem> items = new ArrayList<CollectItem>();
		// Each item's position and type are both its index, so single pictures are 0, sets 1 and
		// subjects 2; all three share one icon.
		for (int i = 0; i < titles.length; i++) {
			CollectItem item = new CollectItem();
			item.setIconResId(R.drawable.item_collect_multi_icon);
			item.setCollectTitle(titles[i]);
			item.setPosition(i);
			item.setType(i);
			items.add(item);
		}
		return items;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public CollectItem getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CollectItem item = items.get(position);
		// A new row is built on every call; convertView is never reused.
		LinearLayout row = new LinearLayout(context);
		row.setGravity(Gravity.CENTER_VERTICAL);
		TextView title = new TextView(context);
		title.setText(item.getCollectTitle());
		title.setCompoundDrawablesWithIntrinsicBounds(item.getIconResId(), 0, 0, 0);
		// Width 0 with weight 1 gives the title all the room the count leaves, pushing the count
		// to the right end.
		row.addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
		TextView count = new TextView(context);
		// The count is drawn as the item holds it; createItems never sets one.
		count.setText(String.valueOf(item.getCollectCount()));
		row.addView(count);
		return row;
	}
}
