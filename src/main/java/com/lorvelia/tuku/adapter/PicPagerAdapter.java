package com.lorvelia.tuku.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.lorvelia.api.entity.picture.TSinglePic;
import com.lorvelia.tuku.util.ImageLoader;
import com.polites.android.GestureImageView;

import java.util.List;

/**
 * A viewer's pages: one zoomable picture each, fetched by its image URL (the picture's text).
 */
public abstract class PicPagerAdapter extends PagerAdapter {
	private final Context context;

	protected PicPagerAdapter(Context context) {
		this.context = context;
	}

	protected abstract List<TSinglePic> getPics();

	@Override
	public int getCount() {
		return getPics().size();
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		GestureImageView imageView = new GestureImageView(context);
		imageView.setTag("GestureImageView" + position);
		ImageLoader.load(getPics().get(position).toString(), imageView);
		container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		return imageView;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}
}
