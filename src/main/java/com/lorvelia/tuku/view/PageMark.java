/*
 * Shows one dot per page of a ViewPager and dims every dot but the selected page's. setViewPager
 * must be called after the pager has its adapter. It builds the dots from the adapter's count,
 * subscribes this view to the pager, and lights the current page at once. After that, each page
 * event updates the dots (selection only) and is passed to the optional listener.
 */
package com.lorvelia.tuku.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.lorvelia.tuku.util.DensityUtil;

/**
 * A row of dots, one for each page of a ViewPager, the current page's dot lit. It hears the pager's page changes
 * and hands each on to the listener it is given.
 */
public class PageMark extends LinearLayout implements ViewPager.OnPageChangeListener {
	/**
	 * Optional; while it is null, page events only update the dots.
	 */
	private ViewPager.OnPageChangeListener listener;

	public PageMark(Context context, AttributeSet attrs) {
		super(context, attrs);
		setGravity(Gravity.CENTER);
	}

	public void setViewPager(ViewPager viewPager) {
		removeAllViews();
		// Each dot is an 8dp square with a white oval and half a dot of margin on each side, so
		// neighbouring centres sit 16dp apart (8 + 4 + 4).
		int size = DensityUtil.dipToPx(8, getContext());
		for (int i = 0; i < viewPager.getAdapter().getCount(); i++) {
			View dot = new View(getContext());
			ShapeDrawable circle = new ShapeDrawable(new OvalShape());
			circle.getPaint().setColor(Color.WHITE);
			dot.setBackgroundDrawable(circle);
			LayoutParams params = new LayoutParams(size, size);
			params.setMargins(size / 2, 0, size / 2, 0);
			addView(dot, params);
		}
		viewPager.addOnPageChangeListener(this);
		// Lights the current page's dot right away instead of waiting for a page change; if a
		// listener is already set, it is told this position too.
		onPageSelected(viewPager.getCurrentItem());
	}

	public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
		this.listener = listener;
	}

	@Override
	public void onPageSelected(int position) {
		for (int i = 0; i < getChildCount(); i++) {
			// The selected dot is fully opaque and the others are at 40%; a position past the last
			// dot leaves all of them dimmed.
			getChildAt(i).setAlpha(i == position ? 1f : 0.4f);
		}
		if (listener != null) {
			listener.onPageSelected(position);
		}
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		if (listener != null) {
			listener.onPageScrolled(position, positionOffset, positionOffsetPixels);
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		if (listener != null) {
			listener.onPageScrollStateChanged(state);
		}
	}
}
