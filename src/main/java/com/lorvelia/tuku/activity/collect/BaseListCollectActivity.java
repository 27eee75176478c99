package com.lorvelia.tuku.activity.collect;

import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;

/**
 * A collection shown as a list: a tap opens an item, a long press deletes it.
 */
public abstract class BaseListCollectActivity<T> extends BaseCollectActivity<T> {
	private ListView listView;
	private BaseAdapter adapter;

	protected abstract BaseAdapter createAdapter(java.util.List<T> list);

	public AbsListView getListView() {
		return listView;
	}

	public void initViews() {
		listView = new ListView(this);
		setContentView(listView);
		adapter = createAdapter(getItems());
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				onItemOpen(position, getItems().get(position));
			}
		});
		listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
				confirmDelete(position);
				return true;
			}
		});
	}

	@Override
	protected void refreshList() {
		adapter.notifyDataSetChanged();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initViews();
		reload();
	}
}
