/*
 * Shows the three collection categories (single pictures, picture sets, subjects) in a list backed
 * by CollectCategoryAdapter. onCreate sets the layout, then initData builds the category items and
 * adapter, then initViews attaches them to the list and starts CollectLoadTask to fill them. When
 * any activity started from here returns, onActivityResult re-reads all three DAOs by list
 * position and redraws the list.
 */
package com.lorvelia.tuku.activity.collect;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.AdapterView;
import android.widget.ListView;

import com.lorvelia.tuku.R;
import com.lorvelia.tuku.activity.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class TCollectActivity extends BaseActivity {

	private ListView listView;
	/**
	 * Ordered like the positions onActivityResult refreshes: single pictures at 0, picture sets at
	 * 1, subjects at 2.
	 */
	Class<?>[] pageClasses;
	List<com.lorvelia.tuku.entity.CollectItem> items;
	com.lorvelia.tuku.adapter.CollectCategoryAdapter adapter;
	
	public static void start(Context context) {
		context.startActivity(new Intent(context, TCollectActivity.class));
	}
	
	/**
	 * 获取收藏List
	 */
	private void loadCollections() {
		new CollectLoadTask(this).execute();
	}

    /**
     * 点击事件
     */
    private AdapterView.OnItemClickListener itemClickListener = new CollectItemClickListener(this);

	public void initData() {
        setTitle(getString(R.string.collect_activity_title));
        // Keep this order in step with items; position 0 is single pictures, 1 is sets and 2 is
        // subjects.
        pageClasses = new Class<?>[]{TSinglePicCollectActivity.class, TMultiPicCollectActivity.class, TSubjectCollectActivity.class};
        items = new ArrayList<com.lorvelia.tuku.entity.CollectItem>();
        items.addAll(com.lorvelia.tuku.adapter.CollectCategoryAdapter.createItems(getContext()));
        adapter = new com.lorvelia.tuku.adapter.CollectCategoryAdapter(this, items);
	}

	public void initViews() {
		listView = (ListView) findView(R.id.activity_collect_listView);
		listView.setOnItemClickListener(itemClickListener);
		listView.setEmptyView(createEmptyView(R.drawable.item_collect_multi_icon, "你还没有任何收藏哦"));
		listView.setAdapter(adapter);
		// Runs after the adapter is attached, so loaded data has a list to appear in.
		loadCollections();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Runs for every returning activity, whatever the request or result code. Needs at least
		// three items in the single, set, subject order, or get throws IndexOutOfBoundsException.
		items.get(0).setData(new com.lorvelia.tuku.db.SinglePicDao().queryAll());
		items.get(1).setData(new com.lorvelia.tuku.db.MultiPicDao().queryAll());
		items.get(2).setData(new com.lorvelia.tuku.db.SubjectDao().queryAll());
		adapter.notifyDataSetChanged();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_collect);
        // initData must come first because initViews hands the adapter it creates to the list.
        initData();
        initViews();
	}
}
