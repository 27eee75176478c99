package com.lorvelia.tuku.adapter;

import android.content.Context;

import com.lorvelia.api.entity.picture.TSinglePic;

import java.util.List;

/**
 * A viewer's pages: one zoomable picture each, fetched by its image URL (the picture's text).
 */
public abstract class PicPagerAdapter extends BigPicPagerAdapter<TSinglePic> {

	/**
	 * The list is paged as given; its items' text must be their image URLs.
	 */
	protected PicPagerAdapter(Context context, List<TSinglePic> pics) {
		super(context, pics);
	}
}
