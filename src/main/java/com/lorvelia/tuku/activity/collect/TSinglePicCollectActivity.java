/*
 * Lists collected single pictures in a two-column staggered grid, overriding the hooks of
 * BaseGridCollectActivity, which holds the list returned by getItems. Pictures are read from and
 * deleted through SinglePicDao. Opening a picture starts TBigSingleNullPicActivity for a result
 * with the whole list and the tapped position.
 */
package com.lorvelia.tuku.activity.collect;

import android.content.Intent;
import android.widget.AdapterView;

import com.lorvelia.api.entity.picture.TSinglePic;
import com.lorvelia.tuku.R;
import com.lorvelia.tuku.activity.pic.TBigSingleNullPicActivity;
import com.lorvelia.tuku.activity.pic.support.OnPicClickListener;
import com.lorvelia.tuku.adapter.SinglePicAdapter;
import com.lorvelia.tuku.util.DensityUtil;
import com.lorvelia.tuku.view.sgv.StaggeredGridView;

import java.util.ArrayList;
import java.util.List;

/**
 * 单图收藏夹
 */
public class TSinglePicCollectActivity extends BaseGridCollectActivity<TSinglePic> {

	private StaggeredGridView gridView;
	private SinglePicAdapter adapter;
	
	private OnPicClickListener itemClickCallback = new SinglePicClickCallback(this);
	private AdapterView.OnItemLongClickListener itemLongClickListener = new SinglePicLongClickListener(this);
	@Override
	protected List<TSinglePic> loadData() {
		return new com.lorvelia.tuku.db.SinglePicDao().queryList();
	}
	
	@Override
	protected int deleteItem(TSinglePic tSinglePic) {
		new com.lorvelia.tuku.db.SinglePicDao().delete(tSinglePic);
		// Reports one removed item whatever the DAO call did.
		return 1; 
	}
	
	@Override
	protected void onItemOpen(int position, TSinglePic content) {
		Intent intent = new Intent(this, TBigSingleNullPicActivity.class);
		intent.putExtra("index", position);
		// TBigSingleNullPicActivity casts the "images" extra back to ArrayList, so getItems must
		// return an ArrayList here or this cast throws ClassCastException.
		intent.putExtra("images", (ArrayList<TSinglePic>) getItems());
		// Request code 100, the same as the other collection screens.
		startActivityForResult(intent, 100);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_multi_spic_detail;
	}

	@Override
	public void initViews() {
		super.initViews();
		setTitle("单图");
		
		// Wraps the same list getItems returns, so refreshList's notifyDataSetChanged shows
		// changes made to that list.
		adapter = new SinglePicAdapter(this, getItems());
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
