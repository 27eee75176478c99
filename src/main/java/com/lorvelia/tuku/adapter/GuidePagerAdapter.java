/*
 * Pages through an array of drawable resource ids, building one image view per page and removing
 * it when the pager drops that page.
 */
package com.lorvelia.tuku.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

/** The guide's pages: one image each. */
public class GuidePagerAdapter extends PagerAdapter {
	private final Context context;
	private final int[] images;

	public GuidePagerAdapter(Context context, int[] images) {
		this.context = context;
		this.images = images;
	}

	@Override
	public int getCount() {
		return images.length;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// instantiateItem returns the view itself as the page key, so matching is by identity.
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		ImageView image = new ImageView(context);
		// CENTER_CROP fills the page and crops whatever overflows, keeping the image's aspect
		// ratio.
		image.setScaleType(ImageView.ScaleType.CENTER_CROP);
		image.setImageResource(images[position]);
		container.addView(image);
		return image;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}
