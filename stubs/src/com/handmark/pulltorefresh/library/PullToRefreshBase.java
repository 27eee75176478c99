package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

/**
 * Small working replacement for handmark's PullToRefresh (not served): a layout around a scrolling view; a drag down
 * from its top or up from its end, past the touch slop and as the mode allows, calls the refresh listener, and the
 * view shows it refreshes (a list, in its header row) until onRefreshComplete.
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    /**
     * Handmark's Mode also has MANUAL_REFRESH_ONLY, which is not here.
     */
    public enum Mode {
        DISABLED, PULL_FROM_START, PULL_FROM_END, BOTH
    }

    public interface OnRefreshListener2<V extends View> {
        void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

        void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
    }

    private final T refreshableView;
    private Mode mode = Mode.PULL_FROM_START;
    private OnRefreshListener2<T> listener;
    private boolean refreshing;
    /** What shows while refreshing, when the view has one. */
    protected View header;
    private float downY;

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        refreshableView = createRefreshableView(context, attrs);
        addView(refreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    public T getRefreshableView() {
        return refreshableView;
    }

    public void setMode(Mode mode) {
        this.mode = mode;
    }

    public void setOnRefreshListener(OnRefreshListener2<T> listener) {
        this.listener = listener;
    }

    public boolean isRefreshing() {
        return refreshing;
    }

    /** Shows that a refresh the caller started runs. */
    public void setRefreshing() {
        showRefreshing(true);
    }

    public void onRefreshComplete() {
        showRefreshing(false);
    }

    private void showRefreshing(boolean on) {
        refreshing = on;
        if (header != null) {
            header.setVisibility(on ? VISIBLE : GONE);
        }
    }

    /**
     * Decides only on release; handmark's layout moves with the finger and shows its loading
     * header while pulling.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            downY = event.getY();
        } else if (event.getAction() == MotionEvent.ACTION_UP && !refreshing && listener != null) {
            float dy = event.getY() - downY;
            int slop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
            if (dy > slop && (mode == Mode.PULL_FROM_START || mode == Mode.BOTH)
                    && !refreshableView.canScrollVertically(-1)) {
                showRefreshing(true);
                listener.onPullDownToRefresh(this);
            } else if (-dy > slop && (mode == Mode.PULL_FROM_END || mode == Mode.BOTH)
                    && !refreshableView.canScrollVertically(1)) {
                showRefreshing(true);
                listener.onPullUpToRefresh(this);
            }
        }
        return super.dispatchTouchEvent(event);
    }
}
