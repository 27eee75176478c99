package com.lorvelia.tuku.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.lorvelia.tuku.util.ImageLoader;
import com.polites.android.GestureImageView;

import java.util.List;

/**
 * Pages of a zoomable picture each: an item is an image URL (a String, or a Parcelable such as a Uri whose text is
 * the URL). Each page is tagged "GestureImageView" + its position.
 */
public class BigPicPagerAdapter<T> extends PagerAdapter {

	public interface OnImageTapListener {
		void onImageTap(int position);
	}

	private final Context context;
	private final List<T> images;
	private OnImageTapListener onImageTapListener;

	public BigPicPagerAdapter(Context context, List<T> images) {
		this.context = context;
		this.images = images;
	}

	public void setOnImageTapListener(OnImageTapListener listener) {
		this.onImageTapListener = listener;
	}

	@Override
	public int getCount() {
		return images == null ? 0 : images.size();
	}

	@Override
	public Object instantiateItem(ViewGroup container, final int position) {
		GestureImageView imageView = new GestureImageView(context);
		imageView.setTag("GestureImageView" + position);
		imageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (onImageTapListener != null) {
					onImageTapListener.onImageTap(position);
				}
			}
		});
		ImageLoader.load(String.valueOf(images.get(position)), imageView);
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
