/*
 * Shows single pictures in the staggered grid, each fetched by its text as the image URL and
 * captioned with its title.
 */
package com.lorvelia.tuku.adapter;

import android.content.Context;

import com.lorvelia.api.entity.picture.TSinglePic;
import com.lorvelia.tuku.view.sgv.StaggeredAdapter;

import java.util.List;

/** A grid of single pictures. */
public class SinglePicAdapter extends StaggeredAdapter<TSinglePic> {

	public SinglePicAdapter(Context context, List<TSinglePic> list) {
		super(context, list);
	}

	@Override
	protected String getImageUrl(TSinglePic item) {
		// The picture's toString serves as its image URL.
		return item.toString();
	}

	@Override
	protected String getTitle(TSinglePic item) {
		return item.getTitle();
	}
}
