/*
 * Lays a header over a RecyclerView and lets the list handle touches that land on the header.
 * setupAlignment moves the list into a new FrameLayout and stacks this header above it at the top
 * or bottom edge. setupHeader records the list and registers a scroll listener and a layout
 * listener, each built around this header. scrollOffset is package-visible so those listener
 * classes can share it, and the touch methods use it to shift forwarded events by how far the list
 * has scrolled since the gesture began.
 */
package com.lorvelia.tuku.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.annotation.LayoutRes;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

/**
 * Header view placed over a RecyclerView and aligned either on the top or
 * the bottom edge of it.
 */
public class RecyclerViewHeader extends RelativeLayout {

    private RecyclerView recyclerView;
    /**
     * Package-visible scroll position shared with the listener classes; only the difference
     * between two readings is used here.
     */
    int scrollOffset;
    private boolean intercepting;
    /**
     * The value of scrollOffset captured at the ACTION_DOWN that the list claimed.
     */
    private int downOffset;
    /**
     * Chooses bottom instead of top gravity in setupAlignment; while alignmentApplied is true,
     * setupAlignment changes nothing.
     */
    boolean alignAtBottom;
    boolean alignmentApplied;

    public RecyclerViewHeader(Context context) {
        super(context);
    }

    public RecyclerViewHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RecyclerViewHeader(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * The new header is passed as the inflate root, so the layout's views become its children.
     */
    public static RecyclerViewHeader create(Context context, @LayoutRes int layout) {
        RecyclerViewHeader stickyHeader = new RecyclerViewHeader(context);
        View.inflate(context, layout, stickyHeader);
        return stickyHeader;
    }

    private void setupAlignment(RecyclerView touchedView) {
        if (!alignmentApplied) {
            ViewGroup.LayoutParams layoutParams = getLayoutParams();
            int gravity = Gravity.CENTER_HORIZONTAL | (alignAtBottom ? Gravity.BOTTOM : Gravity.TOP);
            final FrameLayout.LayoutParams lp;
            if (layoutParams != null) {
                lp = new FrameLayout.LayoutParams(getLayoutParams());
                lp.width = FrameLayout.LayoutParams.WRAP_CONTENT;
                lp.height = FrameLayout.LayoutParams.WRAP_CONTENT;
                lp.gravity = gravity;
            } else {
                lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                        FrameLayout.LayoutParams.WRAP_CONTENT, gravity);
            }
            setLayoutParams(lp);

            // The wrapper takes over the list's layout params and child index, so it fills the
            // list's old slot. The list is then made to fill the wrapper, and the header is added
            // after it so it draws on top.
            FrameLayout wrapper = new FrameLayout(touchedView.getContext());
            wrapper.setLayoutParams(touchedView.getLayoutParams());
            ViewParent viewParent = touchedView.getParent();
            if (viewParent instanceof ViewGroup) {
                int index = ((ViewGroup) viewParent).indexOfChild(touchedView);
                ((ViewGroup) viewParent).removeViewAt(index);
                touchedView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                        FrameLayout.LayoutParams.MATCH_PARENT));
                wrapper.addView(touchedView);
                wrapper.addView(this);
                ((ViewGroup) viewParent).addView(wrapper, index);
            }
        }
    }

    @SuppressLint("NewApi")
    private void setupHeader(RecyclerView touchedView) {
        recyclerView = touchedView;
        touchedView.setOnScrollListener(new HeaderScrollListener(this));

        getViewTreeObserver().addOnGlobalLayoutListener(new HeaderLayoutListener(this, touchedView));
    }


    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // recyclerView is set by setupHeader; until then the list claims nothing.
        intercepting = recyclerView != null && recyclerView.onInterceptTouchEvent(event);
        if (intercepting && event.getAction() == MotionEvent.ACTION_DOWN) {
            // When a new stream of touch events has started, we remember the offset
            // the stream will start from. This is needed in order to calculate the
            // proper offset if an intercepted event stream is resumed.
            downOffset = scrollOffset;
        }
        return intercepting || super.onInterceptTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (intercepting) {
            // send a copy of the touch event, shifted by the scroll since ACTION_DOWN,
            // to the wrapped view
            int offset = scrollOffset - downOffset;
            // Example: scrollOffset 100 at the down and 160 now gives offset 60, so a touch at y
            // 300 reaches the list at y 240.
            final MotionEvent transformedEvent = MotionEvent.obtain(event.getDownTime(), event.getEventTime(),
                    event.getAction(), event.getX(), event.getY() - offset, event.getMetaState());
            recyclerView.onTouchEvent(transformedEvent);
            // The event is reported unhandled even though the list received a copy.
            return false;
        }
        return super.onTouchEvent(event);
    }


}
