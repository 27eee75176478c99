package com.lorvelia.tuku.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.GridView;

import com.lorvelia.tuku.R;

/**
 * 有最大高度的GridView
 */
public class TMaxHeightGridView extends GridView {

	private int maxHeight;

	public TMaxHeightGridView(Context context, AttributeSet attrs,
			int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		// The context-only constructor skips this, which leaves maxHeight at 0 and the height
		// unbounded.
		applyAttributes(attrs);

	}

	public TMaxHeightGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
		applyAttributes(attrs);
	}

	public TMaxHeightGridView(Context context) {
		super(context);
	}

	public void applyAttributes(AttributeSet attrs) {

		TypedArray typedArray = getContext().obtainStyledAttributes(attrs,
				R.styleable.TMaxHeightGridView);
		// An absent maxHeight attribute gives 0, which means no limit.
		maxHeight = (int) typedArray.getDimension(R.styleable.TMaxHeightGridView_maxHeight, 0.0F);
		typedArray.recycle();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// An UNSPECIFIED parent spec (as in a scrolling parent) has no size: it counts as the
		// largest size a spec holds, so only the cap bounds it.
		int height = View.MeasureSpec.getMode(heightMeasureSpec) == View.MeasureSpec.UNSPECIFIED
				? Integer.MAX_VALUE >> 2 : View.MeasureSpec.getSize(heightMeasureSpec);
		// A maxHeight of 0 disables the cap.
		if (height > maxHeight && maxHeight != 0) {
			height = maxHeight;
		}

		// AT_MOST lets the grid shrink to its content while staying under the cap.
		heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(height,
				View.MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

}
