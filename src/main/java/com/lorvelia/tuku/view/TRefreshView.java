/*
 * Wraps one content view in a pull-to-refresh container: an inflated header sits above the
 * content, and the view starts scrolled down by the header's height so only the content shows.
 * onInterceptTouchEvent takes a vertical drag when canPull reports that the list is at its edge.
 * It then feeds events through a GestureDetector whose onScroll pulls the header into view with
 * resistance and moves state from idle to pulling to ready. On release, settle either animates to
 * the refresh position and calls the listener or scrolls back; a Scroller drives those moves
 * through computeScroll, and finishRefreshing closes a running refresh.
 */
package com.lorvelia.tuku.view;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.Scroller;
import android.widget.TextView;

import com.lorvelia.tuku.R;

/**
 * 封装一个可下拉的ViewGroup
 */
public class TRefreshView extends ViewGroup implements GestureDetector.OnGestureListener {
    /**
     * Milliseconds for the refresh scroll to cover one full header height; shorter distances take
     * proportionally less.
     */
    private final int scrollDuration = 1000;
    /**
     * Fixed milliseconds for scrolling back to the closed position.
     */
    private final int returnDuration = 500;
    /**
     * Lives inside the header. Its top is both the scroll position where a refresh rests and the
     * line that switches the ready state in onScroll.
     */
    FrameLayout contentContainer;
    private int topMargin = 0;// 列表顶部的间距，用于判断列表是否已滑到顶部
    private GestureDetector gestureDetector;
    private Scroller scroller;
    /**
     * Reference point for the next move. It is reset whenever a move is not taken, so dy counts
     * only from the last rejected event.
     */
    private float downY, downX;
    private View loadingView;
    /**
     * Last child passed through addView. init adds headerView through the same override, so until
     * a content child is added this is the header itself.
     */
    private View contentView;
    private View headerView;
    private TextView statusText;
    private ScrollView scrollView;
    /**
     * Whichever of these three fields is set decides canPull, checked in the order adapterView,
     * scrollView, recyclerView.
     */
    private AdapterView<?> adapterView;
    private RecyclerView recyclerView;
    private TRefreshCircle refreshCircle;
    private ImageView loadingIcon;
    private TextView loadingText;
    private OnRefreshListener refreshListener;
    /**
     * Makes onLayout scroll past the header only once, so later layouts keep the current pull
     * position.
     */
    private boolean firstLayout = true;


    private float progress;
    private float dragRatio;
    private float pullDistance;
    /**
     * 0 idle, 1 pulling short of the line, 2 pulled past it, 3 refreshing.
     */
    int state = 0;

    public TRefreshView(Context context) {
        super(context);
        init(context);
    }

    public TRefreshView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TRefreshView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    /**
     * Example: clamp(1.4, 0, 1) gives 1 and clamp(-0.2, 0, 1) gives 0.
     */
    public static float clamp(float value, float min, float max) {
        return Math.max(min, Math.min(value, max));
    }

    private void init(Context context) {

        // The header is added as the first child before the lookups, because findViewById searches
        // children. loadingView is inflated but not added here.
        headerView = LayoutInflater.from(context).inflate(
                R.layout.item_header, null);
        loadingView = LayoutInflater.from(context).inflate(
                R.layout.gallery_activity_gallery_footer, null);
        loadingIcon = (ImageView) loadingView.findViewById(R.id.loading_icon);
        loadingText = (TextView) loadingView.findViewById(R.id.loading_text);
        addView(headerView);
        statusText = (TextView) findViewById(R.id.top_view_status);
        contentContainer = (FrameLayout) findViewById(R.id.content_container);
        scroller = new Scroller(context);
        gestureDetector = new GestureDetector(context, this);
        refreshCircle = (TRefreshCircle) findViewById(R.id.top_view_loading);
    }


    /**
     * State 3 always allows moving. An AdapterView allows pulling down when it has no children or
     * its first item is at the top, either at 0 or offset from the padding by exactly topMargin;
     * pushing up returns false. A ScrollView allows down at scroll 0, and up once its child's
     * bottom is in view. A RecyclerView allows down when it is empty or, with a
     * LinearLayoutManager, when item 0 is fully visible; other managers, and no list at all, give
     * false.
     */
    private boolean canPull(int dy) {
        if (state == 3) {
            return true;
        }
        if (adapterView != null) {
            if (dy > 0) {// Pulling down
                View child = adapterView.getChildAt(0);
                if (child == null) {
                    return true;
                }
                if ((adapterView.getFirstVisiblePosition() == 0)
                        && child.getTop() == 0) {
                    return true;
                } else if ((adapterView.getFirstVisiblePosition() == 0)
                        && (Math.abs(child.getTop()
                        - adapterView.getPaddingTop()) == topMargin)) {
                    if (state == 3) {
                        return getScrollY() > headerView.getHeight() - contentContainer.getHeight();
                    }
                    return true;
                }
            } else if (dy < 0) {// Pushes up
                if (state == 3) {
                    return getScrollY() < headerView.getHeight();
                }
                View lastChild = adapterView.getChildAt(adapterView
                        .getChildCount() - 1);
                if (lastChild == null) {
                    return false;
                }
                if (lastChild.getBottom() <= getHeight()
                        && adapterView.getLastVisiblePosition() == adapterView
                        .getCount() - 1) {
                    return false;
                } else {
                    return false;
                }
            }
        } else if (scrollView != null) {
            View child = scrollView.getChildAt(0);
            if (dy > 0 && scrollView.getScrollY() == 0) {// Pulling down
                return true;
            }
            if (dy < 0
                    && child.getMeasuredHeight() <= getHeight()
                    + scrollView.getScrollY()) {// Pushing up
                return true;
            }
        } else if (recyclerView != null) {
            if (dy > 0) {// Pulling down
                if (recyclerView.getChildCount() == 0) {
                    return true;
                }
                @SuppressWarnings("rawtypes")
                RecyclerView.LayoutManager manager = recyclerView
                        .getLayoutManager();
                if (manager instanceof LinearLayoutManager) {
                    int position = ((LinearLayoutManager) manager)
                            .findFirstCompletelyVisibleItemPosition();
                    return position == 0;
                }
            }
        }
        return false;
    }


    final void settle() {
        int originY = getScrollY();
        // Released past the line: animate to the container's top, start the spinner and call
        // onRefresh. Example: a 600 px header and dy 300 take 300 * 1000 / 600 = 500 ms; a
        // zero-height header uses 200 ms so there is no division by zero.
        if (state == 2) {// pull well enough
            state = 3;
            int dy = contentContainer.getTop() - originY;
            int duration = headerView.getHeight() == 0 ? 200 : Math.abs(dy)
                    * scrollDuration / headerView.getHeight();
            scroller.startScroll(0, originY, 0, dy, duration);
            invalidate();
            setAnimationStatus(true);
            if (refreshListener != null) {
                refreshListener.onRefresh();
            }
            statusText.setText("正在刷新...");
        } else if (state == 0 || state == 1) {
            int dy = headerView.getHeight() - originY;
            scroller.startScroll(0, originY, 0, dy, returnDuration);
            invalidate();
            state = 0;
            setAnimationStatus(false);
        }
    }

    /**
     * 记录位置百分比
     */
    private void updateRatios() {
        // pullDistance is how far the view sits above its resting scroll. Example: header 600,
        // scrollY 450 and header padding 100 give pullDistance 150 and progress 150 / 500 = 0.3.
        // dragRatio also subtracts the container top and is not clamped.
        pullDistance = headerView.getHeight() - getScrollY();
        progress = pullDistance / (headerView.getHeight() - headerView.getPaddingTop());
        // 进度约束在0到1之间
        progress = clamp(progress, 0f, 1f);
        dragRatio = pullDistance / (headerView.getHeight() - headerView.getPaddingTop() - contentContainer.getTop());
    }

    // 为true时不播放加载动画
    private boolean hidden = false;

    /**
     * 根据刷新状态开始或停止加载动画，隐藏时不处理
     */
    private void setAnimationStatus(boolean refreshing) {
        if(!hidden){
            if (refreshing) {
                refreshCircle.startProgress();
            } else {
                refreshCircle.stopProgress();
            }
        }

    }

    // 根据下拉百分比设置加载圈的缩放
    private void setTouchForRatio(float dragPercent) {
        refreshCircle.setScale(dragPercent);
    }


    public final void finishRefreshing() {
        // With a HeaderViewListAdapter that has headers, a total count of 1 counts as empty; other
        // adapters count 0 as empty. adapterView must be a ListView for the cast. A running
        // refresh is then set to state 0, so settle scrolls the header closed.
        if (adapterView != null) {
            ListAdapter adapter = ((ListView) adapterView).getAdapter();
            if ((adapter instanceof HeaderViewListAdapter)
                    && (((HeaderViewListAdapter) adapter).getHeadersCount() > 0)) {
                if (adapter != null && adapter.getCount() != 1) {
                    restoreHeader();
                }
            } else {
                if (adapter != null && adapter.getCount() != 0) {
                    restoreHeader();
                }
            }
        } else if (scrollView != null) {
            if (scrollView.getChildCount() != 0) {
                restoreHeader();
            }
        } else if (recyclerView != null) {
            RecyclerView.Adapter adapter = recyclerView.getAdapter();
            if (adapter != null && adapter.getItemCount() != 0) {
                restoreHeader();
            }
        }

        if (state == 3) {
            state = 0;
            settle();
        }
    }

    private boolean headerAttached = false;

    @Override
    public void addView(View child, int index, LayoutParams params) {
        // Every addView overload ends here, so each added child replaces contentView and fills the
        // matching list field; a field set by an earlier child is not cleared.
        contentView = child;
        if (contentView instanceof AdapterView<?>) {
            adapterView = (AdapterView<?>) contentView;
        } else if (contentView instanceof ScrollView) {
            scrollView = (ScrollView) contentView;
        } else if (contentView instanceof RecyclerView) {
            recyclerView = (RecyclerView) contentView;
        }
        super.addView(child, index, params);
    }

    public final void restoreHeader() {
        // Acts only when headerAttached is true. Re-adding contentView goes through the addView
        // override again and places it last.
        if (headerAttached) {
            headerAttached = false;
            removeView(loadingView);
            removeView(contentView);
            super.addView(contentView);
        }
    }

    public final void startRefresh() {
        if (adapterView != null) {
            adapterView.setSelection(0);
        }
        // A container top of 0 means no layout yet, so the start waits for the pre-draw listener
        // that receives this view. Otherwise the view jumps 15 dp past the refresh position, e.g.
        // 30 px at density 2, and settles from state 2 so the refresh animation and onRefresh run.
        if (contentContainer.getTop() == 0) {
            contentContainer.getViewTreeObserver().addOnPreDrawListener(
                    new PreDrawListener(this));
        } else {
            scrollTo(
                    0,
                    contentContainer.getTop()
                            - (int) (0.5f + 15 * getResources().getDisplayMetrics().density));
            state = 2;
            settle();
        }
    }

    @Override
    public void computeScroll() {
        // Runs while the Scroller animates: applies its position, keeps the circle and the
        // listener in step, and invalidates to get the next frame.
        if (scroller.computeScrollOffset()) {
            scrollTo(0, scroller.getCurrY());

            float turnOpenPoint = contentContainer.getHeight() / 3f;
            float turnClosePoint = contentContainer.getHeight() - turnOpenPoint;
            // Circle scale starts rising once a third of the container is shown. Example: a 300 px
            // container gives 100 and 200; header 600 and scrollY 400 give (600 - 400 - 100) / 200
            // = 0.5.
            setTouchForRatio(1f * (headerView.getHeight() - getScrollY() - turnOpenPoint) / turnClosePoint);
            if (refreshListener != null) {
                updateRatios();
                refreshListener.onPullProgress(progress, dragRatio, state, pullDistance);
            }
            invalidate();
        }
    }

    @Override
    protected int getChildDrawingOrder(int childCount, int i) {
        return super.getChildDrawingOrder(childCount, i);
    }

    @Override
    public boolean onDown(MotionEvent e) {
        // Returning true makes the detector report the down as handled, so onTouchEvent claims the
        // gesture.
        return true;// should be true
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
                           float velocityY) {
        return false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        final float y = ev.getY();
        final float x = ev.getX();
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downY = y;
                downX = x;
                break;
            case MotionEvent.ACTION_MOVE:
                int dy = (int) (y - downY);
                int dx = (int) (x - downX);
                // Mostly horizontal moves are left to the children and restart the reference
                // point.
                if (Math.abs(dx) > Math.abs(dy)) {
                    downY = y;
                    downX = x;
                    break;
                }
                if (canPull(dy)) {
                    // The move is rewritten in place as a down so the GestureDetector starts a
                    // fresh gesture from this point, and the parent is told not to take the
                    // stream.
                    ev.setAction(MotionEvent.ACTION_DOWN);
                    onTouchEvent(ev);
                    getParent().requestDisallowInterceptTouchEvent(true);
                    return true;
                }
                downX = x;
                downY = y;
                break;
            default:
                break;
        }
        return false;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int hWidth = headerView.getMeasuredWidth();
        int hHeight = headerView.getMeasuredHeight();
        // Header at the top, content directly below it.
        headerView.layout(0, 0, hWidth, hHeight);
        contentView.layout(0, hHeight, contentView.getMeasuredWidth(),
                hHeight + contentView.getMeasuredHeight());
        if (firstLayout) {
            // The first layout scrolls past the header so only the content shows.
            scrollTo(0, hHeight);
            firstLayout = false;
        }
    }

    @Override
    public void onLongPress(MotionEvent e) {

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int contentWidth = MeasureSpec.getSize(widthMeasureSpec);
        int contentHeight = MeasureSpec.getSize(heightMeasureSpec);
        headerView.measure(widthMeasureSpec, heightMeasureSpec);
        loadingView.measure(widthMeasureSpec, heightMeasureSpec);
        // The content is forced to the full height, so with the header scrolled out of sight it
        // fills this view.
        contentView.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(
                contentHeight, MeasureSpec.EXACTLY));
        setMeasuredDimension(contentWidth, contentHeight);
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
                            float distanceY) {
        // Resistance grows as the header opens: the move is scaled by 0.6 times scrollY over
        // header height. Example: header 600 and scrollY 300 give 0.3, so a 10 px pull moves 3 px;
        // at scrollY 0 pulling stops.
        distanceY = (float) (0.6 * (getScrollY() * 1.0f / headerView.getHeight())) * distanceY;
        float destY = getScrollY() + distanceY;
        // Never scroll beyond the header height, which is the closed position.
        if (destY >= headerView.getHeight()) {
            distanceY = headerView.getHeight() - getScrollY();
        }
        scrollBy(0, (int) distanceY);
        int midline = contentContainer.getTop();

        float turnOpenPoint = contentContainer.getHeight() / 3f;
        float turnClosePoint = contentContainer.getHeight() - turnOpenPoint;
        setTouchForRatio(1f * (headerView.getHeight() - getScrollY() - turnOpenPoint) / turnClosePoint);
        if (refreshListener != null) {
            updateRatios();
            refreshListener.onPullProgress(progress, dragRatio, state, pullDistance);
        }

        // Crossing the container top switches between pulling and ready. The first scroll from
        // idle only reaches state 1, so state 2 needs a later event.
        if (getScrollY() > midline && state == 2) {
            state = 1;
            statusText.setText("下拉可以刷新");
        }
        if (getScrollY() < midline && state == 1) {
            state = 2;
            statusText.setText("松开立即刷新");
        }
        if (state == 0) {
            state = 1;
            statusText.setText("下拉可以刷新");
        }
        return true;
    }

    @Override
    public void onShowPress(MotionEvent e) {

    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        boolean handled = true;
        // While refreshing, events are swallowed; otherwise a lift or cancel settles, and all
        // other events go to the detector.
        if (state != 3) {
            if (ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_CANCEL) {
                settle();
            } else {
                handled = gestureDetector.onTouchEvent(ev);
            }
        }
        return handled;
    }


    /**
     * 是否隐藏上方区域
     *
     * @param hide TRUE为隐藏，FALSE为不隐藏
     */
    public void setHideAnim(boolean hide) {
        // Passing false only clears the flag and does not restore visibility. Hiding the circle
        // also hides its parent, through TRefreshCircle.setVisibility.
        this.hidden = hide;
        if (this.hidden) {
            refreshCircle.setVisibility(View.INVISIBLE);
            statusText.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * 设置刷新回调
     *
     * @param listener 回调监听器
     */
    public final void setOnRefreshLister(OnRefreshListener listener) {
        this.refreshListener = listener;
    }

    /**
     * 设置列表顶部的间距，用于判断列表是否已滑到顶部
     *
     * @param margin 顶部间距
     */
    public final void setTopMargin(int margin) {
        // Read only by canPull, for AdapterView content.
        topMargin = margin;
    }

    /**
     * 设置加载中的图标和文字
     *
     * @param iconRes 图标
     * @param textRes 文字
     */
    public final void setHeaderResources(int iconRes, int textRes) {
        loadingIcon.setImageResource(iconRes);
        loadingText.setText(textRes);
    }

    /**
     * 设置判断能否下拉的列表，它可以在内容View里面
     *
     * @param view 列表
     */
    public final void setShowView(View view) {
        // Lets a list nested inside the content decide canPull; contentView and the layout stay
        // unchanged.
        if (view instanceof AdapterView<?>) {
            adapterView = (AdapterView<?>) view;
        } else if (view instanceof ScrollView) {
            scrollView = (ScrollView) view;
        } else if (view instanceof RecyclerView) {
            recyclerView = (RecyclerView) view;
        }
    }
}
