/*
 * Grid of picture sets read from the PicStateManager singleton, the same source
 * TBigMultiPicActivity uses. A click sends the set position as "index", which that viewer turns
 * into the position of the set's first picture.
 */
package com.lorvelia.tuku.activity.pic;

import android.content.Intent;

import com.lorvelia.api.entity.picture.TMultiPic;
import com.lorvelia.tuku.view.sgv.StaggeredAdapter;

import java.util.List;

public class TMultiPicFragment extends BasePicFragment<TMultiPic> {

	@Override
	protected PicDataSource<TMultiPic> createDataSource() {
		return PicStateManager.getInstance();
	}

	@Override
	protected StaggeredAdapter createAdapter(List<TMultiPic> list) {
		return new com.lorvelia.tuku.adapter.MultiPicAdapter(context, list);
	}

	@Override
	protected void onItemClick(int index) {
		Intent intent = new Intent(context, TBigMultiPicActivity.class);
		intent.putExtra("index", index);
		launch(intent);
	}
}
