package com.lorvelia.tuku.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.lorvelia.tuku.R;

/**
 * A scroll view that refreshes on a pull: its content (addChild) sits under a header; a drag down from the top past
 * the touch slop shows the header and calls the refresh listener until onRefreshComplete.
 */
public class ElasticScrollView extends ScrollView {

	public interface OnRefreshListener {
		void onRefresh();
	}

	private final LinearLayout inner;
	private final TextView header;
	private OnRefreshListener refreshListener;
	private boolean refreshing;
	private float downY;

	public ElasticScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		inner = new LinearLayout(context);
		inner.setOrientation(LinearLayout.VERTICAL);
		header = new TextView(context);
		header.setText(R.string.refreshing);
		header.setVisibility(View.GONE);
		inner.addView(header);
		// A ScrollView takes a single child, so content goes into inner through addChild, not
		// addView.
		addView(inner);
	}

	public void addChild(View child) {
		inner.addView(child);
	}

	public void setonRefreshListener(OnRefreshListener listener) {
		refreshListener = listener;
	}

	public void onRefreshComplete() {
		// Must be called after each refresh, or later pulls are ignored.
		refreshing = false;
		header.setVisibility(View.GONE);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			// Only the down and up points are compared; the path between does not count.
			downY = event.getY();
		} else if (event.getAction() == MotionEvent.ACTION_UP && !refreshing && refreshListener != null
				&& getScrollY() == 0
				&& event.getY() - downY > ViewConfiguration.get(getContext()).getScaledTouchSlop()) {
			refreshing = true;
			header.setVisibility(View.VISIBLE);
			refreshListener.onRefresh();
		}
		// The event always goes on to ScrollView, so it still scrolls as usual.
		return super.dispatchTouchEvent(event);
	}
}
