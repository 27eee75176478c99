/*
 * Grid of single pictures read from the PicPreloader singleton, the same source
 * TBigSinglePicActivity uses. A click opens that viewer at the clicked position, passed as
 * "index".
 */
package com.lorvelia.tuku.activity.pic;

import android.content.Intent;

import com.lorvelia.api.entity.picture.TSinglePic;
import com.lorvelia.tuku.view.sgv.StaggeredAdapter;

import java.util.List;

public class TSinglePicFragment extends BasePicFragment<TSinglePic> {


	@Override
	protected PicDataSource<TSinglePic> createDataSource() {
		return PicPreloader.getInstance();
	}
	
	@Override
	protected void onItemClick(int index) {
		Intent intent = new Intent(context, TBigSinglePicActivity.class);
		intent.putExtra("index", index);
		launch(intent);
	}
	@Override
	protected StaggeredAdapter createAdapter(List<TSinglePic> list) {
		return new com.lorvelia.tuku.adapter.SinglePicAdapter(context, list);
	}
}
