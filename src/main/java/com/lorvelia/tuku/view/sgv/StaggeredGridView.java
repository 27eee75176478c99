/*
 * A ScrollView holding one horizontal row of vertical column layouts. fill rebuilds every column
 * from the adapter on each setter call and on each data-set change. It deals items round-robin, so
 * column heights depend on the items. It also switches itself and the empty view depending on
 * whether the adapter is empty.
 */
package com.lorvelia.tuku.view.sgv;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ScrollView;

/**
 * A scrolling grid of columns: each item goes to the next column in turn and keeps its own height, so the columns
 * are staggered. The empty view shows instead while the adapter is empty.
 */
public class StaggeredGridView extends ScrollView {
	private final LinearLayout columns;
	/**
	 * Any notifyDataSetChanged on the current adapter triggers a full rebuild; setAdapter moves
	 * the observer, so the old adapter's changes no longer reach this view.
	 */
	private final DataSetObserver observer = new DataSetObserver() {
		@Override
		public void onChanged() {
			fill();
		}
	};
	private ListAdapter adapter;
	private View emptyView;
	/**
	 * Must be at least 1 whenever the adapter has items, because fill takes i % columnCount.
	 */
	private int columnCount = 2;
	private int itemMargin;

	public StaggeredGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
		columns = new LinearLayout(context);
		addView(columns, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
	}

	public void setColumnCount(int columnCount) {
		this.columnCount = columnCount;
		fill();
	}

	public void setItemMargin(int itemMargin) {
		this.itemMargin = itemMargin;
		fill();
	}

	public void setAdapter(ListAdapter adapter) {
		if (this.adapter != null) {
			this.adapter.unregisterDataSetObserver(observer);
		}
		this.adapter = adapter;
		// The adapter must not be null here.
		adapter.registerDataSetObserver(observer);
		fill();
	}

	public void setEmptyView(View emptyView) {
		this.emptyView = emptyView;
		fill();
	}

	private void fill() {
		// Clearing first means each rebuild creates every item view again; with no adapter, the
		// grid stays empty and visibility is left as it was.
		columns.removeAllViews();
		if (adapter == null) {
			return;
		}
		for (int c = 0; c < columnCount; c++) {
			LinearLayout column = new LinearLayout(getContext());
			column.setOrientation(LinearLayout.VERTICAL);
			// Equal weights split the width evenly, and half the item margin on each side of a
			// column makes a full margin between neighbours.
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1);
			params.setMargins(itemMargin / 2, 0, itemMargin / 2, 0);
			columns.addView(column, params);
		}
		for (int i = 0; i < adapter.getCount(); i++) {
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			params.topMargin = itemMargin;
			((ViewGroup) columns.getChildAt(i % columnCount)).addView(adapter.getView(i, null, this), params);
		}
		boolean empty = adapter.isEmpty();
		// The grid hides itself only when there is an empty view to show instead; without one, it
		// stays visible even when empty.
		setVisibility(empty && emptyView != null ? GONE : VISIBLE);
		if (emptyView != null) {
			emptyView.setVisibility(empty ? VISIBLE : GONE);
		}
	}
}
