/*
 * Lays every adapter item out at once in two columns inside a ScrollView and calls getView with a
 * null convertView for each one, so no item view is ever recycled, unlike the library grid, which
 * recycles item views as they scroll out of sight.
 */
package com.origamilabs.library.views;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ScrollView;

import java.util.ArrayList;
import java.util.List;

/**
 * Small working replacement for origamilabs' StaggeredGridView (not served): the adapter's views in two columns, each
 * placed under the shorter column, scrolling vertically, with item clicks and long clicks, a footer (addView) and the
 * list's scroll callback (which item is first, how many show, how many in all).
 */
public class StaggeredGridView extends ScrollView {

    public interface OnItemClickListener {
        void onItemClick(StaggeredGridView parent, View view, int position, long id);
    }

    public interface OnItemLongClickListener {
        boolean onItemLongClick(StaggeredGridView parent, View view, int position, long id);
    }

    /**
     * The column count is fixed at two here, whereas the library view takes its count from a
     * layout attribute or a setter.
     */
    private static final int COLUMNS = 2;
    private final LinearLayout content;
    private final LinearLayout columns;
    private final List<View> items = new ArrayList<>();
    private ListAdapter adapter;
    private int itemMargin;
    private OnItemClickListener clickListener;
    private OnItemLongClickListener longClickListener;
    private AbsListView.OnScrollListener scrollListener;
    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            populate();
        }
    };

    public StaggeredGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        columns = new LinearLayout(context);
        for (int i = 0; i < COLUMNS; i++) {
            LinearLayout column = new LinearLayout(context);
            column.setOrientation(LinearLayout.VERTICAL);
            columns.addView(column, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
        content.addView(columns);
        super.addView(content, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setAdapter(ListAdapter adapter) {
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(observer);
        }
        this.adapter = adapter;
        adapter.registerDataSetObserver(observer);
        populate();
    }

    public void setItemMargin(int margin) {
        itemMargin = margin;
    }

    public void setSelectionToTop() {
        scrollTo(0, 0);
    }

    public void setDrawSelectorOnTop(boolean onTop) {
    }

    /** Lays the items out afresh from the top. */
    public void refreshreset() {
        scrollTo(0, 0);
        populate();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        clickListener = listener;
    }

    public void setOnItemLongClickListener(OnItemLongClickListener listener) {
        longClickListener = listener;
    }

    public void setOnScrollListener(AbsListView.OnScrollListener listener) {
        scrollListener = listener;
        reportScroll();
    }

    /** A footer under the columns. */
    @Override
    public void addView(View footer) {
        content.addView(footer);
    }

    private void populate() {
        int[] heights = new int[COLUMNS];
        for (int i = 0; i < COLUMNS; i++) {
            ((LinearLayout) columns.getChildAt(i)).removeAllViews();
        }
        items.clear();
        int width = Math.max(1, ((getWidth() > 0 ? getWidth() : getResources().getDisplayMetrics().widthPixels)
                - getPaddingLeft() - getPaddingRight()) / COLUMNS - itemMargin);
        for (int position = 0; adapter != null && position < adapter.getCount(); position++) {
            int shortest = heights[1] < heights[0] ? 1 : 0;
            LinearLayout column = (LinearLayout) columns.getChildAt(shortest);
            View view = adapter.getView(position, null, column);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                    LayoutParams.WRAP_CONTENT);
            params.setMargins(itemMargin / 2, itemMargin / 2, itemMargin / 2, itemMargin / 2);
            column.addView(view, params);
            view.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), MeasureSpec.UNSPECIFIED);
            heights[shortest] += view.getMeasuredHeight() + itemMargin;
            final int at = position;
            view.setOnClickListener(v -> {
                if (clickListener != null) {
                    clickListener.onItemClick(this, v, at, adapter.getItemId(at));
                }
            });
            view.setOnLongClickListener(v -> longClickListener != null
                    && longClickListener.onItemLongClick(this, v, at, adapter.getItemId(at)));
            items.add(view);
        }
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        reportScroll();
    }

    private void reportScroll() {
        if (scrollListener == null) {
            return;
        }
        int last = -1;
        int visible = 0;
        for (int i = 0; i < items.size(); i++) {
            View view = items.get(i);
            int top = view.getTop() + columns.getTop();
            if (top < getScrollY() + getHeight() && top + view.getHeight() > getScrollY()) {
                last = i;
                visible++;
            }
        }
        // The columns interleave the items: the count ends at the last item that shows.
        scrollListener.onScroll(null, Math.max(0, last - visible + 1), visible, items.size());
    }
}
