package com.lorvelia.tuku.activity.collect;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;

import com.lorvelia.tuku.activity.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * A collection list: its items come from the database; a long press asks, then deletes one; a viewer that reports
 * RESULT_OK makes the list load again.
 */
public abstract class BaseCollectActivity<T> extends BaseActivity {
	private final ArrayList<T> items = new ArrayList<T>();

	protected abstract List<T> loadData();

	protected abstract int deleteItem(T item);

	protected abstract void onItemOpen(int position, T item);

	protected abstract void refreshList();

	public List<T> getItems() {
		return items;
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

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			reload();
		}
	}
}
