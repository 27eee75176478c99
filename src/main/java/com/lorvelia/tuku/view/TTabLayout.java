package com.lorvelia.tuku.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.lorvelia.tuku.base.OnTabFetchListener;

/**
 * A row of tabs: selecting one shows its fragment and tells the listener.
 */
public class TTabLayout extends LinearLayout {
    /** Shows the fragment of a tab. */
    public interface FragmentSelector {
        void selectFragment(int index);
    }

    private FragmentSelector fragmentHelper;
    private OnTabFetchListener listener;

    public TTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setFragmentHelper(FragmentSelector fragmentHelper) {
        this.fragmentHelper = fragmentHelper;
    }

    public void setOnFragmentFetchListener(OnTabFetchListener listener) {
        this.listener = listener;
    }

    /** Adds a tab at the end of the row. */
    public void addTab(View tab) {
        // The index is fixed when the tab is added: its place among the children at that moment.
        final int index = getChildCount();
        tab.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                selectTab(index);
            }
        });
        // Zero width with weight 1 gives every tab an equal share of the row.
        addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
    }

    public void selectTab(int index) {
        // Marks only the chosen tab selected; an index past the last tab leaves none selected.
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setSelected(i == index);
        }
        // The fragment selector and the listener must both be set before any tab is selected.
        fragmentHelper.selectFragment(index);
        listener.onTabSelected(index);
    }
}
