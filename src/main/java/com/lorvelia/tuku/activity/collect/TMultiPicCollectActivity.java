/*
 * Lists collected picture sets in a two-column staggered grid, overriding the hooks of
 * BaseGridCollectActivity, which holds the list returned by getItems. Sets are read from
 * MultiPicDao. Deleting a set also removes the single pictures stored under its id. Opening a set
 * starts TBigMultiNullPicActivity for a result, passing the whole list and the tapped position.
 */
package com.lorvelia.tuku.activity.collect;

import android.content.Intent;
import android.widget.AdapterView;

import com.lorvelia.api.entity.picture.TMultiPic;
import com.lorvelia.tuku.R;
import com.lorvelia.tuku.activity.pic.TBigMultiNullPicActivity;
import com.lorvelia.tuku.activity.pic.support.OnPicClickListener;
import com.lorvelia.tuku.adapter.MultiPicAdapter;
import com.lorvelia.tuku.util.DensityUtil;
import com.lorvelia.tuku.view.sgv.StaggeredGridView;

import java.io.Serializable;
import java.util.List;

/**
 * 多图收藏夹
 */
public class TMultiPicCollectActivity extends BaseGridCollectActivity<TMultiPic> {

	private StaggeredGridView gridView;
	private MultiPicAdapter adapter;
	
	private OnPicClickListener itemClickCallback = new MultiPicClickCallback(this);
	private AdapterView.OnItemLongClickListener itemLongClickListener = new MultiPicLongClickListener(this);
	@Override
	protected List<TMultiPic> loadData() {
		return new com.lorvelia.tuku.db.MultiPicDao().queryList();
	}
	
	@Override
	protected int deleteItem(TMultiPic tMultiPic) {
		// Single pictures whose multiPic_id equals this set's oldcid go first, so no stored
		// picture still refers to the set removed on the next line.
		new com.lorvelia.tuku.db.SinglePicDao().deleteByColumn("multiPic_id", tMultiPic.getOldcid());
		new com.lorvelia.tuku.db.MultiPicDao().delete(tMultiPic);
		// Reports one removed item whatever the DAO calls did.
		return 1; 
	}
	
	@Override
	protected void onItemOpen(int position, TMultiPic content) {
		
		Intent intent = new Intent(this, TBigMultiNullPicActivity.class);
		intent.putExtra("index", position);
		// The list must be Serializable at runtime or this cast throws ClassCastException. The
		// viewer reads it back under "images" and opens at "index".
		intent.putExtra("images", (Serializable) getItems());
		startActivityForResult(intent, 100);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_multi_spic_detail;
	}

	@Override
	public void initViews() {
		super.initViews();
		setTitle("套图");
		
		// Wraps the same list getItems returns, so refreshList's notifyDataSetChanged shows
		// changes made to that list.
		adapter = new MultiPicAdapter(this, getItems());
		adapter.setOnPicClickListener(itemClickCallback);
		adapter.setOnItemLongClickListener(itemLongClickListener);
	}

	@Override
	protected void bindViews() {
		gridView = (StaggeredGridView) findView(R.id.gridview);
		gridView.setColumnCount(2); // 两列
		// A 12 dp gap, converted to pixels for the screen density.
		gridView.setItemMargin(DensityUtil.dpToPx(12, getResources()));
		gridView.setAdapter(adapter);
		gridView.setEmptyView(createEmptyView(R.drawable.item_collect_multi_icon, "你还没有任何收藏哦"));
	}

	@Override
	protected void refreshList() {
		adapter.notifyDataSetChanged();
	}
}
