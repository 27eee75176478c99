package com.lorvelia.tuku.activity.collect;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorvelia.tuku.activity.base.TBaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * A collection list: its items come from the database; a long press asks, then deletes one; a viewer that reports
 * RESULT_OK makes the list load again.
 */
public abstract class BaseCollectActivity<T> extends TBaseActivity {
	private final ArrayList<T> items = new ArrayList<T>();

	protected abstract List<T> loadData();

	protected abstract int deleteItem(T t);

	protected abstract void onItemOpen(int position, T t);

	protected abstract void refreshList();

	public List<T> getItems() {
		return items;
	}

	public Context getContext() {
		return this;
	}

	void reload() {
		items.clear();
		items.addAll(loadData());
		refreshList();
	}

	void confirmDelete(final int position) {
		new AlertDialog.Builder(this).setMessage("删除这项收藏？")
				.setPositiveButton("删除", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						deleteItem(items.remove(position));
						refreshList();
					}
				}).setNegativeButton("取消", null).show();
	}

	/** A centred icon over a text, added to the screen for a list to show while it is empty. */
	public View createEmptyView(int iconResId, String text) {
		TextView view = new TextView(this);
		view.setText(text);
		view.setGravity(Gravity.CENTER);
		view.setCompoundDrawablesWithIntrinsicBounds(0, iconResId, 0, 0);
		view.setVisibility(View.GONE);
		((ViewGroup) findViewById(android.R.id.content)).addView(view);
		return view;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			reload();
		}
	}
}
