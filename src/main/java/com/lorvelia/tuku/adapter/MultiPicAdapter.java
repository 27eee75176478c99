package com.lorvelia.tuku.adapter;

import android.content.Context;

import com.lorvelia.api.entity.picture.TMultiPic;
import com.lorvelia.api.entity.picture.TSinglePic;
import com.lorvelia.tuku.view.sgv.StaggeredAdapter;

import java.util.List;

/** A grid of picture sets, each shown by its first picture and its title. */
public class MultiPicAdapter extends StaggeredAdapter<TMultiPic> {

	public MultiPicAdapter(Context context, List<TMultiPic> list) {
		super(context, list);
	}

	@Override
	protected String getImageUrl(TMultiPic item) {
		List<TSinglePic> pics = item.getInfo();
		// A set whose info is null or empty has no image URL: null.
		return pics == null || pics.isEmpty() ? null : pics.get(0).toString();
	}

	@Override
	protected String getTitle(TMultiPic item) {
		return item.getTitle();
	}
}
